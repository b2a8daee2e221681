/*
 * onCreateView inflates the page and a separate segment control with no parent; onViewCreated,
 * which runs after it, gives the control two child pages and the frame that hosts them, and a
 * COURSE_INDEX event switches between the pages.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;

import java.util.ArrayList;

//学生的所有课程(分为一对一课程,多人团课)
public class StuCourseFragment extends TelnonixFragment {

	SegmentTabLayout segmentTabLayout;
	private String[]              titles        = {"一对一","多人团"};
	private ArrayList<Fragment>   mFragments = new ArrayList<>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cleared so a recreated view does not append the two pages again.
		mFragments.clear();
		mFragments.add(StuCoursePagerFragment.newInstance(false));
		mFragments.add(StuCoursePagerFragment.newInstance(true));

		segmentTabLayout.setTabData(titles, this.getChildFragmentManager(), R.id.fragment_teacher_course_frameLayout, mFragments);

		// Tab 0 is the one-to-one page, created with newInstance(false).
		segmentTabLayout.setCurrentTab(0);
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// 1：多人，0：1对1 (MainActivity的toolbar分段)
		if (event.getCode() == BurroEvent.COURSE_INDEX) {
			// getAssign must hold an Integer tab index, which matches the order of mFragments.
			segmentTabLayout.setCurrentTab((Integer) event.getAssign());
		}
		super.onEventMainThread(event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_course, container, false);
		// 分段控件显示在MainActivity的toolbar上，这里只用它切换fragment
		segmentTabLayout = (SegmentTabLayout)inflater.inflate(R.layout.telnonix___segment_view, null);
		return view;
	}

}
