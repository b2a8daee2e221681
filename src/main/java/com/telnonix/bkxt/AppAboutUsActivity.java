/*
 * Shows the installed version name and two rows that open web pages, the user agreement and the
 * hotline, through ActivityDispatchCenter. Row clicks land in onClick because the activity is set
 * as their listener.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

/**
 * 关于我们：版本号、用户协议、客服热线
 */
public class AppAboutUsActivity extends TelnonixToolbarActivityTwo {

	private RelativeLayout mXieyiLayout;
	private RelativeLayout mHotLineLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_about_us);
		setToolBarText("关于我们");
		TextView version = (TextView) findViewById(R.id.activity_app_about_us_tv_version);
		// versionName comes from the package manager via AppUtils.packageInfo.
		version.setText(String.format("版本 %s", AppUtils.packageInfo(this).versionName));
		mXieyiLayout = (RelativeLayout) findViewById(R.id.activity_app_about_us_rl_xieyi);
		mXieyiLayout.setOnClickListener(this);
		mHotLineLayout = (RelativeLayout) findViewById(R.id.activity_app_about_us_rl_hotline);
		mHotLineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Superclass handling runs first, then the row ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_app_about_us_rl_xieyi:
			// Both pages use the same path and differ only in the tag query value.
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/BookMis/app/at?tag=用户协议", "用户协议");
			break;
		case R.id.activity_app_about_us_rl_hotline:
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/BookMis/app/at?tag=客服热线", "客服热线");
			break;
		default:
			break;
		}
	}
}
