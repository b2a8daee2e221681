package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.HuoDongMyFragment;

/**
 * Screen hosting HuoDongMyFragment, the detail of the member's own activity given by "hd_id".
 */
public class MemberHdAcitvity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        // A new fragment each call; no arguments are set here, so nothing is passed on explicitly.
        return new HuoDongMyFragment();
    }

}
