/*
 * Shows a discovery screen with three tabs (posts, people, groups) in a segment control inside the
 * toolbar. The tabs are built only after a location fix, so every fragment gets coordinates for
 * nearby requests. initToolbar shows a loading dialog and requests a location; the callback
 * dismisses it and stops updates. On error it shows a tip and builds no tabs. On success it
 * creates the three fragments, binds them to the container, selects the people tab and rebuilds
 * the menu, which offers publish on tab 0, create on tab 2 and nothing on tab 1.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.ext.LoadingDialog;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.fragment.SocialDiscoveryDtFragment;
import com.telnonix.bkxt.fragment.SocialDiscoveryGroupFragment;
import com.telnonix.bkxt.fragment.SocialDiscoveryMemberFragment;

import java.util.ArrayList;

public class SocialDiscoveryActivity extends TelnonixToolbarActivity {

    /**
     * Index order is relied on: 0 has a publish action, 1 has no menu, 2 has a create action, and
     * setCurrentTab(1) opens on the middle title.
     */
    private String[] titles = {"动态", " 人 ", "群组"};
    /**
     * Filled in the same order as titles once a fix succeeds.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    SegmentTabLayout segmentTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        segmentTabLayout = (SegmentTabLayout) getLayoutInflater().inflate(R.layout.telnonix___segment_view, null);
        // The segment control keeps its natural width, is 32dp tall and sits centred in the
        // toolbar.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 32), Gravity.CENTER);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(segmentTabLayout, params);

        // 只有定位成功，什么加载tab底下的，不然无法发起附近请求
        final LoadingDialog loadDialog = new LoadingDialog(this);
        loadDialog.tpis("定位中...");
        loadDialog.show();
        final LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.onCreate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The dialog is dismissed and updates stopped on every callback, success or
                // failure, before the finishing check.
                if (null != loadDialog)
                    loadDialog.dismiss();
                if (null != locationHelper)
                    locationHelper.stop();
                // A closing activity gets no fragments or menu changes.
                if (isFinishing())
                    return;
                if (LocationHelper.isError(bdLocation)) {
                    tips("定位失败");
                } else {
                    // Coordinates go to the fragments as strings from String.valueOf on the fix's
                    // doubles.
                    String latitude = String.valueOf(bdLocation.getLatitude());
                    String longitude = String.valueOf(bdLocation.getLongitude());
                    SocialDiscoveryDtFragment dynamicFragment = new SocialDiscoveryDtFragment();
                    dynamicFragment.setLatitude(latitude);
                    dynamicFragment.setLongitude(longitude);
                    mFragments.add(dynamicFragment);

                    SocialDiscoveryMemberFragment memberFragment = new SocialDiscoveryMemberFragment();
                    memberFragment.setLatitude(latitude);
                    memberFragment.setLongitude(longitude);
                    mFragments.add(memberFragment);

                    SocialDiscoveryGroupFragment groupFragment = new SocialDiscoveryGroupFragment();
                    groupFragment.setLatitude(latitude);
                    groupFragment.setLongitude(longitude);
                    mFragments.add(groupFragment);
                    // Removes whatever the container already holds before the tab layout adds
                    // these three.
                    removeFragments(fragmentsIn(R.id.telnonix__container));
                    // In this form the flyco tab layout switches between the given fragments
                    // inside the container on tab changes.
                    segmentTabLayout.setTabData(titles, SocialDiscoveryActivity.this, R.id.telnonix__container, mFragments);
                    segmentTabLayout.setCurrentTab(1);
                    // Rebuilds the menu for the people tab, which shows no actions.
                    invalidateOptionsMenu();
                    loadDialog.dismiss();
                    locationHelper.stop();

                    // Registered only after a successful fix; each tab change rebuilds the menu
                    // because its items depend on the tab.
                    segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            invalidateOptionsMenu();
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                }
            }
        });
        locationHelper.location();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The selected tab decides which item appears, following the index order of titles.
        int index = segmentTabLayout.getCurrentTab();
        // “人”标签页没有添加菜单
        if (index != 1) {
            getMenuInflater().inflate(R.menu.menu_add, menu);
            MenuItem item = menu.findItem(R.id.action_add);
            if (index == 0)
                item.setTitle("发布");
            else
                item.setTitle("创建");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.action_add) {
            int index = segmentTabLayout.getCurrentTab();
            // Tab 1 has no menu, so any other index that reaches here is the groups tab.
            if (index == 0) {
                startActivity(new Intent(this, MemberDtPublishActivity.class));
            } else {
                startActivity(new Intent(this, SocialGroupCreateActivity.class));
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
