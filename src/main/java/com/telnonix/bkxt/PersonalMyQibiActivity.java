/*
 * Shows the member's coin balance, gift count, name and avatar above a two-tab pager of received
 * gifts and coin records. onCreate builds the collapsing header and tabs, then loadInfo fetches
 * the member record, and dumpData fills the header from it. goldNum and giftNum hold the two
 * numbers between updates, and setTextTo always renders both together. Events on the main thread
 * keep them current: a coin change refetches with refresh on, and a gift-count change replaces
 * giftNum directly. The toolbar menu opens the cash and pay screens.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.fragment.MemberGiftFragment;
import com.telnonix.bkxt.fragment.MemberGoldLogFragment;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class PersonalMyQibiActivity extends TelnonixToolbarActivityTwo {
	/**
	 * Container that the header layout is inflated into, and the parent of the view field.
	 */
	@Gum(resId = R.id.telnonix_collapsing) private FrameLayout frameLayout;
	@Gum(resId = R.id.telnonix_coordinatorLayout)	protected CoordinatorLayout coordinatorLayout;
	@Gum(resId = R.id.telnonix_appBarLayout) protected AppBarLayout appBarLayout;
	@Gum(resId = R.id.telnonix_collapsingtToolbarLayout) protected CollapsingToolbarLayout collapsingToolbarLayout;
	@Gum(resId = R.id.telnonix_viewpager) protected ViewPager viewPager;
	@Gum(resId = R.id.telnonix_tablaout) protected TabLayout tabLayout;
	/**
	 * Root of the inflated header; dumpData does nothing while it is null.
	 */
	private View view;
	/**
	 * Both counts start as "0", so the header reads zero until the request or an event supplies
	 * values.
	 */
	String goldNum = "0";
	String giftNum = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
		collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.Telnonix_TextAppearance_None);
		collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
		collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
		collapsingToolbarLayout.setExpandedTitleGravity(Gravity.TOP);
		// Inflating into frameLayout attaches the header, so view is the root that holds
		// imageView1 and textView1.
		view = getLayoutInflater().inflate(R.layout.activity_member_gold_basic, frameLayout);
		MemberGoldAdapter memberInfoAdapter = new MemberGoldAdapter(getSupportFragmentManager());
		viewPager.setAdapter(memberInfoAdapter);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_theme_color));
		tabLayout.setTabTextColors(getResources().getColor(R.color.burro_text_gray_color), getResources().getColor(R.color.app_theme_color));
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setupWithViewPager(viewPager);
		// Tab labels come from MemberGoldAdapter.getPageTitle, that is, from titles.
		tabLayout.setTabsFromPagerAdapter(memberInfoAdapter);
		loadInfo(false);
	}

	/**
	 * Reads the nested "info" record: member_gold into goldNum, member_name as the toolbar title,
	 * member_avatar loaded into imageView1.
	 */
	private void dumpData(Record result) {
		if (view != null) {
			Record bodyRecord = result.getRecord("info");
			ImageView imageView = (ImageView) this.view.findViewById(R.id.imageView1);
			goldNum = bodyRecord.getString("member_gold");
			collapsingToolbarLayout.setTitle(bodyRecord.getString("member_name"));
			// Redraws the text with the new coin value and the gift count it already holds.
			setTextTo();
			injectBitmapWithUrl(imageView, bodyRecord.getString("member_avatar"), R.drawable.loading_default, R.anim.telnonix_scale_in);
		}
	}
	
	private void setTextTo(){
		TextView tv = (TextView) view.findViewById(R.id.textView1);
		// With goldNum "120" and giftNum "3" this shows "奇币:120  |  3个礼物".
		tv.setText(String.format("奇币:%s  |  %s个礼物", goldNum,giftNum));
	}

	/**
	 * A positive defalutImage is shown right away and passed on as the fallback; zero or less
	 * clears the image. A blank url stops after the placeholder.
	 */
	public void injectBitmapWithUrl(ImageView imageView, String url, int defalutImage, int loadAnim) {
		if (defalutImage > 0) {
			imageView.setImageResource(defalutImage);
		} else {
			imageView.setImageResource(0);
		}
		// Any earlier request kept in the tag is destroyed first, so a late response cannot
		// overwrite the new image.
		BitmapGet bitmapGetPrevious = (BitmapGet) imageView.getTag();
		if (bitmapGetPrevious != null) {
			bitmapGetPrevious.destroy();
		}
		if (!Strings.isBlank(url)) {
			if (antsQueue() == null) {
				throw new RuntimeException("!!!! injectbitmap kid");
			}
			BitmapResponse response = new BitmapResponse();
			response.setDefaultImage(defalutImage);
			response.setView(imageView);
			response.setLoadAnim(loadAnim);
			BitmapGet bitmapGet = new BitmapGet(response);
			// A 100 ms delay before the network load; a memory hit below skips it.
			bitmapGet.setDelayLoad(100);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(url);
			// 绑定到view上,下次加载前可取消
			imageView.setTag(bitmapGet);
			// A bitmap already in memory is shown at once; otherwise request() loads it and the
			// response puts it into the view.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
	}

	/**
	 * reload maps to setRefresh; onCreate passes false and a coin-change event passes true.
	 */
	private void loadInfo(boolean reload) {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/member");
		antsGet.setRefresh(reload);
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record result) {
				dumpData(result);
			}

			@Override
			public void onRequestFailure(Request request, Throwable throwable) {
				// On failure the header keeps its zero counts and shows only a message.
				tips("加载数据失败");
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}
	
	@Override
	public void onEventMainThread(BurroEvent event) {
		if (event.getCode()==BurroEvent.GOLD_CHANHE) {
			loadInfo(true);
		}else if (event.getCode()==BurroEvent.GIFT_NUM_CHANGE) {
			// The event's payload must be a String, or this cast throws.
			giftNum=(String)event.getAssign();
			setTextTo();
		}
		
	}

	@Override
	protected int layoutFrameResId() {
		return R.layout.activity_gold_info;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_gold_log, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOk = true;
		if (item.getItemId() == R.id.action_cash) {
			startActivity(new Intent(this,MemberCashActivity.class));
		}else if (item.getItemId() == R.id.action_pay) {
			startActivity(new Intent(this,MemberPayActivity.class));
		}else {
			isOk = super.onOptionsItemSelected(item);
		}
		return isOk;
	}
	
	/**
	 * Index 0 is the gift list; every other index gets the coin log, and getCount limits it to two
	 * pages.
	 */
	class MemberGoldAdapter extends FragmentPagerAdapter {

		public MemberGoldAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			if (index==0) {
				return new MemberGiftFragment();
			}
			return new MemberGoldLogFragment();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Reads titles by position, so its order must match getItem's.
			return titles[position];
		}
	}
	
	/**
	 * An instance field, set when the activity is built and before the adapter reads it.
	 */
	String[] titles = new String[] { "收到礼物","奇币明细"};
}
