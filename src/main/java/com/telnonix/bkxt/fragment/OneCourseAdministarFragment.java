/*
 * Hosts two course lists in a tabbed pager, with OneNowCourseFragment first and
 * MoreNowCourseFragment second. onCreateView inflates the layout, then calls initView to find the
 * pager and tab bar, then initControl to build the fragments, titles and adapter. That order
 * matters because initControl uses the view fields that initView sets. The inner
 * FragmentPagerAdapter holds the same two lists as the fragment: it takes pages from the fragment
 * list, and the count and titles from the title list.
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

public class OneCourseAdministarFragment extends TelnonixFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> listTitle;
    private OneCourseAdministarAdapter adapter;

    private OneNowCourseFragment oneNowCourseFragment;//现有课程
    private MoreNowCourseFragment moreNowCourseFragment;//以往课程
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up its children through it.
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
        oneNowCourseFragment = new OneNowCourseFragment();
        moreNowCourseFragment = new MoreNowCourseFragment();
        // Clearing first keeps the list at exactly two pages if onCreateView runs again for a
        // recreated view. FragmentPagerAdapter calls getItem only for pages its manager does not
        // already hold.
        mFragmentList.clear();
        mFragmentList.add(oneNowCourseFragment);
        mFragmentList.add(moreNowCourseFragment);

        listTitle = new ArrayList<>();
        listTitle.add("现有课程");
        listTitle.add("以往课程");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below removes existing tabs and rebuilds them from the adapter's page
        // titles. The labels shown therefore come from getPageTitle.
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));

        // Using the child fragment manager scopes the page fragments to this fragment rather than
        // to the activity.
        adapter = new OneCourseAdministarAdapter(getChildFragmentManager(), mFragmentList, listTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // A limit of 1 keeps one page on each side of the current one. With two pages, both stay
        // created while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);

    }


    class OneCourseAdministarAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public OneCourseAdministarAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> list) {
            super(fm);
            this.mFragmentList = mFragments;
            this.listTitle = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list while getItem indexes the fragment list, so both
            // lists must have the same length.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions passed in are below the count, so the modulo leaves them unchanged; for
            // example, with two titles, position 1 gives 1 % 2 = 1.
            return listTitle.get(position % listTitle.size());
        }

    }
}
