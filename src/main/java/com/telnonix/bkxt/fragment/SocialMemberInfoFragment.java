/*
 * Shows a member's profile fields in a fixed set of text views. The record can arrive before or
 * after the view exists. setRecord stores it and fills the views only when getView is non-null;
 * otherwise onViewCreated fills them. Either order ends with the views filled.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class SocialMemberInfoFragment extends TelnonixFragment {
	
	@Gum(resId=R.id.textView2)
	TextView textView2;
	@Gum(resId=R.id.textView4)
	TextView textView4;
	@Gum(resId=R.id.textView6)
	TextView textView6;
	@Gum(resId=R.id.textView8)
	TextView textView8;
	@Gum(resId=R.id.textView10)
	TextView textView10;
	@Gum(resId=R.id.textView12)
	TextView textView12;
	@Gum(resId=R.id.textView14)
	TextView textView14;
	@Gum(resId=R.id.textView42)
	TextView textView42;
	
	Record record;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dumpData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_social_member_info, container, false);
		return view;
	}

	
	
	public void setRecord(Record record) {
		this.record = record;
		// Without a view there is nothing to fill yet, so onViewCreated does it later.
		if (getView() != null) {
			dumpData();
		}
	}

	private void dumpData(){
		// A null record leaves the views as the layout inflated them.
		if (record != null) {
			// The second argument is the fallback passed to getString: 0 for gold and one shared
			// placeholder text for every other field.
			String s1 = record.getString("member_gold","0");
			textView2.setText(s1);
			String s2 = record.getString("member_sex","未知");
			textView4.setText(s2);
			String s3 = record.getString("member_age","未知");
			textView6.setText(s3);
			String s4 = record.getString("member_age_constellation","未知");
			textView8.setText(s4);
			String s5 = record.getString("member_orientation","未知");
			textView10.setText(s5);
			String s6 = record.getString("member_orientation","未知");
			textView10.setText(s6);
			String s7 = record.getString("member_marriage","未知");
			textView12.setText(s7);
			String s8 = record.getString("member_areainfo","未知");
			textView14.setText(s8);
			String s9 = record.getString("member_sign","未知");
			textView42.setText(s9);
		}
	}
}
