/*
 * Shows who has tipped on a comment as a row of small round avatars, ending with a "•••" button
 * that opens the full gift log; when there are no gifts it shows a tips message instead. Callers
 * pass the gift records together with the biz_id and biz_type the log screen needs. They can
 * change the empty-state text with tipsTextOnEmpty and reach the tip button through getDashang.
 * This cell is filled through setGifts, not setRecord.
 */
package com.telnonix.bkxt.cell;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;

public class TeacherCommentDetailGiftCell extends RecordViewHolder {

    @Gum(resId = R.id.flowLayout1)
    FlowLayout giftFlowLayout;

    @Gum(resId = R.id.textView1)
    TextView tips;

    @Gum(resId = R.id.cell_teacher_comment_detail_gift_rll_button1)
    private View dashang;

    public View getDashang() {
        return dashang;
    }

    public void tipsTextOnEmpty(String text) {
        tips.setText(text);
    }

    public TeacherCommentDetailGiftCell(View itemView) {
        super(itemView);
        setClickable(false);
    }


    /**
     * A non-empty list first clears earlier children, so calling this again replaces the avatars
     * instead of appending to them. The "•••" entry is always added after the last avatar. An
     * empty list only swaps visibility: the flow layout turns INVISIBLE, which keeps its space,
     * and its old children remain inside it.
     */
    public void setGifts(List<Record> gifts, final String biz_id, final String biz_type) {
        if (!Lang.isEmpty(gifts)) {
            giftFlowLayout.removeAllViews();
            for (Record m : gifts) {
                makeGiftView(m);
            }
            /**
             *添加最后一个打赏记录入口
             */
            RoundTextView rt = new RoundTextView(giftFlowLayout.getContext());
            rt.setText("•••");
            rt.setGravity(Gravity.CENTER);
            rt.setTextColor(giftFlowLayout.getContext().getResources().getColor(R.color.md_orange_700));
            rt.getDelegate().setStrokeColor(giftFlowLayout.getContext().getResources().getColor(R.color.md_orange_700));
            rt.getDelegate().setIsRadiusHalfHeight(true);
            rt.getDelegate().setIsWidthHeightEqual(true);
            rt.getDelegate().setStrokeWidth(AppUtils.dip2px(giftFlowLayout.getContext(), 1));
            // biz_id and biz_type are final parameters captured by this listener, so the log opens
            // for the values passed in on this call.
            rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDispatchCenter.openGiftLog(giftFlowLayout.getContext(), biz_id, biz_type);
                }
            });
            // The button uses the same size as each avatar: a 30dp square with 5dp margins on
            // every side, so every slot takes 40dp of row width.
            int width = AppUtils.dip2px(giftFlowLayout.getContext(), 30);
            FlowLayout.LayoutParams flowLp = new FlowLayout.LayoutParams(width, width);
            int margin = AppUtils.dip2px(giftFlowLayout.getContext(), 5);
            flowLp.bottomMargin = margin;
            flowLp.topMargin = margin;
            flowLp.rightMargin = margin;
            flowLp.leftMargin = margin;
            giftFlowLayout.addView(rt, flowLp);

            giftFlowLayout.setVisibility(View.VISIBLE);
            tips.setVisibility(View.INVISIBLE);
        } else {
            giftFlowLayout.setVisibility(View.INVISIBLE);
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each gift record contributes only its member_avatar URL. The circle view is added to the
     * layout before the image is requested, with loading_default as the placeholder.
     */
    private void makeGiftView(Record record) {
        CircleImageView iv = new CircleImageView(giftFlowLayout.getContext());
        int width = AppUtils.dip2px(giftFlowLayout.getContext(), 30);
        FlowLayout.LayoutParams flowLp = new FlowLayout.LayoutParams(width, width);
        int margin = AppUtils.dip2px(giftFlowLayout.getContext(), 5);
        flowLp.bottomMargin = margin;
        flowLp.topMargin = margin;
        flowLp.rightMargin = margin;
        flowLp.leftMargin = margin;
        giftFlowLayout.addView(iv, flowLp);
        injectBitmapWithUrl(iv, record.getString("member_avatar"), R.drawable.loading_default, R.anim.telnonix_rolate_45);
    }
}
