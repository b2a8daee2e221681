/*
 * Shows four subject fragments in a ViewPager with fixed tabs. Fragments and titles are kept in
 * two parallel lists passed to a FragmentPagerAdapter, whose count comes from the title list, so
 * both lists must keep the same length and order. getCityString exposes the city extra with a
 * fallback label.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.fragment.ArticalSubjectFragment;
import com.telnonix.bkxt.fragment.HighSubjectFragment;
import com.telnonix.bkxt.fragment.MiddleSubjectFragment;
import com.telnonix.bkxt.fragment.PrimarySubjectFragment;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * 全部科目：小学、初中、高中、艺术四个tab，城市来自首页("select_city")
 */
public class AllSubjectActivity extends TelnonixToolbarActivityTwo {
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Title i labels the fragment at index i of mFragmentList.
	 */
	private List<String> listTitle = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_subject);
		setToolBarText("全部科目");
		mViewPager = (ViewPager) findViewById(R.id.activity_all_subject_vp);
		mTabLayout = (TabLayout) findViewById(R.id.activity_all_subject_tablayout);

		mFragmentList.add(new PrimarySubjectFragment());
		mFragmentList.add(new MiddleSubjectFragment());
		mFragmentList.add(new HighSubjectFragment());
		mFragmentList.add(new ArticalSubjectFragment());
		listTitle.add("小学");
		listTitle.add("初中");
		listTitle.add("高中");
		listTitle.add("艺术");
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mViewPager.setAdapter(new SubjectFragmentAdapter(getSupportFragmentManager(), mFragmentList, listTitle));
		mViewPager.setCurrentItem(0);
		// A limit of 3 keeps all four pages alive once created, so switching tabs does not rebuild
		// their views.
		mViewPager.setOffscreenPageLimit(3);
		// Tab labels come from getPageTitle, so this runs after the adapter is set.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	/**
	 * 首页选择的城市，未选择时为"城市"
	 */
	public String getCityString() {
		String city = getIntent().getStringExtra("select_city");
		// A blank or missing extra gives "城市".
		return Strings.isBlank(city) ? "城市" : city;
	}

	class SubjectFragmentAdapter extends FragmentPagerAdapter {

		private List<Fragment> mFragmentList;
		private List<String> listTitle;

		public SubjectFragmentAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> listTitle) {
			super(fm);
			mFragmentList = mFragments;
			this.listTitle = listTitle;
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the instance created in onCreate; FragmentPagerAdapter asks for it only when
			// the manager does not already hold that page's fragment.
			return mFragmentList.get(i);
		}

		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}
	}
}
