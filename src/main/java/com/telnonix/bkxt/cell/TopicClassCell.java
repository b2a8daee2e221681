/*
 * Binds one topic-bar row: its name, description, an optional activity reading, an avatar and a
 * follow toggle button. setRecord fills the views and then gz sets the button from the locally
 * cached follow flag. Tapping the button runs toGz, which posts a follow request and, on success,
 * writes the returned flag to the same cache key and repaints the button. Both paths build the key
 * from GUANZHUBAR plus the bar id and share the hideButtonIfCancel setting, which decides whether
 * a followed bar's button is hidden.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class TopicClassCell extends RecordViewHolder {

    /**
     * Prefix of the cache key for a bar's follow flag; for bar id "42" the key is "_fb_42". Both
     * gz and toGz build the key the same way, so the two must stay in step.
     */
    public static final String GUANZHUBAR = "_fb_";

    @Gum(resId = R.id.textView1)
    TextView topicClassName;

    @Gum(resId = R.id.textView2)
    TextView topicClassDesc;

    @Gum(resId = R.id.imageView1)
    ImageView avatar;

    @Gum(resId = R.id.textView3)
    TextView redu;

    @Gum(resId = R.id.button1)
    private Button gaunzhu;

    public TopicClassCell(View itemView) {
        // The listener is set on gaunzhu right after super returns, so this relies on the super
        // constructor having filled the @Gum fields.
        super(itemView);
        gaunzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toGz();
            }
        });
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        topicClassName.setText(record.getString("topic_bar_name"));
        topicClassDesc.setText(record.getString("topic_bar_desc"));
        String topicBarId = record.getString("topic_bar_id");
        // For bar id "8" the reading is made INVISIBLE, which keeps its space in the row; for any
        // other id an active number of "120" is shown as "120°C".
        if (!"8".equals(topicBarId)) {
            redu.setVisibility(View.VISIBLE);
            injectTextViewF(redu, "topic_bar_active_num", "%s°C");
        } else {
            redu.setVisibility(View.INVISIBLE);
        }
        injectBitmap(avatar, "topic_bar_avatar", R.drawable.loading_default,
                R.anim.telnonix_fade_in);
        // Runs last, so the button reflects the cache for this record's bar id each time the
        // holder is rebound.
        gz();
    }

    private void toGz() {
        UserService userService = UserService.service(gaunzhu.getContext());
        try {
            // Any exception thrown inside this block, including one from requireLogin, is caught
            // below, and the tap then has no effect.
            userService.requireLogin();
            final String barId = getRecord().getString("topic_bar_id");
            if ("17".equals(barId)) {
                String sex = userService.getMemberSex();
                // For bar id "17" only a member whose sex reads "女" may follow; anyone else gets a
                // toast and no request is sent.
                if (!"女".equals(sex)) {
                    AppUtils.toast(gaunzhu.getContext(), "女性私语,男士止步");
                    return;
                }
            }
            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/auth/follow/bar");
            antsPost.param("topic_bar_id", barId);
            // The progress indicator is tied to the button itself while the post runs.
            antsPost.setProgress(new PostProgress(gaunzhu.getContext(), gaunzhu,
                    false));
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data,
                        Record bodyRecord) {
                    if (success) {
                        CacheService boolCacheService = CacheService.service(gaunzhu.getContext());
                        // The new state is the server's flag, not the button's previous label:
                        // true shows "取消" and false shows "关注".
                        boolean flag = data.getBoolean("flag");
                        boolCacheService.putKey(TopicClassCell.GUANZHUBAR + barId,
                                flag).commit();
                        gaunzhu.setText(flag?"取消":"关注");
                        if (flag&&isHideButtonIfCancel()) {
                            gaunzhu.setVisibility(View.INVISIBLE);
                        } else {
                            gaunzhu.setVisibility(View.VISIBLE);
                        }
                        // Announces FOLLOW_BAR_CHANGE on the default bus only after the cache and
                        // the button have been updated.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.FOLLOW_BAR_CHANGE));
                    }
                }
            });
            antsPost.setAntsQueue(getNetworkAble().getAntsQueue());
            antsPost.request();
        } catch (Exception e) {
        }
    }

    private void gz() {
        CacheService boolCacheService = CacheService.service(gaunzhu.getContext());
        String barId = getRecord().getString("topic_bar_id");
        // Whatever hasBool reports for this bar's key drives the label. With hideButtonIfCancel
        // true, a followed bar's button becomes INVISIBLE; setting it to false keeps the button
        // visible, so "取消" can be tapped.
        boolean flag = boolCacheService.hasBool(GUANZHUBAR + barId);
        gaunzhu.setText(flag?"取消":"关注");
        if (isHideButtonIfCancel()&&flag) {
            gaunzhu.setVisibility(View.INVISIBLE);
        } else {
            gaunzhu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to true; set it before setRecord, since gz reads it only at bind time and toGz
     * reads it only after a successful follow.
     */
    private boolean hideButtonIfCancel=true;
    public boolean isHideButtonIfCancel() {
        return hideButtonIfCancel;
    }

    public void setHideButtonIfCancel(boolean hideButtonIfCancel) {
        this.hideButtonIfCancel = hideButtonIfCancel;
    }
}
