/*
 * Hosts two tabbed pages, followed teachers and followed friends, in a ViewPager linked to a
 * TabLayout. onCreateView inflates the layout, initView then looks up both widgets, and
 * initControl then builds the pages, titles and adapter. That order is required because
 * initControl works on the widgets that initView assigns.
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

public class StudentFocusTeacherFragment extends TelnonixFragment {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private StuFocusTeacherAdapter adapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    // 老师
    private PersonalCollectFragment myFocusTeacherFragment;
    // 好友
    private StudentCollectFragment myFocusFriendeFragment;
    private List<String> listTitle;
    private View view;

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
        myFocusTeacherFragment = new PersonalCollectFragment();
        myFocusFriendeFragment = new StudentCollectFragment();
        // The list is a field that outlives the view, so clearing it stops a second onCreateView,
        // which builds fresh fragments, from appending two more pages after the old ones.
        mFragmentList.clear();
        mFragmentList.add(myFocusTeacherFragment);
        mFragmentList.add(myFocusFriendeFragment);

        listTitle = new ArrayList<>();
        listTitle.add("关注的老师");
        listTitle.add("关注的好友");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are added by hand, but setupWithViewPager below rebuilds the tab row from the
        // adapter's page titles.
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));
        // The child fragment manager is used because the two pages live inside this fragment.
        adapter = new StuFocusTeacherAdapter(getChildFragmentManager(), mFragmentList, listTitle);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With two pages and a limit of 1, the page not shown is kept alive as well, so switching
        // tabs does not recreate its list.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);


    }

    class StuFocusTeacherAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<String> listTitle;

        public StuFocusTeacherAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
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
            // The count comes from the title list while getItem reads the fragment list, so both
            // lists must keep the same length, two here.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo leaves positions that are in range unchanged; for example, with 2 titles
            // position 1 gives 1 % 2 = 1.
            return listTitle.get(position % listTitle.size());
        }
    }
}
