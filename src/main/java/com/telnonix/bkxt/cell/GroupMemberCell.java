/*
 * Shows a group member: name, a level badge colored by sex, and an avatar. perfOwnerMember
 * separately toggles the ow marker by comparing member_id with a given id.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GroupMemberCell extends RecordViewHolder {

	@Gum(resId = R.id.textView2)
	TextView name;
	@Gum(resId = R.id.textView3)
	TextView dengJi;
	@Gum(resId = R.id.textView4)
	TextView ow;
	@Gum(resId = R.id.circleImageView1)
	ImageView avatar;

	public GroupMemberCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(name, "member_name");
		// A missing member_sex defaults to the male value, so only a present, different value
		// selects the female color.
		String sex = get("member_sex", "男");

		injectTextViewF(dengJi, "member_level", "Lv%s");

		if ("男".equals(sex)) {
			dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			dengJi.setBackgroundResource(R.color.burro_female_color);
		}

		injectBitmap(avatar, "member_avatar",
				R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

	}

	/**
	 * Call this after setRecord, since it reads the bound member_id. INVISIBLE keeps the marker's
	 * space, so the layout does not shift between rows.
	 */
	public void perfOwnerMember(String ownerId) {
		String mId = this.get("member_id", "");
		if (mId.equals(ownerId)) {
			ow.setVisibility(View.VISIBLE);
		} else {
			ow.setVisibility(View.INVISIBLE);
		}

	}

}
