/*
 * Binds a gift strip on a comment detail page. setGifts rebuilds a FlowLayout with one round
 * avatar per gift record, then a trailing button that opens the gift log for the given business id
 * and type. When the list is empty it swaps the strip for a tips text instead. The FlowLayout, the
 * tips view and the dashang button are injected from the layout by their @Gum resource ids.
 * tipsTextOnEmpty only changes the wording of that empty-state text.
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

public class CommentDetailGiftCell extends RecordViewHolder {

	
	@Gum(resId=R.id.cell_comment_detail_gift_rll_button1)
	private View dashang;
	
	public CommentDetailGiftCell(View itemView) {
		super(itemView);
		// The cell as a whole takes no clicks; only the views built inside it and the dashang
		// button react.
		setClickable(false);
	}

	/**
	 * Hands out the injected button so the owner of the cell can attach its own click handling.
	 */
	public View getDashang() {
		return dashang;
	}

	public void tipsTextOnEmpty(String text) {
		tips.setText(text);
	}
	
	public void setGifts(List<Record> gifts,final String biz_id,final String biz_type){	
		if(!Lang.isEmpty(gifts)){
			
			// Clearing first matters because holders are recycled; without it each rebind would
			// append another row of avatars and another trailing button.
			giftFlowLayout.removeAllViews();
			for(Record r:gifts){
				makeGiftView(r);
			}
			
			// The trailing button is rebuilt on every non-empty bind, sized like the avatars (30dp
			// square with 5dp margins on all sides) so it lines up with them in the flow, and
			// labelled with the escaped three-character text.
			RoundTextView roundTextView = new RoundTextView(giftFlowLayout.getContext());
			roundTextView.setText("\u2022\u2022\u2022");
			roundTextView.setGravity(Gravity.CENTER);
			roundTextView.setTextColor(giftFlowLayout.getContext().getResources().getColor(R.color.md_orange_700));
			roundTextView.getDelegate().setStrokeColor(giftFlowLayout.getContext().getResources().getColor(R.color.md_orange_700));
			roundTextView.getDelegate().setIsRadiusHalfHeight(true);
			roundTextView.getDelegate().setIsWidthHeightEqual(true);
			roundTextView.getDelegate().setStrokeWidth(AppUtils.dip2px(giftFlowLayout.getContext(), 1.0F));
			roundTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityDispatchCenter.openGiftLog(giftFlowLayout.getContext(), biz_id, biz_type);
				}
			});
			
			int size = AppUtils.dip2px(giftFlowLayout.getContext(), 30.0F);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(size,size);
			int margin = AppUtils.dip2px(giftFlowLayout.getContext(), 5.0F);
			layoutParams.bottomMargin = margin;
			layoutParams.topMargin = margin;
			layoutParams.rightMargin = margin;
			layoutParams.leftMargin = margin;
			giftFlowLayout.addView(roundTextView, layoutParams);
			
			giftFlowLayout.setVisibility(View.VISIBLE);
			tips.setVisibility(View.INVISIBLE);
		}else{
			giftFlowLayout.setVisibility(View.INVISIBLE);
			tips.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	private void makeGiftView(Record r){
		CircleImageView circleImageView = new CircleImageView(giftFlowLayout.getContext());
		
		int size = AppUtils.dip2px(giftFlowLayout.getContext(), 30.0F);
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(size,size);
		int margin = AppUtils.dip2px(giftFlowLayout.getContext(), 5.0F);
		layoutParams.bottomMargin = margin;
		layoutParams.topMargin = margin;
		layoutParams.rightMargin = margin;
		layoutParams.leftMargin = margin;
		giftFlowLayout.addView(circleImageView,layoutParams);
	
		// The view is placed in the layout first, and its image is then requested from the
		// record's member_avatar value, with the loading drawable and a rotate animation resource
		// passed along.
		injectBitmapWithUrl(circleImageView, r.getString("member_avatar"),
				R.drawable.loading_default,R.anim.telnonix_rolate_45);
	}
	
	@Gum(resId=R.id.flowLayout1)
	FlowLayout giftFlowLayout;

	@Gum(resId=R.id.textView1)
	TextView tips;
}
