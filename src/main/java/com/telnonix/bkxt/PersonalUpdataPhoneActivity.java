/*
 * Second step of changing the phone number: the user enters a new number, requests an SMS code for
 * it, then submits the number with the code. Both actions first check the number against the same
 * mobile pattern. A successful code request starts a 60-second countdown, driven by a Handler and
 * a self-reposting Runnable that share the sec field. onDestroy removes pending callbacks and
 * clears both fields, which ends the countdown. A successful submit broadcasts a member-data event
 * and closes the screen.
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
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Forms;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**个人:更换手机号
 */
public class PersonalUpdataPhoneActivity extends TelnonixToolbarActivityTwo {
	
	private Button submitButton;
	private Button getcodeTextView;
	private EditText phoneEditText;
	private EditText codeEditText;
	/**
	 * Seconds left on the code button. djs resets it to 60, and each tick lowers it by one.
	 */
	private int sec = 60;
	private Handler handler;
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_phone);
		setToolBarText("更换手机号");
		initView();
		initSDK(this);
		handler = new Handler();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				// Each tick shows sec, then lowers it. Starting from 60 the button shows 60, 59, …
				// down to 2. On the tick that shows 1, sec reaches 0, and the label and
				// clickability are restored at once.
				getcodeTextView.setText(sec+"");
				sec--;
				if (sec > 0) {
					getcodeTextView.setClickable(false);
					// onDestroy sets both fields to null, so this check stops the chain once the
					// activity is destroyed.
					if (handler != null && runnable != null) {
						handler.postDelayed(runnable, 1000);
					}
				} else {
					getcodeTextView.setText("获取验证码");
					getcodeTextView.setClickable(true);
				}
			}
		};
	}
	
	private void initView(){
		submitButton = (Button) findViewById(R.id.activity_updata_phone_bt_submit);
		getcodeTextView = (Button) findViewById(R.id.activity_updata_phone_tv_code);
		phoneEditText = (EditText) findViewById(R.id.activity_updata_phone_et_phone);
		codeEditText = (EditText) findViewById(R.id.activity_updata_et_code);
		getcodeTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_updata_phone_bt_submit:
			checkAndSubmit();
			break;
			
		case R.id.activity_updata_phone_tv_code:
			getCode();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检测并且提交
	 */
	private void checkAndSubmit(){
		String phone = phoneEditText.getEditableText().toString();
		// The pattern accepts 11 digits that start with 13, 15 (third digit not 4), 17 or 18. For
		// example, 13812345678 passes and 15412345678 fails.
		if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
		} else {
			String code = codeEditText.getEditableText().toString();
			if (Strings.isBlank(code)) {
				tips("请输入短信验证码");
			} else {
				AntsPost antsPost = new AntsPost();
				antsPost.setUrl("/BookMis/app/validForChangePhone");
				// The new number is sent under the parameter name account.
				antsPost.param("account", phone);
				antsPost.param("code", code);
				antsPost.setProgress(new PostProgress(this, "提交中...", submitButton));
				antsPost.setResponse(new BurroPostResponse() {
					
					@Override
					public void process(boolean code, String message, Record data,
							Record body) {
						showShort(message);
						if (code) {
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
							finish();
						}
					}
				});
				antsPost.setAntsQueue(antsQueue());
				antsPost.request();
			}
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		String phone = phoneEditText.getEditableText().toString();
		if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
		} else {
			AntsGet antsGet = new AntsGet();
			// Cache reading is turned off, so each request for a code goes to the server.
			antsGet.setReadCache(false);
			antsGet.setUrl("/BookMis/app/smCodeEver");
			antsGet.param("to", phone);
			antsGet.param("check", "1");
			antsGet.setProgress(new PostProgress(this, "获取中...", getcodeTextView));
			antsGet.setResponse(new BurroPostResponse() {
				
				@Override
				public void process(boolean code, String message, Record data,
						Record body) {
					showShort(message);
					if (code) {
						// The countdown starts only after the server accepts the request. A
						// failure does not start it.
						djs();
					}
				}
			});
			antsGet.setAntsQueue(antsQueue());
			antsGet.request();
		}
	}

	/**
	 * 倒计时
	 */
	public void djs(){
		sec = 60;
		// post runs the first tick, which shows 60, right away; later ticks are delayed by one
		// second each.
		handler.post(runnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除Handler
		if (handler != null) {
			if (null != runnable) {
				handler.removeCallbacks(runnable);
				runnable = null;
			}
			handler = null;
		}
	}
	
	/**初始化SDK*/
	private void initSDK(Context context){
		ShareSDK.initSDK(context);
	}
	
}
