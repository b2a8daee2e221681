/*
 * Sends an Alipay account, a phone number and a name as one POST. Validation stops at the first
 * blank field and shows a tip for it. The server's message is always shown, and a successful code
 * closes the screen.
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
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 绑定支付宝：提交支付宝账号、手机号和认证姓名
 */
public class BindZFBActiivty extends TelnonixToolbarActivityTwo {

	@Gum(resId = R.id.activity_bind_zfb_et_account)
	EditText account;
	@Gum(resId = R.id.activity_bind_zfb_et_phone)
	EditText phone;
	@Gum(resId = R.id.activity_bind_zfb_et_name)
	EditText name;
	@Gum(resId = R.id.activity_bind_zfb_bt_submit)
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_zfb);
		setToolBarText("绑定支付宝");
		// submit is only set after setContentView, which binds the @Gum fields.
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_bind_zfb_bt_submit:
			bind();
			break;

		default:
			break;
		}
	}

	/**
	 * 绑定
	 */
	public void bind() {
		String accountString = account.getEditableText().toString().trim();
		String phoneString = phone.getEditableText().toString().trim();
		String realName = name.getEditableText().toString().trim();
		// Checks run in field order and only the first blank field is reported.
		if (Strings.isBlank(accountString)) {
			tips("请输入支付宝账号");
			return;
		}
		if (Strings.isBlank(phoneString)) {
			tips("请输入手机号");
			return;
		}
		if (Strings.isBlank(realName)) {
			tips("请输入支付宝认证姓名");
			return;
		}
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/pay/set");
		antsPost.param("ali_acc", accountString);
		antsPost.param("phone", phoneString);
		antsPost.param("real_name", realName);
		// The progress is given the submit button for the span of this request.
		antsPost.setProgress(new PostProgress(this, submit));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean code, String message, Record data, Record body) {
				// The message is shown on both success and failure.
				tips(message);
				if (code) {
					finish();
				}
			}
		});
		// The request runs on this activity's queue.
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}
}
