/*
 * Screen where a teacher enters a course price and returns it to the caller in the "priceName"
 * result extra. Saving non-blank trimmed text returns RESULT_OK and closes. Saving blank text only
 * shows a tip and stays open. The toolbar's home button returns RESULT_CANCELED with "0" whatever
 * was typed. Other menu items go to the superclass.
 */
package com.telnonix.bkxt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;

import org.nutz.lang.Strings;

public class TeacherCoursePriceActivity extends TelnonixActivity {
	private Toolbar toolbar;
	private TextView title;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_course_price);
		initView();
	}

	/**
	 * Hides the toolbar's built-in title so that the custom white TextView shows "课程价格".
	 */
	private void initView() {
		mEditText = (EditText) findViewById(R.id.activity_teacher_course_price_et_content);
		toolbar = (Toolbar) findViewById(R.id.activity_teacher_course_price_toolbar);
		title = (TextView) findViewById(R.id.activity_teacher_course_price_tv_title);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 是否在导航显示返回键
		getSupportActionBar().setDisplayShowCustomEnabled(true);// 是否显示自定义的布局
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);// 设置返回键的图标
		title.setText("课程价格");
		title.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		title.setTextColor(Color.WHITE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks the item as handled, except for items passed on to the superclass.
		boolean r = true;
		String priceString = mEditText.getEditableText().toString().trim();
		if (item.getItemId() == R.id.action_save) {// 保存
			// Only blankness is checked, so any other trimmed text is returned as typed, e.g. " 99
			// " returns "99".
			if (Strings.isBlank(priceString)) {
				tips("请输入价格");
			} else {
				Intent intent = new Intent();
				intent.putExtra("priceName", priceString);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (item.getItemId() == android.R.id.home) {
			// Cancelling sends "0" regardless of the input.
			priceString = "0";
			Intent intent = new Intent();
			intent.putExtra("priceName", priceString);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		} else {
			r = super.onOptionsItemSelected(item);
		}
		return r;
	}

}
