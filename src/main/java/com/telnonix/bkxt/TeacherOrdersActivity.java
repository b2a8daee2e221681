/*
 * Shows the teacher's orders as two tabs, one-to-one and group, switched by a segment control
 * placed in the toolbar as a custom view. The titles array and mFragments share one order, so tab
 * 0 is OneOrdersFragment and tab 1 is MoreClassFragment. The segment control swaps them inside
 * activity_teacher_orders_fl through the support fragment manager.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.fragment.MoreClassFragment;
import com.telnonix.bkxt.fragment.OneOrdersFragment;

import java.util.ArrayList;

public class TeacherOrdersActivity extends TelnonixActivity {
    private SegmentTabLayout segmentTabLayout;
    /**
     * The index order here must match the order of mFragments.
     */
    private String[] titles = {"一对一", "多人团"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_orders);
        toolbar = (Toolbar) findViewById(R.id.activity_teacher_orders_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fragments already in the container are removed before the new ones are created, so the
        // two new instances do not stack on top of them.
        removeFragments(fragmentsIn(R.id.activity_teacher_orders_fl));

        OneOrdersFragment allOrdersFragment = new OneOrdersFragment();
        mFragments.add(allOrdersFragment);

        MoreClassFragment moreClassFragment = new MoreClassFragment();
        mFragments.add(moreClassFragment);

        segmentTabLayout = (SegmentTabLayout) getLayoutInflater().inflate(
                R.layout.telnonix___segment_view_ext, null);
        // The tab layout is given the fragment manager and the container id, so selecting a tab
        // swaps the shown fragment as well as the highlight.
        segmentTabLayout.setTabData(titles, getSupportFragmentManager(),
                R.id.activity_teacher_orders_fl, mFragments);

        // The one-to-one tab is shown first.
        segmentTabLayout.setCurrentTab(0);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    segmentTabLayout.setCurrentTab(0);
                }
                if (position == 1) {
                    segmentTabLayout.setCurrentTab(1);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        invalidateOptionsMenu();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The segment control is centered in the toolbar at its own width and a height of 32dp.
        android.support.v7.widget.Toolbar.LayoutParams lp = new android.support.v7.widget.Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 32),
                Gravity.CENTER);
        getSupportActionBar().setCustomView(segmentTabLayout, lp);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and super is still called afterwards with the same item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
