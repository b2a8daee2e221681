/*
 * Renders a notice that someone replied to a topic. The reply text, topic title, time and optional
 * image come from the top-level record. The holder is then rebound to the nested member record for
 * the replier's name, level badge and avatar. The optional image is capped to a width computed
 * once in the constructor, and a tap opens an image viewer on the file host joined with the stored
 * path.
 */
package com.telnonix.bkxt.cell;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

public class AppTopicReplyNoticeCell extends RecordViewHolder {

	@Gum(resId = R.id.imageView1)
	ImageView avatar;
	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView2)
	TextView dengJi;
	@Gum(resId = R.id.textView3)
	TextView topicName;
	@Gum(resId = R.id.textView4)
	TextView time;
	@Gum(resId = R.id.imageView2)
	ImageView imageView;
	@Gum(resId = R.id.textView6)
	TextView content;

	private int maxWidth = 0;

	public AppTopicReplyNoticeCell(View itemView) {
		super(itemView);
		// Computed once per holder from the screen width, then reused as the image width cap for
		// every record bound later.
		maxWidth = AppUtils.getWidthOfScreen(itemView.getContext(),
				70, 1);
		SimpleViewHolder.makeImageClickEffect(imageView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectEazyDate2TextView(time, "add_time");
		injectTextView(content, "topic_reply_content");
		injectTextView(topicName, "topic_title");
		final String imageUrl = get("topic_reply_image", null);
		// Without an image the drawable is cleared, so a reused holder does not keep an earlier
		// reply's picture.
		if (imageUrl != null) {
			imageView.setMaxWidth(maxWidth);
			imageView.setAdjustViewBounds(true);
			injectGlideBitmapWithUrl(imageView, imageUrl,
					R.drawable.loading_default_large);
			String complete = Ants.FILE_HOST() + imageUrl;
			final Uri uri = Uri.parse(complete);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityDispatchCenter.openImageViewer(imageView
							.getContext(), uri);
				}
			});
		} else {
			imageView.setImageDrawable(null);
		}
		// Order matters: the topic keys above are read before super.setRecord switches lookups to
		// the member record. Calling it earlier would make them resolve against member keys.
		Record member = record.getRecord("member");
		super.setRecord(member);
		injectTextView(name, "member_name");
		String sex = get("member_sex", "男");
		injectTextViewF(dengJi, "member_level", "Lv%s");
		if ("男".equals(sex)) {
			dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(avatar, "member_avatar",
				R.drawable.ic_default_member_avatar,R.anim.telnonix_rolate_45);
	}

}
