/*
 * Binds one gift-log row: the gift name and info come from the row record, then the member's name
 * and avatar come from its nested "member" record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TopicGiftLogCell extends RecordViewHolder {

	@Gum(resId = R.id.imageView1)
	ImageView avatar;

	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView3)
	TextView giftname;
	@Gum(resId = R.id.textView2)
	TextView info;

	public TopicGiftLogCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(giftname, "gift_name");
		injectTextView(info, "gift_biz_info");
		// Rebinding to the nested record is what makes the later field names resolve against the
		// member. The gift fields must therefore be read before this line.
		super.setRecord(record.getRecord("member"));
		injectTextView(name, "member_name");
		injectBitmap(avatar, "member_avatar",
				R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
	}

}
