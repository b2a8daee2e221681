/*
 * Shows the member's 奇币 balance and the minimum withdrawal, fetched once from cash/info. A
 * withdrawal log fragment sits below. Submit checks that amount, Alipay account, phone and real
 * name are not blank, in that order, then posts them. On success it broadcasts GOLD_CHANHE and
 * closes. The "how" link opens the withdrawal help page in a webview.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.fragment.MemberCashLogFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * 奇币提现：显示奇币余额和最小提现数，提交提现数量和支付宝账号，下方为提现记录
 */
public class MemberCashActivity extends TelnonixToolbarActivityTwo {

	@Gum(resId = R.id.activity_member_cash_tv_owngold)
	TextView ownGold;
	@Gum(resId = R.id.activity_member_cash_tv_mingold)
	TextView minGold;
	@Gum(resId = R.id.activity_member_cash_et_num)
	EditText num;
	@Gum(resId = R.id.activity_member_cash_et_zfb_account)
	EditText account;
	@Gum(resId = R.id.activity_member_cash_et_zfb_phone)
	EditText phone;
	@Gum(resId = R.id.activity_member_cash_et_zfb_name)
	EditText name;
	@Gum(resId = R.id.activity_member_cash_bt_submit)
	Button submit;
	@Gum(resId = R.id.activity_member_cash_tv_how)
	TextView how;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_cash);
		setToolBarText("提现");
		submit.setOnClickListener(this);
		how.setOnClickListener(this);
		// On recreation the fragment manager restores the existing log fragment, so a new one is
		// added only on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.activity_member_cash_fl, new MemberCashLogFragment()).commit();
		}
		loadData();
	}

	/**
	 * 加载奇币数据
	 */
	private void loadData() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/BookMis/app/auth/cash/info");
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				ownGold.setText(String.format("您拥有奇币：%s", t.getString("member_gold")));
				minGold.setText(String.format("最小提现奇币：%s", t.getString("cash_mini")));
			}

			// On failure the two labels keep their layout text.
			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the cases below add this screen's buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_member_cash_bt_submit:
			tixian();
			break;
		case R.id.activity_member_cash_tv_how:
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/BookMis/app/at?tag=提现", "提现说明");
			break;
		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	public void tixian() {
		String cashNum = num.getEditableText().toString().trim();
		String accountString = account.getEditableText().toString().trim();
		String phoneString = phone.getEditableText().toString().trim();
		String realName = name.getEditableText().toString().trim();
		// Only blankness is checked; the amount is sent as typed text.
		if (Strings.isBlank(cashNum)) {
			tips("请输入提现奇币数");
			return;
		}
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
		antsPost.setUrl("/BookMis/app/auth/cash");
		antsPost.param("num", cashNum);
		antsPost.param("ali_acc", accountString);
		antsPost.param("phone", phoneString);
		antsPost.param("real_name", realName);
		// The progress is tied to the submit button during the request.
		antsPost.setProgress(new PostProgress(this, submit));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean code, String message, Record data, Record body) {
				tips(message);
				// The server message is shown either way; only success broadcasts the gold change
				// and closes the screen.
				if (code) {
					// 奇币变化
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GOLD_CHANHE));
					finish();
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}
}
