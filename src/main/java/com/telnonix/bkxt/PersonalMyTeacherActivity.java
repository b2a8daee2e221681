/*
 * Shows the teacher list fragment under the toolbar title "我的老师", which newFragment supplies to
 * the base activity.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.PersonalMyTeacherFragment;

public class PersonalMyTeacherActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolBarText("我的老师");
	}

	@Override
	protected Fragment newFragment() {
		return new PersonalMyTeacherFragment();
	}

}
