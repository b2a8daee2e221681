/*
 * Shows a sub-conversation list whose toolbar title is chosen from the "type" query parameter of
 * the launching intent's URI; the intent must carry a URI with that parameter.
 */
package com.telnonix.bkxt.im;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;

public class IMSubConversationListActivity extends TelnonixFragmentActivity {

	@Override
	protected Fragment newFragment() {
		SubConversationListFragment fragment = new SubConversationListFragment();
		fragment.setAdapter(new SubConversationListAdapter(RongContext
				.getInstance()));

		Intent intent = getIntent();
		String type = intent.getData().getQueryParameter("type");
		// Known types are group, private, discussion and system; any other value gets the generic
		// chat title.
		if (type.equals("group")) {
			getSupportActionBar().setTitle("群组");
		} else if (type.equals("private")) {
			getSupportActionBar().setTitle("我的私人会话");
		} else if (type.equals("discussion")) {
			getSupportActionBar().setTitle("我的讨论组");
		} else if (type.equals("system")) {
			getSupportActionBar().setTitle("系统消息");
		} else {
			getSupportActionBar().setTitle("聊天");
		}
		return fragment;
	}
}
