/*
 * Sets up the scholarship-voucher screen: it shows activity_personal_scholar_ship and sets the
 * toolbar title to "我的奖学券".
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;

import com.telnonix.app.TelnonixToolbarActivityTwo;

public class PersonalScholarShipActivity extends TelnonixToolbarActivityTwo implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_scholar_ship);
		initView();
	}
	
	private void initView() {
		setToolBarText("我的奖学券");
	}

}
