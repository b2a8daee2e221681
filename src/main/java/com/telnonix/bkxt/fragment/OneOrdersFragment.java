/*
 * Teacher's one-to-one orders shown as three paged tabs. After inflation, initView finds the pager
 * and tab strip, and initControl builds the page fragments and their titles, wraps them in the
 * inner adapter kept in a field, and binds the tab strip to the pager. This screen handles no
 * events.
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
 * 老师的一对一订单：待付款、已付款、全部三个tab
 */
public class OneOrdersFragment extends TelnonixFragment {

    private View view;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private OneOrdersAdapter adapter;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Created in initControl rather than at declaration, so it is null until onCreateView runs.
     */
    private List<String> listTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Cleared so a recreated view does not add the three pages again; the title list avoids
        // the same by being replaced below.
        mFragmentList.clear();
        mFragmentList.add(new OneDfkOrdersFragment());
        mFragmentList.add(new OneYfkOrdersFragment());
        mFragmentList.add(new OneAllOrdersFragment());
        listTitle = new ArrayList<>();
        listTitle.add("待付款订单");
        listTitle.add("已付款订单");
        listTitle.add("全部订单");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Page i shows mFragmentList.get(i) under listTitle.get(i), so the two add sequences above
        // must stay in the same order.
        adapter = new OneOrdersAdapter(getChildFragmentManager(), mFragmentList, listTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class OneOrdersAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public OneOrdersAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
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
            // getCount follows the title list; a title without a matching fragment would make
            // getItem throw IndexOutOfBoundsException.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
