/*
 * Resets the login password using an SMS code. Views are bound by id through @Gum annotations
 * rather than findViewById calls. Tapping button1 checks the number and requests a code, and a
 * 60-second countdown starts on that button only after a successful reply. Tapping button2 checks
 * the number, the code and the password in that order, posts them, and closes the screen on
 * success. Each error appears on the matching TextInputLayout. onDestroy removes the
 * self-reposting countdown Runnable and clears the Handler.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

//修改登录密码的页面
public class PersonalModifyCodeActivity extends TelnonixToolbarActivityTwo {


	/**
	 * The three layouts show errors for the phone, code and password fields, in that order.
	 */
	@Gum(resId = R.id.textInputLayout1)
	TextInputLayout textInputLayout1;

	@Gum(resId = R.id.textInputLayout2)
	TextInputLayout textInputLayout2;

	@Gum(resId = R.id.textInputLayout3)
	TextInputLayout textInputLayout3;

	@Gum(resId = R.id.button1)
	Button codeButton;
	@Gum(resId = R.id.button2)
	Button submitButton;

	@Gum(resId = R.id.editText1)
	EditText account;
	@Gum(resId = R.id.editText2)
	EditText code;
	@Gum(resId = R.id.editText3)
	EditText password;


	private Handler handler;  //获取验证码延时
	private int sec = 60;  //延时倒计时秒数
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjimima);
		setToolBarText("密码修改");

		/*
		   获取验证码倒计时
		*/
		handler = new Handler();
		// Same countdown as the bind-phone screen. Starting from 60, the button shows 60 down to
		// 2; the run that shows 1 restores the label at once. setEnabled(false) blocks taps until
		// then.
		runnable = new Runnable() {
			@Override
			public void run() {
				codeButton.setText(sec+"");
				sec--;
				if (sec > 0) {
					codeButton.setEnabled(false);
					// Once onDestroy has nulled these fields, a run that is already executing
					// stops here instead of posting again.
					if (handler != null && runnable != null)
						handler.postDelayed(runnable, 1000);
				} else {
					codeButton.setText("获取验证码");
					codeButton.setEnabled(true);
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Two separate ifs instead of if/else; a view can match at most one of the ids.
		if(v.getId() == R.id.button2){
			checkAndSubmit();
		}
		if(v.getId() == R.id.button1){
			getCode();
		}
	}

	/**
	 * @desc 获取验证码
	 */
	private void getCode() {
		String accout = account.getEditableText().toString();
		if(Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")){
			account.requestFocus();
			textInputLayout1.setError("请输入正确的手机号.");
			return;
		}
		// Clearing the error after a pass removes a message left over from an earlier bad attempt.
		textInputLayout1.setError(null);

		AntsGet antsget = new AntsGet();
		antsget.setReadCache(false);
		antsget.setUrl("/BookMis/app/smCode");
		antsget.param("to", accout);
		// Calls smCode with check "0", unlike the bind-phone screen, which calls smCodeEver with
		// "1".
		antsget.param("check", "0");
		antsget.setProgress(new PostProgress(this, "获取中...",codeButton));
		antsget.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String message, Record head, Record body) {
				showShort(message);
				if(success){
					djs();
				}
			}
		});
		antsget.setAntsQueue(antsQueue());
		antsget.request();
	}

	/*
       checkAndSubmit()检查手机号码并提交
      */
	private void checkAndSubmit() {

        /*
          手机号
         */
		String accout = account.getEditableText().toString();
		// Same 11-digit pattern as getCode; a number that got a code is still checked again at
		// submit.
		if(Forms.disValid(accout, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")){
			account.requestFocus();
			textInputLayout1.setError("请输入正确的手机号.");
			return;
		}
		textInputLayout1.setError(null);

		/*
         *  验证码
         */
		String codeStr = code.getEditableText().toString();
		if(Strings.isBlank(codeStr)){
			code.requestFocus();
			textInputLayout2.setError("请输入短信验证码.");
			return;
		}
		textInputLayout2.setError(null);

        /*
          密码至少6位
         */
		String pw = password.getEditableText().toString();
		// isBlank runs first, so six spaces are rejected even though their length is 6. Otherwise
		// anything under six characters fails: "abc12" fails and "abc123" passes.
		if(Strings.isBlank(pw)||pw.length()<6){
			password.requestFocus();
			textInputLayout3.setError("请输入6位密码.");
			return;
		}
		textInputLayout3.setError(null);


		//发送请求进一步处理
		AntsPost antspost = new AntsPost();
		antspost.setUrl("/BookMis/app/repassword");
		antspost.param("account", accout);
		antspost.param("code", codeStr);
		antspost.param("password", pw);
		antspost.setProgress(new PostProgress(this, "提交中...", submitButton));
		antspost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String message, Record head, Record body) {
				showShort(message);
				if(success){
					// The screen closes only on success; on failure the message is shown and the
					// fields keep their input for another try.
					PersonalModifyCodeActivity.this.finish();
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();
	}

    /*
      开始验证码倒计时
     */
    public void djs(){
	    // Resetting to 60 makes each successful request restart the full countdown.
	    sec = 60;
	    // 马上执行,无延时
	    handler.post(runnable);
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除
        if (handler != null) {
            if (runnable != null) {
                // Removing callbacks drops a pending repost, and nulling runnable and handler
                // makes the guard in run() stop a run that is already executing.
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;

        }
    }
}
