/*
 * Shows the user's orders: a segmented control in the toolbar switches between one-to-one orders
 * and group classes. The segment control swaps the two fragments in activity_stu_orders_fl. The
 * home button finishes the screen.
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
import com.telnonix.bkxt.fragment.StuOneOrdersFragment;

import java.util.ArrayList;

public class PersonalOrdersActivity extends TelnonixActivity {
	private String[] titles = new String[] { "一对一", "多人团" };
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private SegmentTabLayout segmentTabLayout;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_orders);
		
		toolbar = (Toolbar) findViewById(R.id.activity_stu_orders_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Whatever fragments the container already holds go to removeFragments before the two new
		// ones are added.
		removeFragments(fragmentsIn(R.id.activity_stu_orders_fl));
		StuOneOrdersFragment oneOrdersFragment=new StuOneOrdersFragment();
		mFragments.add(oneOrdersFragment);
		MoreClassFragment moreClassFragment=new MoreClassFragment();
		mFragments.add(moreClassFragment);
		// Inflated with no parent; it gets its size only from the layout params given when it
		// becomes the custom view.
		segmentTabLayout = (SegmentTabLayout) getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
		// titles and mFragments are in the same order, so segment 0 shows StuOneOrdersFragment and
		// segment 1 shows MoreClassFragment.
		segmentTabLayout.setTabData(titles, getSupportFragmentManager(), R.id.activity_stu_orders_fl, mFragments);
		segmentTabLayout.setCurrentTab(0);
		
		segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position)
			{
				// Selecting segment 0 or 1 sets that segment as current again; any other position
				// does nothing.
				if (position==0) {
					segmentTabLayout.setCurrentTab(0);
				}
				if (position==1) {
					segmentTabLayout.setCurrentTab(1);
				}
			}
			
			@Override
			public void onTabReselect(int position)
			{
				
			}
		});
		
		
		invalidateOptionsMenu();
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// Wraps its width, is 32 dp tall (converted to pixels for this screen) and is centred in
		// the toolbar.
		Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				AppUtils.dip2px(this, 32), Gravity.CENTER);
		getSupportActionBar().setCustomView(segmentTabLayout, layoutParams);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.search_back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isOk = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			isOk = super.onOptionsItemSelected(item);
		}
		return isOk;
	}
}
