/*
 * Hosts two order lists in a ViewPager with a fixed TabLayout: StuMoreDfkOrdersFragment on page 0
 * and StuMoreAllOrdersFragment on page 1. onCreateView inflates the layout, then initView finds
 * the pager and tab views, then initControl builds the pages and titles and wires them together.
 * This order matters because initControl dereferences the views that initView assigns. The inner
 * adapter holds the same two list objects the fragment fills.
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

public class StuMoreOrdersFragment extends TelnonixFragment {
    private View view;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private StuMoreOrdersAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stu_more_orders, container, false);
        initView();
        initControl();
        return view;
    }

    private void initView() {
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_stu_more_orders_vp);
        mTabLayout = (TabLayout) view.findViewById(R.id.fragment_stu_more_orders_tab);
    }

    private StuMoreDfkOrdersFragment moreDfkOrdersFragment;
    private StuMoreAllOrdersFragment moreAllOrdersFragment;
    /**
     * Created once per fragment instance and cleared in initControl, so a repeated onCreateView
     * does not append a second pair of pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> listTitle;

    private void initControl() {
        moreDfkOrdersFragment = new StuMoreDfkOrdersFragment();
        moreAllOrdersFragment = new StuMoreAllOrdersFragment();
        mFragmentList.clear();
        mFragmentList.add(moreDfkOrdersFragment);
        mFragmentList.add(moreAllOrdersFragment);
        listTitle = new ArrayList<>();
        listTitle.add("待付款订单");
        listTitle.add("全部订单");

        // 设置TabLayout的模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));

        // getChildFragmentManager keeps the pages as children of this fragment.
        adapter = new StuMoreOrdersAdapter(getChildFragmentManager(), mFragmentList, listTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // setupWithViewPager fills the tabs from the adapter's getPageTitle and keeps tab
        // selection and page position in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class StuMoreOrdersAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public StuMoreOrdersAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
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
            // The count comes from listTitle while getItem indexes mFragmentList, so the two lists
            // must stay the same length or getItem throws IndexOutOfBoundsException.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For in-range positions the modulo changes nothing (1 % 2 = 1); an empty listTitle
            // would throw ArithmeticException.
            return listTitle.get(position % listTitle.size());
        }
    }
}
