/*
 * Shows the teacher of the course named by the "course_id" intent extra and lets the user tip that
 * teacher with a gift. onCreate binds the views, then setTeacherInfo fetches the teacher record,
 * stores teacherId and fills the name and avatar through injectBitmapWithUrl. Pressing the send
 * button fetches the gift catalogue and shows it in a list dialog. sendGift then posts the picked
 * row with the course id and the stored teacherId. Every request runs on the activity's
 * antsQueue().
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * 老师的我要打赏页面
 */
public class MyRewardActivity extends TelnonixToolbarActivityTwo {
    private TextView teacherName;
    private ImageView teacherAvatar;
    private Button sendGift;
    /**
     * Id of the receiving teacher, set only by a successful setTeacherInfo response and read by
     * sendGift; it is null until that response arrives.
     */
    private String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward);
        setToolBarText("我要打赏");
        initView();
        setTeacherInfo();
    }

    private void initView() {
        teacherName = (TextView) findViewById(R.id.activity_my_reward_tv_name);
        teacherAvatar = (ImageView) findViewById(R.id.activity_my_reward_iv_avatar);
        sendGift = (Button) findViewById(R.id.activity_my_reward_bt_send);
        sendGift.setOnClickListener(this);
    }

    private void setTeacherInfo() {
        AntsGet view1list_Task = new AntsGet();
        view1list_Task.setUrl("/Seqi/pingjia_berfor.ohtml");
        // getExtras() is read without a null check, so the activity must be started with extras
        // that carry "course_id".
        view1list_Task.param("id",getIntent().getExtras().getString("course_id"));
        view1list_Task.setProgress(new PostProgress(this,null) );
        view1list_Task.setResponse(new JsonResponse(){

            @Override
            public void onRequestSuccess(Request request, Record t) {
                // The payload under "rows" is a single record, not a list, holding teacherid,
                // teachername and teacherurl.
                Record record= t.getRecord("rows");

                teacherId = record.getString("teacherid");
                String name=record.getString("teachername");
                // A blank name leaves the text the layout already shows.
                if (!Strings.isBlank(name)){
                    teacherName.setText(name);
                }
                injectBitmapWithUrl(teacherAvatar, record.getString("teacherurl"), R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        view1list_Task.setAntsQueue(antsQueue());
        view1list_Task.request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; only the send button id is handled here.
        switch (v.getId()){
            case R.id.activity_my_reward_bt_send:
                getAndSendGift();
                break;
        }
    }

    /**
     * The gift catalogue to choose from; the chosen gift goes to the course's teacher as the topic and comment pages
     * send theirs.
     */
    private void getAndSendGift(){
        AntsGet gifts = new AntsGet();
        gifts.setUrl("/BookMis/app/gift");
        gifts.setResponse(new BurroPostResponse(){
            @Override
            public void process(boolean t, String msg, Record data, Record body_record) {
                // rows is read before the flag is checked; a false flag or an empty or null list
                // returns without showing a dialog.
                final List<Record> rows = data.getRecordList("rows");
                if (!t || Lang.isEmpty(rows))
                    return;
                // Each label is the name, a space, the price and the 奇币 unit, so gift_name Rose
                // with gift_price 5 becomes "Rose 5奇币"; labels keep row order, so the clicked
                // position indexes the matching row.
                String[] items = new String[rows.size()];
                for (int i = 0; i < items.length; i++)
                    items[i] = rows.get(i).getString("gift_name") + " " + rows.get(i).getString("gift_price") + "奇币";
                final NormalListDialog dialog = new NormalListDialog(MyRewardActivity.this, items);
                dialog.title("选择礼物");
                dialog.layoutAnimation(null);
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        sendGift(rows.get(position));
                    }
                });
                dialog.show();
            }
        });
        gifts.setAntsQueue(antsQueue());
        gifts.request();
    }

    private void sendGift(Record gift){
        AntsGet view1list_Task = new AntsGet();
        view1list_Task.setUrl("/BookMis/app/auth/gift/add");
        view1list_Task.param("gift_id", gift.getString("gift_id"));
        view1list_Task.param("gift_name", gift.getString("gift_name"));
        // The gift is tied to the course: the course id is the biz id, 课程 is the biz type and the
        // teacher is the receiver.
        view1list_Task.param("gift_biz_id", getIntent().getExtras().getString("course_id"));
        view1list_Task.param("gift_biz_type", "课程");
        view1list_Task.param("receive_member_id", teacherId);
        // The price is sent with a leading plus, so a price of 5 goes out as "+5".
        view1list_Task.param("gift_biz_info", "+" + gift.getString("gift_price"));
        view1list_Task.setProgress(new PostProgress(this,null) );
        view1list_Task.setResponse(new BurroPostResponse(){
            @Override
            public void process(boolean t, String type_id, Record data, Record body_record) {
                // The second argument is shown through tips whatever the flag says.
                tips(type_id);
            }
        });
        view1list_Task.setAntsQueue(antsQueue());
        view1list_Task.request();
    }

    /**
     * Shows defaultImageResource, or clears the image when it is 0 or less, then swaps the view's
     * tagged loader for a new one built with that default, loadAnim and a delay of 100; a bitmap
     * from memeryGet is shown at once, otherwise the loader requests url, and a blank url stops
     * after the default image.
     */
    public void injectBitmapWithUrl(ImageView iv, String url,
                                    int defaultImageResource, int loadAnim) {
        if (defaultImageResource > 0) {
            iv.setImageResource(defaultImageResource);

        } else {
            iv.setImageResource(0);
        }
        // The tag is the only reference to the previous loader, so it is destroyed before a new
        // one takes its place; the tag must hold only a BitmapGet, or the cast fails.
        BitmapGet bmpGet = (BitmapGet) iv.getTag();
        if (null != bmpGet) {
            bmpGet.destroy();
        }
        if (!Strings.isBlank(url)) {
            // With no queue the method throws rather than build a loader that has nothing to run
            // on.
            if (antsQueue() == null) {
                throw new RuntimeException("!!!! injectbitmap kid");
            }
            BitmapResponse rs = new BitmapResponse();
            rs.setDefaultImage(defaultImageResource);
            rs.setView(iv);
            rs.setLoadAnim(loadAnim);
            bmpGet = new BitmapGet(rs);
            bmpGet.setDelayLoad(100);
            bmpGet.setAntsQueue(antsQueue());
            bmpGet.setUrl(url);
            iv.setTag(bmpGet);

            Bitmap memery_bmp = bmpGet.memeryGet();
            if (null != memery_bmp) {
                iv.setImageBitmap(memery_bmp );
            } else {
                bmpGet.request();
            }
        }
    }
}
