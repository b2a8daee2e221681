/*
 * Renders one leaderboard row: a rank taken from the adapter position, the member name, a level
 * badge coloured by sex, the avatar, and a count. The count's key and format depend on setType,
 * which must be called before setRecord for the count to show gold or points.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class BoardCell extends RecordViewHolder {
	@Gum(resId = R.id.textView3)
	TextView dengJi;
	@Gum(resId = R.id.circleImageView1)
	ImageView avatar;
	@Gum(resId = R.id.textView1)
	TextView sort;
	@Gum(resId = R.id.textView2)
	TextView name;
	@Gum(resId = R.id.textView4)
	TextView num;
	String fomat = "%s";
	String Key = "";

	public BoardCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		// The rank is position plus one. Positions 0 to 2 (ranks 1 to 3) use ic_mlb_3, so position
		// 3 shows "4" on ic_mlb.
		sort.setText(getAdapterPosition() + 1 + "");
		if (getAdapterPosition() > 2) {
			sort.setBackgroundResource(R.drawable.ic_mlb);
		} else {
			sort.setBackgroundResource(R.drawable.ic_mlb_3);
		}
		injectTextView(name, "member_name");
		String sex = get("member_sex", "男");
		injectTextViewF(dengJi, "member_level", "Lv%s");
		injectTextViewF(num, Key, fomat);
		if ("男".equals(sex)) {
			dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(avatar, "member_avatar",
				R.drawable.ic_default_member_avatar,R.anim.telnonix_rolate_45);
	}

	public void setType(String type) {
		// Type "ml" selects member_gold with the coin format; any other value, including null,
		// selects member_points.
		if ("ml".equals(type)) {
			this.fomat = "拥有%s奇币";
			this.Key = "member_gold";
		} else {
			this.fomat = "拥有%s积分";
			this.Key = "member_points";
		}

	}

	public void hide() {
		num.setVisibility(View.INVISIBLE);
	}

}
