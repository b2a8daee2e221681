/*
 * Hosts AppSettingFragment, which newFragment creates, and sets the toolbar title after
 * super.onCreate.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.AppSettingFragment;

/**
 * 老师的设置：消息提醒、清空数据、版本更新、用户引导、关于我们、退出
 */
public class TeacherSettingActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarText("设置");
	}

	@Override
	protected Fragment newFragment() {
		return new AppSettingFragment();
	}

}
