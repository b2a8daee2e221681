/*
 * Renders a single reply as a non-clickable header row: its text, time, optional image and the
 * poster's name, level badge and avatar, with no floor number, comment count or sub-replies.
 * setRecord binds the reply fields, captures the reply's member id, then rebinds the holder to the
 * nested "member" record for the name, badge and avatar. setLouzhuId must come before setRecord
 * for the poster marker to match.
 */
package com.telnonix.bkxt.cell;

import android.net.Uri;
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

public class TopicReplyInfoCell extends RecordViewHolder  {
	private String louzhuId = "";
	@Gum(resId = R.id.textView7)
	TextView commentNum;
	@Gum(resId = R.id.textView3)
	TextView louzhu;
	@Gum(resId = R.id.imageView1)
	ImageView avatar;
	@Gum(resId = R.id.textView6)
	TextView content;
	@Gum(resId = R.id.imageView2)
	ImageView imageView;
	@Gum(resId = R.id.textView4)
	TextView time;
	@Gum(resId = R.id.linearLayout1)
	LinearLayout replyLayout;
	@Gum(resId = R.id.textView2)
	TextView dengJi;
	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView5)
	TextView louceng;
	@Gum(resId = R.id.awesomeText1)
	View icon;
	
	
	private int maxWidth=0;
	public TopicReplyInfoCell(View itemView) {
		super(itemView);
		setClickable(false);
		maxWidth= AppUtils.getWidthOfScreen(itemView.getContext(), 70, 1);
		// The count, the icon view and the reply box stay hidden for every record, so the
		// commentNum binding in setRecord has no visible effect.
		commentNum.setVisibility(View.GONE);
		icon.setVisibility(View.GONE);
		replyLayout.setVisibility(View.GONE);
		SimpleViewHolder.makeImageClickEffect(imageView);
	}

	public void setRecord(Record record) {
		super.setRecord(record);
		injectEazyDate2TextView(time, "add_time");
		injectTextView(content, "topic_reply_content");
		injectTextView(commentNum, "topic_reply_num");

		// Always blank in this row.
		this.louceng.setText("");

		String imageUrl = get("topic_reply_image", null);

		if (imageUrl != null) {
			this.imageView.setMaxWidth(maxWidth);
			this.imageView.setAdjustViewBounds(true);
			injectGlideBitmapWithUrl(this.imageView, imageUrl, R.drawable.loading_default_large);

			// The viewer's address is the file host followed by the stored value.
			String complete = new StringBuilder(String.valueOf(Ants.FILE_HOST())).append(imageUrl).toString();
			final
			Uri uri = Uri.parse(complete);

			this.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ActivityDispatchCenter.openImageViewer(imageView.getContext(), uri);
				}
			});
		} else{
			this.imageView.setImageDrawable(null);
		}
	
		// Taken from the reply record before the switch on the next lines; after that switch,
		// get() reads the member record.
		String replyId = get("topic_reply_member_id", null);
		Record member = record.getRecord("member");
		super.setRecord(member);
		
		if(louzhuId.equals(replyId)){
			louzhu.setVisibility(View.VISIBLE);
		} else{
			// An empty louzhuId or a null member id leaves the marker invisible, but it still
			// takes its space in the row.
			louzhu.setVisibility(View.INVISIBLE);
		}
		
		injectTextView(name, "member_name");
		// A missing sex falls back to "男", which gives the male badge colour.
		String sex = get("member_sex", "男");
		injectTextViewF(this.dengJi, "member_level", "Lv%s");
		if ("男".equals(sex)) {
			this.dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			this.dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(this.avatar, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

	}


	public String getLouzhuId() {
		return louzhuId;
	}


	public void setLouzhuId(String louzhuId) {
		this.louzhuId = louzhuId;
	}

	
	

}
