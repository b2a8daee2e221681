/*
 * Hosts three tabs in a SegmentTabLayout: a group list and two MemberFollowFragment lists typed
 * "fer" and "fing". The tabs are switched in frameLayout2 by the activity's fragment manager. The
 * add menu item appears only on tab 0 and opens SocialGroupCreateActivity. An LXR_INDEX event
 * switches tabs and invalidates the menu, so the menu is rebuilt for the new tab.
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

import com.flyco.tablayout.SegmentTabLayout;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialGroupCreateActivity;
import com.telnonix.bkxt.ext.BurroEvent;

import java.util.ArrayList;

/**
 * 群（粉丝、我关注的人）
 *         <p/>
 */
public class SocialLxrFragment extends TelnonixFragment {
    SegmentTabLayout segmentTabLayout;
    /**
     * Titles are positional: index 0 pairs with the group fragment, 1 with "fer" and 2 with
     * "fing".
     */
    private String[]           titles     = {"群组", "粉丝 ", "关注"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fragments from an earlier view are removed and the list is rebuilt on every view creation.
        getTelnonixActivity().removeFragments(mFragments);
        mFragments.clear();
        MemberGroupFragment groupFragment = new MemberGroupFragment();
        mFragments.add(groupFragment);
        MemberFollowFragment memberFollowFragment = new MemberFollowFragment();
        memberFollowFragment.setType("fer");
        mFragments.add(memberFollowFragment);
        MemberFollowFragment memberFollowFragment1 = new MemberFollowFragment();
        memberFollowFragment1.setType("fing");
        mFragments.add(memberFollowFragment1);

        // Titles and fragments must have the same length and order, because the tab index picks
        // the fragment.
        segmentTabLayout.setTabData(titles, getTelnonixActivity().getSupportFragmentManager(), R.id.frameLayout2, mFragments);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lxr, container, false);
        // Inflated with no parent, separately from the fragment's own layout.
        segmentTabLayout = (SegmentTabLayout) inflater.inflate(R.layout.telnonix___segment_view,null);
        return view;
    }

    @Override
    public void onEventMainThread(BurroEvent burroEvent) {
        if (burroEvent.getCode() == BurroEvent.LXR_INDEX) {
            // The event payload must be an Integer tab index; invalidating the menu makes
            // onCreateOptionsMenu re-run and show or hide the add item.
            segmentTabLayout.setCurrentTab((Integer) burroEvent.getAssign());
            getActivity().invalidateOptionsMenu();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        int index = segmentTabLayout.getCurrentTab();
        if (index == 0) {
            inflater.inflate(R.menu.menu_add, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The add item is marked handled on any tab, but only tab 0 starts group creation; super
        // is consulted only for other items.
        if (item.getItemId() == R.id.action_add) {
            int index = segmentTabLayout.getCurrentTab();
            if (index == 0)
                startActivity(new Intent(getActivity(), SocialGroupCreateActivity.class));
            handled = true;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }
}
