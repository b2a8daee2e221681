/*
 * Hosts three child list fragments under a segmented tab bar and finds the device's location for
 * them. onViewCreated builds the children and starts location(), which shows a status overlay and
 * asks LocationHelper for one fix. A usable fix hides the overlay and goes to saveLocation; a
 * failed one shows a retry button. saveLocation posts the coordinates to the server and then
 * broadcasts them as a LOC_CHANGE event that the child lists listen for. lastLocationTime is
 * shared by the fix callback, the upload callback and the five-minute re-locate check in
 * onEventMainThread, and the options menu changes with the selected tab.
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
import com.telnonix.bkxt.SocialGroupCreateActivity;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class SocialDiscoveryFragment extends TelnonixFragment {

    /**
     * Retry control inside the status overlay; it is shown only after a failed fix, and its click
     * calls location() again.
     */
    @Gum(resId = R.id.button1)
    Button button;

    /**
     * Status overlay; it is made visible while locating and on failure, and set INVISIBLE once a
     * usable fix arrives.
     */
    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout;

    @Gum(resId = R.id.textView1)
    TextView textView;

    SegmentTabLayout segmentTabLayout;

    /**
     * Tab order must match the order fragments are added in onViewCreated; the menu code relies on
     * index 0 and index 1 as well.
     */
    private String[] titles = {"动态", " 人 ", "群组"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first so that recreating the view does not append a second set of three
        // fragments.
        mFragments.clear();
        SocialDiscoveryDtFragment dtFragment = new SocialDiscoveryDtFragment();
        mFragments.add(dtFragment);
        SocialDiscoveryMemberFragment memberFragment = new SocialDiscoveryMemberFragment();
        mFragments.add(memberFragment);
        SocialDiscoveryGroupFragment groupFragment = new SocialDiscoveryGroupFragment();
        mFragments.add(groupFragment);
        // The child fragments are placed into frameLayout1 through the activity's support fragment
        // manager.
        segmentTabLayout.setTabData(titles, getTelnonixActivity().getSupportFragmentManager(), R.id.frameLayout1, mFragments);
        // Starts on tab 1, the member list, for which onCreateOptionsMenu adds no menu items.
        segmentTabLayout.setCurrentTab(1);
        location();
    }

    protected void location() {
        // Each call, including every retry, creates its own helper and listener.
        LocationHelper helper = new LocationHelper(getContext());
        helper.onCreate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped on the first callback so that each call handles only one fix.
                if (helper != null) {
                    helper.stop();
                }
                // UI work is skipped when the fragment no longer has a host activity.
                if (getTelnonixActivity() != null) {
                    if (LocationHelper.isError(location)) {
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                location();
                            }
                        });
                        textView.setText("定位失败");
                    } else {
                        String latitude = String.valueOf(location.getLatitude());
                        String longitude = String.valueOf(location.getLongitude());
                        if (!Strings.isBlank(latitude) && !Strings.isBlank(longitude)) {
                            relativeLayout.setVisibility(View.INVISIBLE);
                            LocationHelper.Location loc = new LocationHelper.Location();
                            loc.setLatitude(latitude);
                            loc.setLongitude(longitude);
                            // Stamped here when a fix arrives and again when the upload succeeds.
                            lastLocationTime = System.currentTimeMillis();
                            saveLocation(loc);
                        } else {
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    location();
                                }
                            });
                            textView.setText("定位失败");
                        }
                    }
                }
            }
        });
        // Runs before the request starts, so the overlay shows the locating text with the retry
        // button hidden until the callback decides.
        relativeLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.INVISIBLE);
        textView.setText("定位中");
        helper.location();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Inflated with a null parent, so it is not attached to the returned view.
        segmentTabLayout = (SegmentTabLayout) inflater.inflate(R.layout.telnonix___segment_view, null);
        return view;
    }

    /**
     * Time of the last fix in milliseconds; the starting value of 0 makes the first DISCOVER_INDEX
     * event always re-locate.
     */
    long lastLocationTime = 0;

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.DISCOVER_INDEX) {
            // The event's payload is the tab index to select; invalidating the menu makes
            // onCreateOptionsMenu rebuild it for that tab.
            segmentTabLayout.setCurrentTab((int) event.getAssign());
            getActivity().invalidateOptionsMenu();
            // For example, with the last fix at t, an event at t+200000 ms does nothing and one at
            // t+310000 ms locates again.
            if (System.currentTimeMillis() - lastLocationTime > 300000) {//五分钟定位一次
                location();
            }
        }
        //登陆后重新定位
        if (event.getCode() == BurroEvent.LOG_IN_OUT && UserService.service(getContext()).isLogin()) {
            location();
        }
    }

    /**
     * A null location does nothing. LOC_CHANGE is posted whether the upload succeeds or fails, so
     * the child lists still refresh with the new coordinates; only success updates
     * lastLocationTime again.
     */
    public void saveLocation(final LocationHelper.Location location) {
        if (location != null) {
            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/tb/member/location");
            antsPost.param("latitude", location.getLatitude());
            antsPost.param("longitude", location.getLongitude());
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record body) {
                    lastLocationTime = System.currentTimeMillis();
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOC_CHANGE, location));
                }

                @Override
                public void onRequestFailure(Request request, Throwable t) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOC_CHANGE, location));
                }
            });
            // The request runs on the fragment's antsQueue().
            antsPost.setAntsQueue(antsQueue());
            antsPost.request();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Tab 1 gets no items, tab 0 inflates menu_dt_add, and any other index inflates menu_add.
        int index = segmentTabLayout.getCurrentTab();
        if (index != 1) {
            if (index == 0) {
                inflater.inflate(R.menu.menu_dt_add, menu);
            } else {
                inflater.inflate(R.menu.menu_add, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        // Index 0 opens the publish screen; any other index opens group creation.
        if (id == R.id.action_add) {
            int index = segmentTabLayout.getCurrentTab();
            if (index == 0) {
                startActivity(new Intent(getActivity(), MemberDtPublishActivity.class));
            } else {
                startActivity(new Intent(getActivity(), SocialGroupCreateActivity.class));
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

}
