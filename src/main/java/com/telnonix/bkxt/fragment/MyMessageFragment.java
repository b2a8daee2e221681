/*
 * Hosts a two-page pager of message lists, a personal page and a system page, with a row of tabs
 * above it and a sliding underline below. onCreateView inflates the layout and then calls
 * initView, initControls and initTabLineWidth in that order; initView must come before
 * initControls because initControls uses the views it looks up. Tapping a tab or swiping moves the
 * pager. onPageSelected recolours the tab titles and stores currentIndex, and onPageScrolled reads
 * currentIndex and screenWidth to place the underline.
 */
package com.telnonix.bkxt.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends TelnonixFragment{
	
	private MessageFragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private PersonalMessageFragment mPersonalMessageFragment;
	private SystemMessageFragment mSystemMessageFragment;
	
	private ViewPager mViewPager;
	
	private LinearLayout mPersonalLayout;				//个人消息
	private LinearLayout mSystemLayout;					//系统消息
	private TextView     mPersonalTextView;
	private TextView 	 mSystemTextView;
	private ImageView 	 mTabLineIv;
	
	
	private View messageView;
	/**
	 * Page last reported by onPageSelected, 0 or 1; onPageScrolled chooses its underline formula
	 * from this value together with the scroll position.
	 */
	private int currentIndex;
	/**
	 * Display width in pixels, set by initTabLineWidth. It stays 0 until that call, and every
	 * underline size and position is derived from it.
	 */
	private int screenWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		messageView = inflater.inflate(R.layout.fragment_my_message, container, false);
		initView();
		initControls();
		initTabLineWidth();
		return messageView;
	}
	
	private void initControls(){
		mPersonalMessageFragment = new PersonalMessageFragment();
		mSystemMessageFragment = new SystemMessageFragment();
		
		// The list is a field that outlives the view, so clearing it first keeps it at exactly two
		// entries if the view is created again for the same fragment instance.
		mFragmentList.clear();
		mFragmentList.add(mPersonalMessageFragment);
		mFragmentList.add(mSystemMessageFragment);
		
		// The adapter is built on this fragment's child manager, and it shares the same list
		// instance.
		mFragmentAdapter = new MessageFragmentAdapter(getChildFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Both titles are set back to grey first, so only the selected title ends up in
				// the highlight colour.
				resetTextColor();
				switch (position) {
				case 0:
					mPersonalTextView.setTextColor(Color.parseColor("#1fbdb6"));
					break;
				case 1:
					mSystemTextView.setTextColor(Color.parseColor("#1fbdb6"));
				default:
					break;
				}
				currentIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
				// Each tab is half the screen wide and the underline a quarter wide, so a margin
				// of screenWidth/8 centres the line in a tab. With screenWidth 1080: page 0 at
				// offset 0 gives 135, and halfway through a swipe (offset 0.5) gives 135 + 270 =
				// 405.
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int)(screenWidth / 8 
							+ (positionOffset * (screenWidth * 1.0 / 2) 
									+ currentIndex * (screenWidth / 2)));
				}else if(currentIndex == 1 && position == 0){
					/*
					 * positionOffset (1.0 - 0.0)     ~    (2.0 - 1.0)
					 * offset         1.0             ~    0
					 */
					lp.leftMargin = (int)(-((1.0f - positionOffset) * (screenWidth * 1.0 / 2))
							+ currentIndex * (screenWidth / 2) + (screenWidth / 8));
				}else if(currentIndex == 1 && position == 1){
					// When swiping back from page 1, position is 0 and the branch above applies:
					// -(1 - offset) * w/2 + w/2 + w/8 reduces to offset * w/2 + w/8, the same as
					// the first branch, so the line tracks the finger both ways. This branch
					// covers page 1 itself: offset 0 gives 540 + 135 = 675 for a width of 1080.
					lp.leftMargin = (int)(positionOffset * (screenWidth * 1.0 / 2)
							+ currentIndex * (screenWidth  / 2)) + (screenWidth / 8);
				}
				// Any other pair of position and currentIndex leaves lp unchanged, so the line
				// stays where it was.
				mTabLineIv.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// A tap only moves the pager; the colour change and the underline movement come from the
		// page-change listener above.
		mPersonalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		mSystemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void initTabLineWidth(){
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getTelnonixActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// A quarter of the screen width, which fits the layout onPageScrolled assumes: w/8 margin
		// + w/4 line + w/8 = w/2, one tab.
		lp.width = screenWidth / 4;
		mTabLineIv.setLayoutParams(lp);
	}
	
	private void initView(){
		mViewPager = (ViewPager) messageView.findViewById(R.id.fragment_my_message_vp);
		//初始化底部
		mTabLineIv = (ImageView) messageView.findViewById(R.id.fragment_my_message_iv_buttom);
		//点击LinearLayout
		mPersonalLayout = (LinearLayout) messageView.findViewById(R.id.fragment_my_message_rl_personal);
		mSystemLayout = (LinearLayout) messageView.findViewById(R.id.fragment_my_message_rl_system);
		//字体颜色设置
		mPersonalTextView = (TextView) messageView.findViewById(R.id.fragment_my_message_tv_personal);
		mSystemTextView = (TextView) messageView.findViewById(R.id.fragment_my_message_tv_system);
	}
	
	/**
	 * Serves pages straight from the list it is given, so page order follows the adds in
	 * initControls and getCount is that list's size, 2 here.
	 */
	class MessageFragmentAdapter extends FragmentPagerAdapter{

		private List<Fragment> fragmentList = new ArrayList<Fragment>();
		
		public MessageFragmentAdapter(FragmentManager fm,List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
	}

	/**
	 * Puts both tab titles in the unselected grey.
	 */
	private void resetTextColor(){
		mPersonalTextView.setTextColor(Color.parseColor("#4a4a4a"));
		mSystemTextView.setTextColor(Color.parseColor("#4a4a4a"));
	}
}
