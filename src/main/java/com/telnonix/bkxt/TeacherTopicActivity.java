/*
 * Hosts TeacherTopicFragment to list one teacher's posts. It reads teacher_id and teacher_name
 * from the intent extras, passes teacher_id to the fragment as an argument, and titles the toolbar
 * with the name followed by "的帖子".
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.fragment.TeacherTopicFragment;

public class TeacherTopicActivity extends TelnonixToolbarActivityTwo {

	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_topic);
		TeacherTopicFragment searchFragment = new TeacherTopicFragment();
		// getExtras() is used without a null check, so the launching intent must carry extras.
		String teacher_id = getIntent().getExtras().getString("teacher_id");
		String teacher_name = getIntent().getExtras().getString("teacher_name");
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("teacher_id", teacher_id);
		searchFragment.setArguments(bundle);
		// The fragment is added only on first creation; after a restore the fragment manager
		// brings back its own copy, and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			transaction.add(R.id.activity_teacher_topic_fl, searchFragment);
			transaction.commit();
		}
		setToolBarText(String.format("%s的帖子", teacher_name));
	}

}
