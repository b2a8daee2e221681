/*
 * Hosts a SocialTopicFragment and keeps a reference to it, so Back closes the fragment's open
 * message panel before leaving.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.SocialTopicFragment;

public class SocialTopicDetailActivity extends TelnonixFragmentActivity {

    public static final String IS_SHOW_GIFT = "_is_show_gift";
    public static final String IS_SHOW_MESSAGE = "_is_show_message";

    private SocialTopicFragment socialTopicFragment = null;

    @Override
    protected Fragment newFragment() {

        socialTopicFragment = new SocialTopicFragment();

        return socialTopicFragment;
    }

    /**
     * Back only hides an open panel; a second Back finishes as usual.
     */
    @Override
    public void onBackPressed() {

        if (socialTopicFragment != null && socialTopicFragment.isMessagePanalOpen()) {
            socialTopicFragment.hideMessagePanal();

        } else {
            super.onBackPressed();
        }
    }
}
