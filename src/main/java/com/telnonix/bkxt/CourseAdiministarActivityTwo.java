/*
 * Makes the toolbar the action bar with an up arrow and no title, then removes fragments left in
 * the container and builds the two management fragments. A SegmentTabLayout is inflated to switch
 * those fragments inside activity_course_administar_two_fl, and it sits centered in the toolbar as
 * the custom view. The up button finishes the screen.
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
import com.telnonix.bkxt.fragment.MoreCourseAdministarFragment;
import com.telnonix.bkxt.fragment.OneCourseAdministarFragment;

import java.util.ArrayList;

/**
 * 课程管理: a segment switch in the toolbar selects between the one-to-one and group course
 * management fragments.
 */
public class CourseAdiministarActivityTwo extends TelnonixActivity {
    private SegmentTabLayout segmentTabLayout;
    private String[] titles = {"一对一", "多人团"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_administar_two);
        toolbar = (Toolbar) findViewById(R.id.activity_course_administar_two_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fragments still listed in the container are removed first, so the new pair does not end
        // up on top of older instances.
        removeFragments(fragmentsIn(R.id.activity_course_administar_two_fl));
        // The order must match titles: index 0 is 一对一 and index 1 is 多人团.
        mFragments.add(new OneCourseAdministarFragment());
        mFragments.add(new MoreCourseAdministarFragment());

        segmentTabLayout = (SegmentTabLayout) getLayoutInflater().inflate(
                R.layout.telnonix___segment_view_ext, null);
        // The tab layout swaps these fragments inside activity_course_administar_two_fl.
        segmentTabLayout.setTabData(titles, getSupportFragmentManager(),
                R.id.activity_course_administar_two_fl, mFragments);

        // The one-to-one tab is shown first.
        segmentTabLayout.setCurrentTab(0);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Setting the picked tab as current is what makes the layout show the matching
                // fragment; reselecting a tab does nothing.
                segmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Wraps its width and is 32dp tall, converted to pixels for this screen's density by
        // dip2px, centered in the toolbar.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 32),
                Gravity.CENTER);
        getSupportActionBar().setCustomView(segmentTabLayout, lp);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen, but the call still returns whatever super reports.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
