/*
 * Withdrawal screen. On open it fetches the user's cash balance and the minimum withdrawal amount
 * into two labels. The submit button sends the amount and the Alipay account, phone and real name
 * to the server. The view fields carry their layout ids in @Gum annotations and are not looked up
 * in this class. A successful withdrawal closes the screen after showing the server message.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class PostalCashActivity extends TelnonixToolbarActivityTwo {
	
	@Gum(resId = R.id.activity_postal_cash_tv_owncash)
	TextView ownCash;
	@Gum(resId = R.id.activity_postal_cash_tv_mincash)
	TextView minCash;
	@Gum(resId = R.id.activity_postal_cash_et_cash)
	EditText cash;
	@Gum(resId = R.id.activity_postal_cash_et_zfb_account)
	EditText account;
	@Gum(resId = R.id.activity_postal_cash_et_zfb_phone)
	EditText phone;
	@Gum(resId = R.id.activity_postal_cash_et_zfb_name)
	EditText name;
	@Gum(resId = R.id.activity_postal_cash_bt_submit)
	Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postal_cash);
		setToolBarText("提现");
		loadData();
	}
	/**
	 * 加载现金数据
	 */
	private void loadData(){
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/BookMis/app/cash/info");
		antsGet.setResponse(new JsonResponse() {
			
			@Override
			public void onRequestSuccess(Request request, Record t) {
				// goldnum is read as an int for %d and cash_mini as a string for %s. For example,
				// goldnum 120 is shown as ￥120元.
				ownCash.setText(String.format("您拥有现金余额：￥%d元", t.getInt("goldnum")));
				minCash.setText(String.format("最小提现金额：￥%s元", t.getString("cash_mini")));
			}
			// Failures are ignored, so the two labels keep their layout text.
			@Override
			public void onRequestFailure(Request request, Throwable t) {
				
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}
	
	@Override
	public void onClick(View v) {
		// The base class handler runs first, then the submit case is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_postal_cash_bt_submit:
			tixian();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提现
	 */
	public void tixian(){
		// Fields are checked in order: amount, account, phone, then name. The first blank field
		// shows a tip, and nothing is sent.
		String cashNum = cash.getEditableText().toString();
		if (Strings.isBlank(cashNum)) {
			tips("请输入提现金额");
		} else {
			String accountString = this.account.getEditableText().toString();
			if (Strings.isBlank(accountString)) {
				tips("请输入支付宝账号");
			} else {
				String phoneString = this.phone.getEditableText().toString();
				if (Strings.isBlank(phoneString)) {
					tips("请输入支付宝账号");
				} else {
					String real_name = this.name.getEditableText().toString();
					if (Strings.isBlank(real_name)) {
						tips("请输入支付宝认证姓名");
					} else {
						AntsPost antsPost = new AntsPost();
						antsPost.setUrl("/BookMis/app/cash");
						// The amount string is sent exactly as typed.
						antsPost.param("num", cashNum);
						antsPost.param("ali_acc", accountString);
						antsPost.param("phone", phoneString);
						antsPost.param("real_name", real_name);
						// part is always sent as 0.
						antsPost.param("part", "0");
						antsPost.setProgress(new PostProgress(this, submit));
						antsPost.setResponse(new BurroPostResponse() {
							
							@Override
							public void process(boolean code, String message, Record data,
									Record body) {
								// The server message is shown whether or not the withdrawal
								// succeeded.
								tips(message);
								if (code) {
									finish();
								}
								
							}
						});
						
						antsPost.setAntsQueue(antsQueue());
						antsPost.request();
					}
				}
			}
		}
	}
}
