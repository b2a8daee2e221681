/*
 * Hosts the system-notice list fragment in the single-fragment activity with a centered title.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.AppPushNoticeFragment;

/**
 * 系统通知
 */
public class AppPushNoticeActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which has already built the frame and its title view.
		setToolBarText("系统通知");
	}

	@Override
	protected Fragment newFragment() {
		return new AppPushNoticeFragment();
	}

}
