/*
 * Student courses, one-to-one or 多人团, each split into four tabs. newInstance stores the "_more"
 * flag in the arguments; initControl reads it to pick one of two sets of four page fragments,
 * while the four titles are the same for both. Pages and titles go into parallel lists that the
 * inner adapter reads by position, and the tab strip is bound to the pager.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生的课程：待上课/待确认/待评价/已完成 四个tab，参数"_more"为true时是多人团的课程
 */
public class StuCoursePagerFragment extends TelnonixFragment {

    private View view;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<String> listTitle = new ArrayList<String>();

    /**
     * The flag goes into the arguments rather than a field, so it survives the system recreating
     * the fragment.
     */
    public static StuCoursePagerFragment newInstance(boolean more) {
        StuCoursePagerFragment fragment = new StuCoursePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("_more", more);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the one-to-one orders layout, so the ids below are that layout's ids.
        view = inflater.inflate(R.layout.fragment_teacher_one_orders, container, false);
        initView();
        initControl();
        return view;
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_teacher_orders_vp);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragment_teacher_orders_tab);
    }

    private void initControl() {
        // Both lists are cleared so a recreated view does not add the pages twice.
        mFragmentList.clear();
        listTitle.clear();
        // No arguments, or "_more" false, gives the one-to-one set; newInstance(true) gives the
        // Stu* pages.
        if (getArguments() != null && getArguments().getBoolean("_more")) {
            mFragmentList.add(new StuMyDskFragment());
            mFragmentList.add(new StuMyDqrFragment());
            mFragmentList.add(new StuMyDpjFragment());
            mFragmentList.add(new StuMyYwcFragment());
        } else {
            mFragmentList.add(new MyDskFragment());
            mFragmentList.add(new MyDqrFragment());
            mFragmentList.add(new MyDpjFragment());
            mFragmentList.add(new MyYwcFragment());
        }
        // Titles follow the page order above for either set, so each set must keep four pages to
        // match them.
        listTitle.add("待上课");
        listTitle.add("待确认");
        listTitle.add("待评价");
        listTitle.add("已完成");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(new StuCourseAdapter(getChildFragmentManager(), mFragmentList, listTitle));
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        // Runs after setAdapter so the tab texts come from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class StuCourseAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public StuCourseAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
            super(fm);
            this.mFragmentList = mFragments;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the titles, so both lists must stay the same length.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
