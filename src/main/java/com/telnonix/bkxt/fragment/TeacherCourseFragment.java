/*
 * Shows a teacher's courses under two segment tabs, one-on-one and group, each backed by a child
 * fragment. The tabs are rebuilt each time the view is created, starting on tab 0. A
 * COURSE_INDEX_TWO bus event switches to the index it carries and invalidates the options menu.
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

//老师提供的所有课程(分为一对一课程,多人团课)
public class TeacherCourseFragment extends TelnonixFragment {

	SegmentTabLayout segmentTabLayout;
	private String[]              titles        = {"一对一","多人团"};
	private ArrayList<Fragment>   mFragments = new ArrayList<>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cleared first so a recreated view does not append a second pair of fragments.
		mFragments.clear();
		OneCourseFragment oneCourse = new OneCourseFragment();
		mFragments.add(oneCourse);
		MoreClassFragment moreClass = new MoreClassFragment();
		mFragments.add(moreClass);

		segmentTabLayout.setTabData(titles, this.getChildFragmentManager(), R.id.fragment_teacher_course_frameLayout, mFragments);


		segmentTabLayout.setCurrentTab(0);
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// 1：多人，0：1对1
		if (event.getCode() == BurroEvent.COURSE_INDEX_TWO) {
			// The event's assigned value must be an Integer tab index, or the cast throws.
			segmentTabLayout.setCurrentTab((Integer) event.getAssign());
			getActivity().invalidateOptionsMenu();
		}
		super.onEventMainThread(event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_course, container, false);
		segmentTabLayout = (SegmentTabLayout)inflater.inflate(R.layout.telnonix___segment_view, null);
		return view;
	}
	
}
