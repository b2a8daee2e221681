/*
 * Collects a sign-up for one activity and sends it to the server. A click on the join button runs
 * join(), which first requires a login and then checks name, phone and head count in that order,
 * stopping at the first failure with a tip. When all pass it posts the form together with the
 * "hd_id" extra. On success it shows the server message, posts an event on the rong EventBus and
 * closes; on failure it shows the message in an alert.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * Sign-up form for the activity given by "hd_id": name, sex, phone and number of people. Posts
 * event 2900 after a successful sign-up so activity lists reload.
 */
public class SocialHdJoinActivity extends TelnonixToolbarActivityTwo {

	@Gum(resId = R.id.editText1)
	EditText nameEditText;
	@Gum(resId = R.id.radioGroup1)
	RadioGroup radioGroup;
	@Gum(resId = R.id.editText2)
	EditText phoneEditText;
	@Gum(resId = R.id.editText3)
	EditText numEditText;
	@Gum(resId = R.id.button1)
	Button joinButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_join);
		setToolBarText("报名");
		// The activity itself is the listener, so clicks on the button arrive in onClick below.
		joinButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == joinButton) {
			join();
		}
	}

	private void join() {
		try {
			// requireLogin reports a missing login by throwing, and join then returns without
			// showing any tip of its own.
			UserService.service(this).requireLogin();
		} catch (Exception e) {
			return;
		}
		String name = nameEditText.getEditableText().toString().trim();
		if (Strings.isBlank(name)) {
			tips("请输入姓名");
			return;
		}
		String phone = phoneEditText.getEditableText().toString().trim();
		// The pattern accepts exactly 11 digits starting with 13, 15 (but not 154), 17 or 18, so
		// 15412345678 and 1381234567 are both refused.
		if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
			return;
		}
		String num = numEditText.getEditableText().toString().trim();
		// A blank count is refused, and so is any value below 1, so "0" gets the tip.
		if (Strings.isBlank(num) || Integer.parseInt(num) < 1) {
			tips("请输入报名人数");
			return;
		}

		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/join/hd");
		antsPost.param("hd_id", getIntent().getStringExtra("hd_id"));
		antsPost.param("join_name", name);
		// Only radio2 sends 女; any other choice, including no check at all (-1), sends 男.
		antsPost.param("join_sex", radioGroup.getCheckedRadioButtonId() == R.id.radio2 ? "女" : "男");
		antsPost.param("join_phone", phone);
		antsPost.param("join_num", num);
		antsPost.setProgress(new PostProgress(this, "提交中...", joinButton));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {
					tips(msg);
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.HD_CHANHE));
					finish();
				} else {
					alert(msg);
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}
}
