package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.HuoDongBmlbFragment;

/**
 * Screen hosting HuoDongBmlbFragment, the sign-up list of the activity given by "hd_id".
 */
public class SocialHdJoinMemberActivity extends TelnonixFragmentActivity {

    /**
     * The returned fragment makes up the whole sign-up list screen.
     */
    @Override
    protected Fragment newFragment() {
        return new HuoDongBmlbFragment();
    }

}
