/*
 * Settings screen with three entries: help and about each open their own activity, and the quit
 * text asks for confirmation before logging out. Logout posts to the server on the activity's
 * request queue. Only a successful reply clears the stored user data, broadcasts a login-state
 * event on the EventBus and closes this screen half a second later.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

public class PersonalSettingActivity extends TelnonixToolbarActivityTwo implements View.OnClickListener{

	private RelativeLayout mHelpLayout;
	private RelativeLayout mAboutLayout;
	private TextView mQuitTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		initView();
	}
	
	private void initView(){
		mHelpLayout = (RelativeLayout) findViewById(R.id.activity_personal_setting_rl_help);
		mAboutLayout = (RelativeLayout) findViewById(R.id.activity_personal_setting_rl_about);
		mQuitTextView = (TextView) findViewById(R.id.activity_personal_setting_tv_quit);
		// All three views share the single onClick below, which dispatches on the view id.
		mQuitTextView.setOnClickListener(this);
		mHelpLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		setToolBarText("设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_personal_setting_rl_help:
			startActivity(StudentHelpActivity.class);
			break;
			
		case R.id.activity_personal_setting_rl_about:
			startActivity(AboutBkxtActivity.class);
			break;
			
		case R.id.activity_personal_setting_tv_quit:
			// Logout runs only from the dialog's confirm button. The dialog is dismissed right
			// after the request is queued, not after the reply arrives.
			confirm("确认退出当前账号？", new OnBtnClickL() {
				
				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					logout();
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * 登出
	 */
	private void logout(){
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/logout");
		antsPost.setAntsQueue(antsQueue());
		antsPost.setProgress(new PostProgress(this, "退出中...", null));
		antsPost.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean code, String message, Record data,
					Record body) {
				// When code is false nothing is cleared and the screen stays open, so the local
				// login data is kept.
				if (code) {
					UserService userService = UserService.service(getApplicationContext());
					userService.clearAll();
					// The event is posted after clearAll, so it is sent once the stored user data
					// is already gone.
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
					// finish runs 500 ms later through a Handler on the current thread, not
					// immediately.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					}, 500);
				}
			}
		});
		antsPost.request();
	}

}
