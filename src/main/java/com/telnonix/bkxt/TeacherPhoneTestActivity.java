/*
 * Verifies a phone number with an SMS code. getCode checks the number's format and asks the server
 * to send a code; on success djs starts a 60-second countdown on the code button. The countdown
 * runs through handler and runnable, with the runnable reposting itself once a second.
 * checkAndSubmit checks the number and that a code was entered, sends both to the server, and on
 * success posts a COURSE_STATE event and closes the page. onDestroy removes any pending tick and
 * clears both fields.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Forms;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 手机号验证
 */
public class TeacherPhoneTestActivity extends TelnonixToolbarActivityTwo {

	private Button submit, getCode;
	private EditText phone, code;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Seconds left in the countdown; djs resets it to 60 before each run.
	 */
	private int sec = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_phone_test);
		setToolBarText("手机验证");

		initView();
		initSDK(TeacherPhoneTestActivity.this);

		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				// For example, djs sets 60, so the first tick shows "60" and leaves 59. The tick
				// that shows "2" leaves 1 and reposts. The next tick shows "1", drops sec to 0 and
				// at once restores the label, so "1" is never visible.
				getCode.setText(sec + ""); 
				sec--; 
				if (sec > 0) {
					getCode.setClickable(false); 
					// onDestroy nulls both fields, so a tick that runs after destruction does not
					// repost.
					if (handler != null && runnable != null) {
						handler.postDelayed(runnable, 1000);
					}
				} else {
					getCode.setText("获取验证码");
					getCode.setClickable(true);
				}
			}
		};
	}

	private void initView() {
		submit = (Button) findViewById(R.id.activity_phone_test_bt_submit);
		submit.setOnClickListener(this);
		getCode = (Button) findViewById(R.id.activity_updata_phone_tv_code);
		getCode.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.activity_phone_test_et_phone);
		code = (EditText) findViewById(R.id.activity_telephone_test_et_code);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_updata_phone_tv_code:
			getCode();
			break;

		case R.id.activity_phone_test_bt_submit:
			checkAndSubmit();
			break;
		default:
			break;
		}
	}

	private void checkAndSubmit() {

		String phoneString = phone.getEditableText().toString().trim();
		String codeString = code.getEditableText().toString().trim();

		// Accepts exactly 11 digits starting with 13, 15 (except 154), 17 or 18. The number tip is
		// shown when Forms.disValid returns true for this pattern.
		if (Forms.disValid(phoneString,
				"^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
		} else if (Strings.isBlank(codeString)) {
			tips("请输入短信验证码");
		} else {

			AntsGet antsGet = new AntsGet();
			antsGet.setUrl("/BookMis/app/phoneVerify");
			antsGet.param("account", phoneString);
			antsGet.param("code", codeString);
			antsGet.setProgress(new PostProgress(this, "提交中...", submit));
			antsGet.setResponse(new BurroPostResponse() {

				@Override
				public void process(boolean success, String msg, Record data,
						Record bodyRecord) {
					// The server's message is shown whether or not verification succeeded.
					showShort(msg);
					if (success) {
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE));
						finish();
					}
				}
			});
			antsGet.setAntsQueue(antsQueue());
			antsGet.request();



		}

	}

	private void getCode() {
		String phoneNum = phone.getEditableText().toString().trim();
		// Uses the same number pattern as checkAndSubmit.
		if (Forms.disValid(phoneNum,
				"^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
		} else {
			AntsGet antsGet = new AntsGet();
			antsGet.setReadCache(false);
			antsGet.setUrl("/BookMis/app/smCodeEver");
			antsGet.param("to", phoneNum);
			antsGet.param("check", "1");
			antsGet.setProgress(new PostProgress(this, "获取中...", getCode));
			antsGet.setResponse(new BurroPostResponse() {

				@Override
				public void process(boolean success, String msg, Record data,
						Record bodyRecord) {
					showShort(msg);
					if (success) {
						// The countdown starts only after the server reports that the code was
						// sent.
						djs();
					}
				}
			});
			antsGet.setAntsQueue(antsQueue());
			antsGet.request();
		}
	}

	public void djs() { // 倒计时函数

		sec = 60; // 从60秒开始倒计时
		// post runs the first tick right away, so "60" appears without a one-second wait.
		handler.post(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {

			if (runnable != null) {
				// Removes a pending tick so the runnable does not touch the button after the
				// activity is destroyed.
				handler.removeCallbacks(runnable);
				runnable = null;
			}
			handler = null;
		}
	}

	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}

}
