/*
 * Hosts two order lists in swipeable tabs: pending-payment orders first and all orders second.
 * onCreateView inflates the layout, initView finds the ViewPager and TabLayout, and initControl
 * builds both child fragments, the tab titles and a FragmentPagerAdapter. It then links the tabs
 * to the pager. initView must run before initControl, because initControl uses the views it finds.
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

public class StuOneOrdersFragment extends TelnonixFragment {

    private View view;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private StuOneOrdersAdapter adapter;

    private StuOneDfkOrdersFragment oneDfkOrdersFragment;
    private StuOneAllOrdersFragment oneAllOrdersFragment;

    /**
     * The same list object is handed to the pager adapter, so its order sets the page order: index
     * 0 is pending payment, index 1 is all orders.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<String> listTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stu_one_orders, container, false);
        initView();
        initControl();
        return view;
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_stu_orders_vp);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragment_stu_orders_tab);
    }

    private void initControl() {
        oneDfkOrdersFragment = new StuOneDfkOrdersFragment();
        oneAllOrdersFragment = new StuOneAllOrdersFragment();
        // The field outlives the view, so onCreateView can run again on the same instance;
        // clearing it keeps the list at exactly two fragments and avoids duplicates.
        mFragmentList.clear();
        mFragmentList.add(oneDfkOrdersFragment);
        mFragmentList.add(oneAllOrdersFragment);
        listTitle = new ArrayList<>();
        listTitle.add("待付款订单");
        listTitle.add("全部订单");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));//添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));
        // The child fragment manager makes the two list fragments nested children of this
        // fragment.
        adapter = new StuOneOrdersAdapter(getChildFragmentManager(), mFragmentList, listTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);//设置默认显示项
        // With only two pages, a limit of 1 keeps the page not on screen loaded while the user
        // looks at the other.
        mViewPager.setOffscreenPageLimit(1);
        // setupWithViewPager refills the tabs from the adapter's getPageTitle, so listTitle
        // decides the visible labels.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPagerl关联起来。
    }


    /**
     * The page count comes from the titles while pages come from the fragment list, so both lists
     * must have the same length and order.
     */
    class StuOneOrdersAdapter extends FragmentPagerAdapter {
        //页卡内容
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public StuOneOrdersAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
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
            return listTitle.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; with two titles, position 1 gives 1 % 2
            // = 1, which is "全部订单".
            return listTitle.get(position % listTitle.size());
        }
    }
}
