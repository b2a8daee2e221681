/*
 * Asks for a course headcount and hands it back to the caller: the save item returns the trimmed
 * text as the String extra "countNum" with RESULT_OK, and the up arrow closes without a result.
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
import com.telnonix.gum.Forms;

/**
 * 课程人数：返回 "countNum"
 */
public class MemberCountActivity extends TelnonixActivity {
	private Toolbar toolbar;
	private TextView title;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_count);
		initView();
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.activity_member_count_et_content);
		toolbar = (Toolbar) findViewById(R.id.activity_member_count_toolbar);
		title = (TextView) findViewById(R.id.activity_member_count_tv_title);
		// The toolbar's own title is blanked and hidden; the title TextView shows the screen name
		// instead.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 是否在导航显示返回键
		getSupportActionBar().setDisplayShowCustomEnabled(true);// 是否显示自定义的布局
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);// 设置返回键的图标
		title.setText("课程人数");
		title.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		title.setTextColor(Color.WHITE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_member_count, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;
		String countString = mEditText.getEditableText().toString().trim();
		if (item.getItemId() == R.id.action_save) {// 保存
			// Forms.disValid checks the trimmed count against ^[1-9]\d*$, a positive whole number
			// without leading zeros: "12" passes, while "", "0" and "012" get the prompt and the
			// screen stays open.
			if (Forms.disValid(countString, "^[1-9]\\d*$")) {
				tips("请输入课程人数");
			} else {
				Intent intent = new Intent();
				// The count goes back as text, not as a number.
				intent.putExtra("countNum", countString);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (item.getItemId() == android.R.id.home) {
			// Closing through the up arrow sets no result, so the caller receives RESULT_CANCELED.
			finish();
		} else {
			r = super.onOptionsItemSelected(item);
		}
		return r;
	}

}
