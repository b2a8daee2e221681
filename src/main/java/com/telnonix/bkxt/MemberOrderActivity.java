package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.MemberOrderFragment;

/**
 * Screen hosting MemberOrderFragment, the member's shop orders; reads "_auto_pay".
 */
public class MemberOrderActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        // A new fragment each call; no arguments are set here, so nothing is passed on explicitly.
        return new MemberOrderFragment();
    }

}
