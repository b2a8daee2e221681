/*
 * Shows the gifts sent to one business item as a wrapping row of round avatars, followed by a
 * "•••" view that opens the full gift log. The caller passes the gift list with the item's biz_id
 * and biz_type to setGifts. An empty list swaps the row for the tips text, whose wording
 * tipsTextOnEmpty sets. The dashang view is only exposed through getDashang, so its click handling
 * belongs to the caller.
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

public class TopicGiftCell extends RecordViewHolder {

    @Gum(resId = R.id.flowLayout1)
    FlowLayout giftFlowLayout;

    @Gum(resId = R.id.textView1)
    TextView tips;

    @Gum(resId = R.id.button1)
    private View dashang;

    public TopicGiftCell(View itemView) {
        super(itemView);
        // The row itself does not react to taps; only the "•••" view and whatever the caller hooks
        // onto dashang do.
        setClickable(false);
    }

    public View getDashang() {
        return dashang;
    }

    /**
     * Only sets the text; whether the text is shown is decided by setGifts.
     */
    public void tipsTextOnEmpty(String text) {
        tips.setText(text);
    }

    public void setGifts(List<Record> gifts, final String biz_id,
            final String biz_type) {
        // A null or empty list leaves the old avatars in place, but it hides the whole flow layout
        // and shows the tips.
        if (!Lang.isEmpty(gifts)) {
            // Clearing first stops repeated calls from piling up avatars. One avatar per gift is
            // then added in list order, so the "•••" view always ends up last.
            giftFlowLayout.removeAllViews();
            for (Record gift : gifts) {
                makeGiftView(gift);
            }
            RoundTextView roundTextView = new RoundTextView(
                    giftFlowLayout.getContext());
            roundTextView.setText("•••");
            roundTextView.setGravity(Gravity.CENTER);
            roundTextView.setTextColor(giftFlowLayout.getContext()
                    .getResources().getColor(R.color.md_orange_700));
            roundTextView.getDelegate().setStrokeColor(
                    giftFlowLayout.getContext().getResources()
                            .getColor(R.color.md_orange_700));
            // A radius of half the height, with equal width and height, turns the bordered view
            // into a circle.
            roundTextView.getDelegate().setIsRadiusHalfHeight(true);
            roundTextView.getDelegate().setIsWidthHeightEqual(true);
            roundTextView.getDelegate().setStrokeWidth(
                    AppUtils.dip2px(giftFlowLayout.getContext(), 1));
            roundTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityDispatchCenter.openGiftLog(
                            giftFlowLayout.getContext(), biz_id, biz_type);
                }
            });
            // Uses the same 30dp square and 5dp margins as each avatar, so every item fills a 40dp
            // by 40dp slot and "•••" lines up with the avatars.
            int layoutSize = AppUtils.dip2px(giftFlowLayout.getContext(), 30);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    layoutSize, layoutSize);
            int m = AppUtils.dip2px(giftFlowLayout.getContext(), 5);
            params.bottomMargin = m;
            params.topMargin = m;
            params.rightMargin = m;
            params.leftMargin = m;
            giftFlowLayout.addView(roundTextView, params);
            // INVISIBLE, not GONE, is used on both branches, so the hidden view still takes up its
            // space.
            giftFlowLayout.setVisibility(View.VISIBLE);
            tips.setVisibility(View.INVISIBLE);
        } else {
            giftFlowLayout.setVisibility(View.INVISIBLE);
            tips.setVisibility(View.VISIBLE);
        }
    }

    private void makeGiftView(Record gift) {
        CircleImageView circleImageView = new CircleImageView(
                giftFlowLayout.getContext());
        int layoutSize = AppUtils.dip2px(giftFlowLayout.getContext(), 30);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                layoutSize, layoutSize);
        int m = AppUtils.dip2px(giftFlowLayout.getContext(), 5);
        params.bottomMargin = m;
        params.topMargin = m;
        params.rightMargin = m;
        params.leftMargin = m;
        giftFlowLayout.addView(circleImageView, params);
        // The view is added before its image loads. The avatar URL is read from the gift record
        // itself, not from the record bound to the holder.
        injectBitmapWithUrl(circleImageView, gift.getString("member_avatar"),
                R.drawable.loading_default, R.anim.telnonix_rolate_45);
    }

}
