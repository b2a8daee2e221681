/*
 * A fragment host screen: the base activity builds its single page from newFragment, which returns
 * a MemberTopicFragment, and onCreate only sets the toolbar title after the base setup runs.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.MemberTopicFragment;

/**
 * Hosts the member's own topic list under the title "我的帖子".
 */
public class MemberTopicActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolBarText("我的帖子");
	}

	@Override
	protected Fragment newFragment() {
		return new MemberTopicFragment();
	}

}
