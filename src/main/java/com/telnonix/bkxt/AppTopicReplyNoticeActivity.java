/*
 * Hosts the topic-reply notice fragment in the single-fragment activity with a centered title.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.AppTopicReplyNoticeFragment;

/**
 * 帖子回复
 */
public class AppTopicReplyNoticeActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarText("帖子回复");
	}

	@Override
	protected Fragment newFragment() {
		// Called only on first creation; after a restore the fragment manager brings back the
		// existing fragment.
		return new AppTopicReplyNoticeFragment();
	}

}
