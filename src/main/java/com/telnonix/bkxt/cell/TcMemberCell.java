/*
 * Binds a member record to a list row: name, level shown as "Lv" plus its value, signature,
 * avatar, a gender badge carrying the age, a distance label and a relative "time ago" label.
 * setRecord has to store the record through super.setRecord first, because both private helpers
 * read it back with getRecord().
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TcMemberCell extends RecordViewHolder {


	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.textView3)
	TextView textView3;
	@Gum(resId = R.id.textView4)
	TextView textView4;
	@Gum(resId = R.id.textView7)
	TextView textView7;

	@Gum(resId = R.id.textView2)
	TextView textView2;
	@Gum(resId = R.id.textView5)
	TextView textView5;
	public TcMemberCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(textView1, "member_name");
		injectDistance2TextView(textView4, "_distance");
		injectMTime2TextView(textView3, "_tm");
		// A missing member_sex falls back to "男" (male). Any value other than exactly "男" takes
		// the female branch below, so the badge colour and symbol both rest on this one
		// comparison.
		String sex = get("member_sex", "男");
		injectTextViewF(textView7, "member_level", "Lv%s");
		String age = get("member_age", "");
		if("男".equals(sex)){
			textView2.setBackgroundResource(R.color.burro_male_color);
			textView2.setText("♂"+age);
		}else{
			textView2.setBackgroundResource(R.color.burro_female_color);
			textView2.setText("♀"+age);
		}

		injectTextView(textView5, "member_sign");
		injectBitmap(imageView,  "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
	}
	
	/**
	 * Values at or below 100 show a fixed "0.01Km". Larger values are divided by 1000 and printed
	 * with two decimals, so 2345 becomes "2.35Km".
	 */
	private void injectDistance2TextView(TextView textView, String jsonkey){
		double dist =  getRecord().getDouble(jsonkey);
		if(dist <= 100){
			textView.setText("0.01Km");
		}else{
			dist = dist/1000;
			textView.setText(String.format("%.2fKm", dist));
		}
	}
	
	/**
	 * Treats _tm as milliseconds and compares whole seconds with the current clock. For example, a
	 * diff of 7300 s falls in the under-86400 band, and integer division turns it into "2小时前" (2
	 * hours ago). A future timestamp gives a negative diff and shows "刚刚" (just now).
	 */
	private void injectMTime2TextView(TextView textView, String jsonkey){
		double t =  getRecord().getDouble(jsonkey);
		t = t/1000;
		long now = System.currentTimeMillis()/1000;
		int diff = (int)(now - t);
		if(diff < 5){
			textView.setText("刚刚");
		}else if(diff < 60){
			textView.setText(new StringBuilder(String.valueOf(diff)).append("秒前").toString());
		}else if(diff < 3600){
			textView.setText(new StringBuilder(String.valueOf(diff/60)).append("分钟前").toString());
		}else if(diff < 86400){
			textView.setText(new StringBuilder(String.valueOf(diff/60/60)).append("小时前").toString());
		}else{
			textView.setText(new StringBuilder(String.valueOf(diff/24/60/60)).append("天前").toString());
		}
		
	}
}
