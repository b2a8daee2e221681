/*
 * Binds one member row: name, level as "Lv%s", a sex badge with age, signature and avatar. The
 * badge colour and symbol come from member_sex, and a missing value counts as male. A missing age
 * leaves only the symbol on the badge.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class FollowCell extends RecordViewHolder {

	
	@Gum(resId=R.id.textView2)
	TextView name;
	
	@Gum(resId=R.id.textView3)
	TextView dengJi;
	
	@Gum(resId=R.id.textView4)
	TextView num;//签名
	
	@Gum(resId=R.id.textView7)
	TextView textView7;
	
	@Gum(resId=R.id.circleImageView1)
	ImageView avatar;
	public FollowCell(View itemView) {
		super(itemView);
	}

	String fomat = "%s";
	String Key = "";
	
	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		
		injectTextView(name, "member_name");
		
		String gender = get("member_sex", "男");
		String age =get("member_age", "");
		
		injectTextViewF(textView7, "member_level", "Lv%s");
		injectTextViewF(num, Key, fomat);

		if("男".equals(gender)){
			dengJi.setBackgroundResource(R.color.burro_male_color);
			dengJi.setText("♂" + age);
		}else{
			dengJi.setBackgroundResource(R.color.burro_female_color);
			dengJi.setText("♀" + age);
		}
		// member_sign is written into num last, so it replaces whatever the Key/fomat injection
		// above put there.
		injectTextView(num, "member_sign");
		injectBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar,R.anim.telnonix_rolate_45);
	}
}
