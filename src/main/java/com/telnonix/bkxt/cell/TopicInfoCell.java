/*
 * Binds the detail header of a topic: title, content, location, time, a column of full-width
 * images, and the author's name, level badge and avatar. setRecord reads the topic fields first,
 * then rebinds to the nested "member" record for the author fields, so that order matters. Tapping
 * an image opens the image viewer at that index, with full URLs built from Ants.FILE_HOST().
 * setHzs is called separately and fills a flow layout with colored name tags.
 */
package com.telnonix.bkxt.cell;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class TopicInfoCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView name;
    @Gum(resId = R.id.textView5)
    TextView Title;
    @Gum(resId = R.id.textView6)
    TextView leiRong;
    @Gum(resId = R.id.textView2)
    TextView dengJi;
    @Gum(resId = R.id.imageView1)
    ImageView imageViewTouXiang;
    @Gum(resId = R.id.textView4)
    TextView time;
    @Gum(resId = R.id.textView7)
    TextView loc;

    @Gum(resId = R.id.linearLayout1)
    LinearLayout imagesLayout;

    @Gum(resId = R.id.flowLayout1)
    FlowLayout hzFlowLayout;

    /**
     * Computed once in the constructor and used both as each image's maximum width and as its
     * layout width.
     */
    private int maxWidth = 0;

    public TopicInfoCell(View itemView) {
        super(itemView);
        setClickable(false);
        maxWidth = AppUtils.getWidthOfScreen(itemView.getContext(), 20, 1);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectEazyDate2TextView(time, "add_time");
        injectTextView(Title, "topic_title");
        injectTextView(leiRong, "topic_content");
        injectTextView(loc, "location");
        // Must run before the member rebind, since it reads "topic_images" through getRecord().
        injectImages2LinearLayout(imagesLayout, "topic_images");
        Record member = record.getRecord("member");
        super.setRecord(member);
        injectTextView(name, "member_name");
        // Read from the member record; a missing sex counts as "男" and so gets the male color.
        String sex = get("member_sex", "男");
        String member_budge = get("member_budge", null);
        // Non-blank badge text replaces the level; otherwise a level of 5 shows as "Lv5".
        if (Strings.isBlank(member_budge)) {
            injectTextViewF(dengJi, "member_level", "Lv%s");
        } else {
            dengJi.setText(member_budge);
        }
        if ("男".equals(sex)) {
            dengJi.setBackgroundResource(R.color.burro_male_color);
        } else {
            dengJi.setBackgroundResource(R.color.burro_female_color);
        }
        injectBitmap(imageViewTouXiang, "member_avatar",
                R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }

    private int injectImages2LinearLayout(final LinearLayout iv,
            String fieldImages) {
        List<String> images = getRecord().getAsList(fieldImages, String.class);
        int la = Lang.length(images);
        // Returns early without building when there are no images, or when the layout already
        // holds as many children as there are images, e.g. 3 images and 3 children on a rebind.
        // Children are only ever added here, never removed.
        if (Lang.isEmpty(images) || la == iv.getChildCount()) {
            return la;
        }
        final ArrayList<String> complete = new ArrayList<String>();
        // Each full URL is FILE_HOST() followed by the stored path. The viewer gets this list,
        // while each thumbnail below loads from the raw path.
        for (String src : images) {
            complete.add(new StringBuilder(String.valueOf(Ants.FILE_HOST())).append(src)
                    .toString());
        }
        for (int i = 0; i < la; i++) {

            ImageView imageView = new ImageView(iv.getContext());
            imageView.setMaxWidth(maxWidth);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Final copy of the index for the click listener, so each image opens the viewer at
            // its own position.
            final int _i = i;
            SimpleViewHolder.makeImageClickEffect(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityDispatchCenter.openImageViewer(iv.getContext(),
                            complete, _i);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every image but the first gets a 10dp gap above it.
            if (i > 0) {
                params.topMargin = AppUtils.dip2px(iv.getContext(), 10);
            }
            iv.addView(imageView, params);
            String url = images.get(i);
            injectGlideBitmapWithUrl(imageView, url,
                    R.drawable.loading_default_large);
        }
        return la;
    }

    public void setHzs(List<Record> hzs) {
        // Null or empty input leaves the existing tags untouched; otherwise the tags are rebuilt
        // in list order.
        if (!Lang.isEmpty(hzs)) {
            hzFlowLayout.removeAllViews();
            for (Record hz : hzs) {
                makeHzView(hz);
            }
        }
    }

    /**
     * Holds 24 background colors; makeHzView picks one at random for each tag.
     */
    static int cres[] = { R.color.budge_color_1, R.color.budge_color_2,
            R.color.budge_color_3, R.color.budge_color_4, R.color.budge_color_5,
            R.color.budge_color_6, R.color.budge_color_7, R.color.budge_color_8,
            R.color.budge_color_11, R.color.budge_color_21,
            R.color.budge_color_31, R.color.budge_color_41,
            R.color.budge_color_51, R.color.budge_color_61,
            R.color.budge_color_71, R.color.budge_color_81,
            R.color.budge_color_12, R.color.budge_color_22,
            R.color.budge_color_32, R.color.budge_color_42,
            R.color.budge_color_52, R.color.budge_color_62,
            R.color.budge_color_72, R.color.budge_color_82 };

    private void makeHzView(Record hz) {
        TextView textView = new TextView(hzFlowLayout.getContext());
        String hzname = hz.getString("hz_name");
        textView.setText(hzname);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int p1 = AppUtils.dip2px(hzFlowLayout.getContext(), 2);
        textView.setPadding(p1, 0, p1, 0);
        // A new Random is made on each call, so a tag's color can change every time setHzs runs.
        textView.setBackgroundResource(cres[new Random().nextInt(cres.length)]);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // Only the top and right margins are set, 4dp each, so tags sit 4dp apart in a row and
        // wrapped lines sit 4dp apart.
        int m = AppUtils.dip2px(hzFlowLayout.getContext(), 4);
        params.topMargin = m;
        params.rightMargin = m;
        hzFlowLayout.addView(textView, params);
    }
}
