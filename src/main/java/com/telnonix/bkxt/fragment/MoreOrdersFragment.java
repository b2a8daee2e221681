/*
 * Builds the two-tab orders screen of the teacher's page: pending-payment orders and all orders.
 * onCreateView inflates the layout, and initView finds the pager and tab bar. initControl fills
 * the page and title lists, sets the adapter and links the tabs. Page fragments are held through
 * getChildFragmentManager, so they belong to this fragment rather than to the activity.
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
 * 老师个人页面下方四个按钮中的订单页面
 */

public class MoreOrdersFragment extends TelnonixFragment {

    private View view;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private MoreDfkOrdersFragment moreDfkOrdersFragment;
    private MoreAllOrdersFragment moreAllOrdersFragment;
    private MoreOrdersAdapter adapter;
    private List<String> listTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher_more_orders, container, false);
        initView();
        initControl();
        return view;
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_teacher_more_orders_vp);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragment_teacher_more_orders_tab);
    }

    private void initControl() {
        moreDfkOrdersFragment = new MoreDfkOrdersFragment();
        moreAllOrdersFragment = new MoreAllOrdersFragment();
        // The page list is a field that survives view recreation; clearing it first keeps it at
        // exactly two entries.
        mFragmentList.clear();
        mFragmentList.add(moreDfkOrdersFragment);
        mFragmentList.add(moreAllOrdersFragment);
        listTitle = new ArrayList<String>();
        listTitle.add("待付款订单");
        listTitle.add("全部订单");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));
        adapter = new MoreOrdersAdapter(this.getChildFragmentManager(), mFragmentList, listTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps the neighbouring page alive, so both pages stay
        // retained while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        // Called last, after the adapter is set, so the tabs are rebuilt from getPageTitle and
        // replace the two added manually.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class MoreOrdersAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public MoreOrdersAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
            super(fm);
            this.mFragmentList = mFragments;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks getItem only for positions it has not yet created a
            // fragment for; after that it reuses the one it holds.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position % listTitle.size());
        }
    }
}
