/*
 * Hosts a three-tab segment control whose pages are a notice list, a people-discovery list and a
 * posts list, and uploads the device's position whenever the view is built. Location() shows an
 * overlay with a status text, asks LocationHelper for a fix, and on success hides the overlay and
 * hands the coordinates to saveLocaton, which posts them and broadcasts LOC_CHANGE whether or not
 * the post succeeds. lastLocationTime is shared by these steps and by onEventMainThread, which
 * switches tabs on LXR_INDEX and re-locates when the last fix is over five minutes old or when a
 * login leaves the user logged in. The options menu exists only while the third tab is shown.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.MemberDtPublishActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class BuKeMessageFragment extends TelnonixFragment {

	/**
	 * Inflated on its own in onCreateView with no parent, so it is set before onViewCreated fills
	 * it with tabs.
	 */
	SegmentTabLayout segmentTabLayout;
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout;
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.textView1)
	TextView textView;
	/**
	 * Tab labels, in the same order as the three fragments added to mFragments in onViewCreated.
	 */
	private String[] titles = { "消息", "人 ", "动态" };
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Starts at 0, so the first LXR_INDEX event always sees more than five minutes elapsed and
	 * triggers a new fix.
	 */
	long lastLocationTime = 0;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fragments from an earlier view of this fragment are taken out of the activity first, so
		// rebuilding the view does not leave old tab pages attached alongside the new ones.
		getTelnonixActivity().removeFragments(mFragments);
		mFragments.clear();
		AppNoticeFragment messageFragment = new AppNoticeFragment();
		mFragments.add(messageFragment);
		SocialDiscoveryMemberFragment socialDiscoveryMemberFragment = new SocialDiscoveryMemberFragment();
		mFragments.add(socialDiscoveryMemberFragment);
		SocialDiscoveryDtFragment socialDiscoveryDtFragment = new SocialDiscoveryDtFragment();
		mFragments.add(socialDiscoveryDtFragment);
		segmentTabLayout.setTabData(titles, getTelnonixActivity()
				.getSupportFragmentManager(), R.id.frameLayout1, mFragments);
		// Index 1 opens on the second tab rather than the first.
		segmentTabLayout.setCurrentTab(1);
		Location();
	}

	protected void Location() {
		// A new helper is made on every call, including retries, and the listener stops it after
		// its first result so each helper delivers at most one fix.
		final LocationHelper locationHelper = new LocationHelper(getContext());
		locationHelper.onCreate(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (locationHelper != null) {
					locationHelper.stop();
				}
				// Location results can arrive after the screen is gone, and the views below must
				// not be touched then.
				if (getTelnonixActivity() != null) { // 界面还存在
					if (LocationHelper.isError(location)) {
						// On failure the overlay stays visible, and the retry button runs the
						// whole Location() cycle again.
						button.setVisibility(View.VISIBLE);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Location();
							}
						});
						textView.setText("定位失败");
						return;
					}
					String latString = String.valueOf(location.getLatitude());
					String lonString = String.valueOf(location.getLongitude());
					if (Strings.isBlank(latString)
							|| Strings.isBlank(lonString)) {
						button.setVisibility(View.VISIBLE);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Location();
							}
						});
						textView.setText("定位失败");
						return;
					}
					// A usable fix hides the overlay, and the time is recorded before the upload
					// so the five-minute check counts from this fix.
					relativeLayout.setVisibility(View.INVISIBLE);
					LocationHelper.Location dataLocation = new LocationHelper.Location();
					dataLocation.setLatitude(latString);
					dataLocation.setLongitude(lonString);
					lastLocationTime = System.currentTimeMillis();
					saveLocaton(dataLocation);
				}
			}
		});
		// The overlay is reset before requesting the fix, so a retry hides its own button until
		// the next result.
		relativeLayout.setVisibility(View.VISIBLE);
		button.setVisibility(View.INVISIBLE);
		textView.setText("定位中");
		locationHelper.location();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover, container,
				false);
		segmentTabLayout = (SegmentTabLayout) inflater.inflate(
				R.layout.telnonix___segment_view, null);
		return view;
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// The event's assigned value must be an Integer tab index, and the menu is invalidated so
		// onCreateOptionsMenu re-checks which tab is current.
		if (event.getCode() == BurroEvent.LXR_INDEX) {
			segmentTabLayout.setCurrentTab((Integer) event.getAssign());
			getActivity().invalidateOptionsMenu();
			// 1000 * 60 * 5 = 300000 ms; a fix taken at time T is refreshed only by an event
			// arriving after T + 300000.
			if (System.currentTimeMillis() - lastLocationTime > 1000 * 60 * 5) {
				// 超过5分钟 会自动去定位 刷新
				Location();
			}

		}
		if (event.getCode() == BurroEvent.LOG_IN_OUT) {
			if (UserService.service(getContext()).isLogin()) {
				Location();
			}
		}
	}

	/**
	 * A null location sends nothing and broadcasts nothing.
	 */
	public void saveLocaton(final LocationHelper.Location location) {
		if (location != null) {
			AntsPost antsPost = new AntsPost();
			antsPost.setUrl("/BookMis/app/tb/member/location");
			antsPost.param("latitude", location.getLatitude());
			antsPost.param("longitude", location.getLongitude());
			antsPost.setResponse(new BurroPostResponse() {
				@Override
				public void process(boolean success, String msg, Record data,
						Record bodyRecord) {

					// process runs for both success and failure replies, so any server answer
					// resets the timer, but a network failure (onRequestFailure) does not.
					lastLocationTime = System.currentTimeMillis();
					EventBus.getDefault().post(
							BurroEvent.event(BurroEvent.LOC_CHANGE, location));
				}

				@Override
				public void onRequestFailure(Request request, Throwable t) {
					EventBus.getDefault().post(
							BurroEvent.event(BurroEvent.LOC_CHANGE, location));
				}
			});
			antsPost.setAntsQueue(antsQueue());
			antsPost.request();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only the third tab (index 2) gets the add action.
		if (segmentTabLayout.getCurrentTab() == 2) {
			inflater.inflate(R.menu.menu_dt_add, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isStart = true;
		// The add action returns true even when another tab is current, so it is consumed without
		// starting anything.
		if (item.getItemId() == R.id.action_add) {
			if (segmentTabLayout.getCurrentTab() == 2) {
				startActivity(new Intent(getActivity(),
						MemberDtPublishActivity.class));
			}
		} else {
			isStart = super.onOptionsItemSelected(item);
		}
		return isStart;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

}
