/*
 * Lists the ratings the student gave teachers, as five tabs from "很好" to "很差", each tab showing
 * its count. onCreate finds the pager and tab bar and then requests the counts. The fragments,
 * titles and adapter are built only when that request succeeds. On failure nothing is built and
 * the pager stays empty.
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
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.StuBadCommentFragment;
import com.telnonix.bkxt.fragment.StuBaddestCommentFragment;
import com.telnonix.bkxt.fragment.StuBestCommentFragment;
import com.telnonix.bkxt.fragment.StuGoodCommentFragment;
import com.telnonix.bkxt.fragment.StuMiddleCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonalRatedActivity extends TelnonixToolbarActivityTwo {
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private CourseFragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList=new ArrayList<Fragment>();
	private List<String> listTitle;
	private StuBestCommentFragment mAllRatedFragment;
	private StuGoodCommentFragment mGoodRatedFragment;
	private StuMiddleCommentFragment mMiddleRatedFragment;
	private StuBadCommentFragment mBadRatedFragment;
	private StuBaddestCommentFragment mBaddestRatedFragment;
	/**
	 * Counts read from the response under the labels "很好", "好", "中", "差" and "很差", in that field
	 * order.
	 */
	private String mAllCommentNum,mGoodCommentNum,mMiddleCommentNum,mBadCommentNum,mBaddestCommentNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_rated);
		initView();
		setCommentNumData();
	}
	
	private void setCommentNumData() {
		final UserService userService=UserService.service(this);
		AntsGet antsGet=new AntsGet();
		antsGet.setUrl("/Seqi/student_pingjiaamount.ohtml");
		// The counts are for the current member, taken from UserService.
		antsGet.param("member_id", userService.getMemberId());
		antsGet.setProgress(new PostProgress(this,null));
		antsGet.setResponse(new JsonResponse(){
			
			@Override
			public void onRequestSuccess(Request request, Record result)
			{
				// Each count is read from the "rows" record, keyed by the Chinese rating label.
				Record rows=result.getRecord("rows");
				mAllCommentNum=rows.getString("很好");
				mGoodCommentNum=rows.getString("好");
				mMiddleCommentNum=rows.getString("中");
				mBadCommentNum=rows.getString("差");
				mBaddestCommentNum=rows.getString("很差");
				// Tabs and pages are built only here, after the counts arrive.
				initControls();
			}

			@Override
			public void onRequestFailure(Request request, Throwable throwable)
			{
				
			}
			
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	/**
	 * Fragments and titles are added in the same order, so tab i always shows fragment i.
	 */
	private void initControls() {
		mAllRatedFragment=new StuBestCommentFragment();
		mGoodRatedFragment=new StuGoodCommentFragment();
		mMiddleRatedFragment=new StuMiddleCommentFragment();
		mBadRatedFragment=new StuBadCommentFragment();
		mBaddestRatedFragment=new StuBaddestCommentFragment();
		mFragmentList.add(mAllRatedFragment);
		mFragmentList.add(mGoodRatedFragment);
		mFragmentList.add(mMiddleRatedFragment);
		mFragmentList.add(mBadRatedFragment);
		mFragmentList.add(mBaddestRatedFragment);
		listTitle=new ArrayList<String>();
		// A count of "12" gives the title "很好(12)"; a missing count, read as null, prints as
		// "很好(null)".
		listTitle.add(String.format("很好(%s)", mAllCommentNum));
		listTitle.add(String.format("好(%s)", mGoodCommentNum));
		listTitle.add(String.format("中(%s)", mMiddleCommentNum));
		listTitle.add(String.format("差(%s)", mBadCommentNum));
		listTitle.add(String.format("很差(%s)", mBaddestCommentNum));
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		// setupWithViewPager below rebuilds the tabs from the adapter's page titles, so the
		// adapter's titles are what appear.
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(0)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(1)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(2)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(3)));
		mTabLayout.addTab(mTabLayout.newTab().setText(listTitle.get(4)));
		mFragmentAdapter = new CourseFragmentAdapter(getSupportFragmentManager(), mFragmentList, listTitle);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);
		// A limit of 4 keeps all five pages alive, so switching tabs never rebuilds a page.
		mViewPager.setOffscreenPageLimit(4);
		mTabLayout.setupWithViewPager(mViewPager);
	}

	private void initView() {
		mViewPager=(ViewPager)findViewById(R.id.activity_personal_rated_vp);
		mTabLayout=(TabLayout)findViewById(R.id.activity_personal_rated_tablayout);
		setToolBarText("给老师的评价");
	}
	
	/**
	 * Pages come from the list it is given; the page count comes from the title list, so the two
	 * lists must be the same length.
	 */
	class CourseFragmentAdapter extends FragmentPagerAdapter{
		
		private List<Fragment> mFragmentList;
		private List<String> listTitle;
		
		public CourseFragmentAdapter(FragmentManager fm,List<Fragment> mFragments,List<String> listTitle) {
			super(fm);
			mFragmentList=mFragments;
			this.listTitle=listTitle;
		}
		
		@Override
		public Fragment getItem(int i) {
			return mFragmentList.get(i);
		}
		
		@Override
		public int getCount() {
			return listTitle.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps the index; with five titles, position 7 gives title 2.
			return listTitle.get(position%listTitle.size());
		}
	}
}
