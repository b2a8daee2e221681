/*
 * Teacher's one-to-one courses split into three paged tabs. onCreateView inflates the layout,
 * initView finds the pager and tab strip, and initControl fills two parallel lists (child
 * fragments and titles) that the inner FragmentPagerAdapter reads by position. The tab strip is
 * then bound to the pager so tab taps and swipes stay in step. An event with code 4015 jumps the
 * pager to the second tab.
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
import com.telnonix.bkxt.ext.BurroEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端 我的课程(一对一)：待上课/待确认/已完成 三个tab
 */
public class OneCourseFragment extends TelnonixFragment {

    /**
     * Root view kept so initView can look up its children after inflation.
     */
    private View view;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Parallel to listTitle: page i is shown under the tab title listTitle.get(i).
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<String> listTitle = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_one_course, container, false);
        initView();
        initControl();
        return view;
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_one_course_vp);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragment_one_course_tab);
    }

    private void initControl() {
        // Both lists are fields and onCreateView can run again when the view is recreated, so they
        // are cleared first; otherwise the tabs would be added a second time.
        mFragmentList.clear();
        listTitle.clear();
        mFragmentList.add(new MyTeacherDskFragment());
        mFragmentList.add(new MyTeacherDqrFragment());
        mFragmentList.add(new MyTeacherYwcFragment());
        listTitle.add("待上课");
        listTitle.add("待确认");
        listTitle.add("已完成");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new OneCourseAdapter(getChildFragmentManager(), mFragmentList, listTitle));
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        // Runs after setAdapter so the tabs are built from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * The mViewPager null check makes events that arrive before onCreateView has run do nothing
     * here.
     */
    @Override
    public void onEventMainThread(BurroEvent event) {
        // 4015：课程开始后，课程转到待确认
        if (event.getCode() == 4015 && mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
        // Every event is passed on to the base class, whether or not it was handled here.
        super.onEventMainThread(event);
    }

    class OneCourseAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public OneCourseAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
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
            // The count follows the titles, so both lists must hold the same number of entries.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
