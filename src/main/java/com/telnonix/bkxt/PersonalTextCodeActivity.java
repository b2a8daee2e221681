/*
 * First step of changing the phone number: the user re-enters the login password, which is posted
 * with the stored account for verification. A successful check opens the phone update screen and
 * finishes this one. Pressing back from the next screen therefore skips the password step.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

import org.nutz.lang.Strings;

/**原登陆密码效验验证
 */
public class PersonalTextCodeActivity extends TelnonixToolbarActivityTwo {
	
	private Button newButton;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_code);
		setToolBarText("更换手机号");
		initView();
	}
	
	private void initView(){
		newButton = (Button) findViewById(R.id.activity_test_code_bt);
		password = (EditText) findViewById(R.id.activity_test_code_et);
		newButton.setOnClickListener(this);
	}
	
	/**
	 * 检查确认并且在正确的时候进行下一步
	 */
	private void checkAndNext(){
		String code = password.getEditableText().toString();
		// Blank or whitespace-only input is rejected here and no request is sent.
		if (Strings.isBlank(code)) {
			tips("密码不能为空！");
			return;
		}
		UserService userService = UserService.service(this);
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/passwdCertify");
		// The account comes from UserService, not from the form, so the password is the only value
		// the user types.
		antsPost.param("account", userService.getAccount());
		antsPost.param("password", code);
		antsPost.setProgress(new PostProgress(this, "验证中...",newButton));
		antsPost.setResponse(new BurroPostResponse() {
			
			@Override
			public void process(boolean code, String message, Record data,
					Record body) {
				// The server message is shown on both success and failure.
				showShort(message);
				if (code) {
					startActivity(PersonalUpdataPhoneActivity.class);
					// Finishing here removes the password screen from the back stack.
					finish();
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_test_code_bt:
			checkAndNext();
			break;

		default:
			break;
		}
	}

}
