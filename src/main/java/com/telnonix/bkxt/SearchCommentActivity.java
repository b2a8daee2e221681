/*
 * Shows a teacher's ratings split into five tabs, from best to worst. onCreate binds the pager and
 * tab views, then asks the server for the count in each rating category for the teacher_id intent
 * extra. Only the success callback runs initControls, which builds five fragments that each get
 * the same teacher_id, writes the counts into the tab titles and attaches the adapter. On failure
 * nothing is built and the pager stays empty. The fragment list and the title list must stay in
 * the same order, because the adapter indexes both by position.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.fragment.SearchBadCommentFragment;
import com.telnonix.bkxt.fragment.SearchBaddestCommentFragment;
import com.telnonix.bkxt.fragment.SearchBestCommentFragment;
import com.telnonix.bkxt.fragment.SearchGoodCommentFragment;
import com.telnonix.bkxt.fragment.SearchMiddleCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchCommentActivity extends TelnonixToolbarActivityTwo{
	
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private SearchCommentAdapter mFragmentAdapter;
	private SearchBestCommentFragment mBestCommentFragment;
	private SearchGoodCommentFragment mGoodCommentFragment;
	private SearchMiddleCommentFragment mMiddleCommentFragment;
	private SearchBadCommentFragment mBadCommentFragment;
	private SearchBaddestCommentFragment mBaddestCommentFragment;
	/**
	 * Counts are kept as the strings from the response and are used only in the tab titles.
	 */
	private String mBestCommentNum,mGoodCommentNum,mMiddleCommentNum,mBadCommentNum,mBaddestCommentNum;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private List<String> listTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_rated);
		setToolBarText("更多评价");
		initView();
		setCommentNumData();
	}

	private void setCommentNumData() {
		// The launching intent must carry extras holding teacher_id; getExtras() returns null
		// otherwise, and the getString call then throws.
		String teacherIdString = getIntent().getExtras().getString("teacher_id");
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/pingjiaamount.ohtml");
		antsGet.param("member_id", teacherIdString);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {
			
			@Override
			public void onRequestSuccess(Request request, Record t) {
				// The "rows" record holds one count for each rating category, keyed by the
				// category labels read below.
				Record record = t.getRecord("rows");
				mBestCommentNum = record.getString("很好");
				mGoodCommentNum = record.getString("好评");
				mMiddleCommentNum = record.getString("中评");
				mBadCommentNum = record.getString("差评");
				mBaddestCommentNum =  record.getString("很差");
				// Runs only after the counts have arrived, so the titles never show unset counts.
				initControls();
			}
			
			@Override
			public void onRequestFailure(Request request, Throwable t) { }
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	private void initControls() {
		String teacherIdString = getIntent().getExtras().getString("teacher_id");
		// Each fragment gets its own Bundle holding the same teacher_id, which it can read back
		// from its arguments.
		mBestCommentFragment = new SearchBestCommentFragment();
		Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherIdString);
        mBestCommentFragment.setArguments(bundle);
		mGoodCommentFragment = new SearchGoodCommentFragment();
		Bundle bundle2 = new Bundle();
        bundle2.putString("teacher_id", teacherIdString);
        mGoodCommentFragment.setArguments(bundle2);
		mMiddleCommentFragment = new SearchMiddleCommentFragment();
		Bundle bundle3 = new Bundle();
        bundle3.putString("teacher_id", teacherIdString);
        mMiddleCommentFragment.setArguments(bundle3);
		mBadCommentFragment = new SearchBadCommentFragment();
		Bundle bundle4 = new Bundle();
        bundle4.putString("teacher_id", teacherIdString);
        mBadCommentFragment.setArguments(bundle4);
		mBaddestCommentFragment = new SearchBaddestCommentFragment();
		Bundle bundle5 = new Bundle();
        bundle5.putString("teacher_id", teacherIdString);
        mBaddestCommentFragment.setArguments(bundle5);
		// The order added here fixes the pager positions: 0 is the best rating and 4 is the worst.
		// It must match the title order below.
		mFragmentList.add(mBestCommentFragment);
		mFragmentList.add(mGoodCommentFragment);
		mFragmentList.add(mMiddleCommentFragment);
		mFragmentList.add(mBadCommentFragment);
		mFragmentList.add(mBaddestCommentFragment);
		listTitle = new ArrayList<String>();
		// Each title is the label followed by its count; a count of "12" gives the title 很好(12).
		listTitle.add(String.format("很好(%s)", mBestCommentNum));
		listTitle.add(String.format("好(%s)", mGoodCommentNum));
		listTitle.add(String.format("中(%s)", mMiddleCommentNum));
		listTitle.add(String.format("差(%s)", mBadCommentNum));
		listTitle.add(String.format("很差(%s)", mBaddestCommentNum));
		// MODE_FIXED gives all five tabs an equal share of the width, with no scrolling.
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(2)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(3)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(4)));
		mFragmentAdapter = new SearchCommentAdapter(getSupportFragmentManager(), mFragmentList, listTitle);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);
		// A limit of 4 keeps the current page plus the other four alive, so all five fragments
		// stay created while the user switches tabs.
		mViewPager.setOffscreenPageLimit(4);
		// Links swipes and tab taps both ways; the tab labels come from the adapter's
		// getPageTitle.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.activity_personal_rated_vp);
		mTabLayout = (TabLayout)findViewById(R.id.activity_personal_rated_tablayout);
	}
	
	/**
	 * Pager adapter that holds references to the activity's fragment and title lists and serves
	 * each page by its position.
	 */
	class SearchCommentAdapter extends FragmentPagerAdapter {
		
		private List<Fragment> mFragmentList;
		private List<String> listTitle;
		
		public SearchCommentAdapter(FragmentManager fm,
				List<Fragment> mFragmentsingFragmentFragment, List<String> listTitle) {
			super(fm);
			this.mFragmentList = mFragmentsingFragmentFragment;
			this.listTitle = listTitle;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			// The page count comes from the title list, which holds five entries, the same number
			// as the fragment list.
			return listTitle.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the title list; the pager only asks for positions
			// 0 to 4, so it returns the title at that position.
			return listTitle.get(position % listTitle.size());
		}

	}
}
