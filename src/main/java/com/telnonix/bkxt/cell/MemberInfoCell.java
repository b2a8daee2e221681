/*
 * Binds a member profile record to a header row. It first shows or hides a layout by a login flag
 * and fills the follower and following counts from the outer record. It then switches the bound
 * record to its "info" sub-record for name, gold, avatar and level. Binding also pushes sex and
 * name into UserService and shows the unread count from Ims. Tapping the level label opens
 * MemberLevelActivity with the outer record as JSON.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.MemberLevelActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.gum.Gum;

import org.nutz.json.Json;

public class MemberInfoCell extends RecordViewHolder {

	@Gum(resId = R.id.gerezhongxin1)
	RelativeLayout relativeLayout;
	@Gum(resId = R.id.textView10)
	TextView dengJi;

	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView3)
	TextView qiBi;
	@Gum(resId = R.id.imageView1)
	ImageView imageView1;
	@Gum(resId = R.id.textView5)
	TextView followerNum;
	@Gum(resId = R.id.textView7)
	TextView followingNum;

	@Gum(resId = R.id.textView9)
	private TextView xiaoXiNumber;
	public TextView getXiaoXiNumber() {
		return xiaoXiNumber;
	}

	public void setXiaoXiNumber(TextView xiaoXiNumber) {
		this.xiaoXiNumber = xiaoXiNumber;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Gum(resId=R.id.imageView_dot)
	ImageView imageView;


	/**
	 * Keeps the outer record for the level click, because the base holder's record is replaced by
	 * the "info" sub-record during binding.
	 */
	Record re;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == dengJi) {
			if (re != null) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), MemberLevelActivity.class);
				// Sends the whole outer record, not just "info", serialized as JSON under
				// TelnonixActivity._DATA.
				intent.putExtra(TelnonixActivity._DATA, Json.toJson(re.getMap()));
				v.getContext().startActivity(intent);
			}
		}
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		re = record;
		boolean b=record.getBoolean("login");
		if (b) {
			// INVISIBLE rather than GONE keeps the layout's space, so the row height does not
			// change with the flag.
			relativeLayout.setVisibility(View.INVISIBLE);
		}else{
			relativeLayout.setVisibility(View.VISIBLE);
		}
		injectInt2TextView(followerNum, "followerNum");
		injectInt2TextView(followingNum, "followingNum");
		// Order matters: the two counts above are read from the outer record, and every inject and
		// get call after this reads from "info".
		super.setRecord(record.getRecord("info"));
		injectTextView(name, "member_name");
		injectInt2TextView(qiBi, "member_gold");
		injectBitmap(imageView1, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

		String sex = get("member_sex", "男");
		UserService.service(dengJi.getContext()).setMemberSex(sex);
		UserService.service(dengJi.getContext()).setMemberNick(get("member_name", ""));
		injectTextViewF(dengJi, "member_level", "Lv%s");
		// Any sex value other than the default literal, including an empty string, gets the female
		// colour.
		if ("男".equals(sex))
			dengJi.setBackgroundResource(R.color.burro_male_color);
		else
			dengJi.setBackgroundResource(R.color.burro_female_color);

		xiaoXiNumber.setText(Ims.unRead()+"");
	}

	public MemberInfoCell(View itemView) {
		super(itemView);
		setClickable(false);
		name.getPaint().setFakeBoldText(true);
		dengJi.setOnClickListener(this);
	}

}
