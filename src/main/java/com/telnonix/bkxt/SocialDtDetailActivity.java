/*
 * Hosts SocialDtDetailFragment and sends Back to it first: while its message panel is open, Back
 * closes the panel instead of leaving the screen.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.SocialDtDetailFragment;

public class SocialDtDetailActivity extends TelnonixFragmentActivity {

    /**
     * Kept from newFragment so onBackPressed can query it; null until then.
     */
    SocialDtDetailFragment socialDtDetailFragment;

    @Override
    protected Fragment newFragment() {
        socialDtDetailFragment = new SocialDtDetailFragment();
        return socialDtDetailFragment;
    }

    @Override
    public void onBackPressed() {
        if (socialDtDetailFragment != null && socialDtDetailFragment.isMessagePanalOpen())
            socialDtDetailFragment.hideMessagePanal();
        else
            super.onBackPressed();
    }
}
