package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.SocialGroupMemberFragment;

/**
 * Screen hosting SocialGroupMemberFragment; reads _ID (group id), "_owner" and "_isSelect".
 */
public class SocialGroupMemberActivity extends TelnonixFragmentActivity {

    /**
     * The returned fragment makes up the whole screen; this activity adds nothing else.
     */
    @Override
    protected Fragment newFragment() {
        return new SocialGroupMemberFragment();
    }

}
