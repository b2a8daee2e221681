/*
 * Wallet menu titled "我的钱包" with two rows: one opens the cash screen, the other opens the coin
 * screen.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnonix.app.TelnonixToolbarActivityTwo;

public class PersonalPurseActivity extends TelnonixToolbarActivityTwo {
	private RelativeLayout cashLayout,qibiLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_purse);
		initView();
	}
	
	private void initView() {
		cashLayout=(RelativeLayout) findViewById(R.id.activity_personal_purse_rl_cash);
		qibiLayout=(RelativeLayout) findViewById(R.id.activity_personal_purse_rl_qibi);
		// The activity is the click listener for both rows, and onClick tells them apart by view
		// id.
		cashLayout.setOnClickListener(this);
		qibiLayout.setOnClickListener(this);
		setToolBarText("我的钱包");
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.activity_personal_purse_rl_cash:
			startActivity(PersonalCashActivity.class);
			break;
		case R.id.activity_personal_purse_rl_qibi:
			startActivity(PersonalMyQibiActivity.class);
			break;
		default:
			break;
		}
	}
}
