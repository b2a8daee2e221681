/*
 * Screen that hosts a TeacherDtFragment for one teacher, passing it "teacher_id" from the
 * launching intent. It titles the toolbar "<teacher_name>的动态".
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.fragment.TeacherDtFragment;

public class TeacherDtActivity extends TelnonixToolbarActivityTwo {

	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_topic);
		// The intent must carry extras, or getExtras() returns null and these calls throw.
		String teacherIdString = getIntent().getExtras().getString("teacher_id");
		String teacherNameString = getIntent().getExtras().getString("teacher_name");
		TeacherDtFragment teacherDtFragment = new TeacherDtFragment();
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("teacher_id", teacherIdString);
		teacherDtFragment.setArguments(bundle);
		// After recreation the fragment manager restores the fragment it already holds, so adding
		// it again would place a duplicate in the container.
		if (savedInstanceState == null) {
			transaction.add(R.id.activity_teacher_topic_fl, teacherDtFragment);
			transaction.commit();
		}
		setToolBarText(String.format("%s的动态", teacherNameString));
	}
}
