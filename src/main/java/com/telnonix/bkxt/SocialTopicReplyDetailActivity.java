/*
 * Hosts a SocialTopicReplyFragment and routes the back key to it: when the fragment's message
 * panel is open, back closes the panel instead of leaving the screen.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.SocialTopicReplyFragment;

public class SocialTopicReplyDetailActivity extends TelnonixFragmentActivity {

    public static final String REPLT_TO_ID = "_REPLT_TO_ID";
    public static final String REPLT_TO_NAME = "_REPLT_TO_NAME";

    SocialTopicReplyFragment socialTopicReplyFragment;

    @Override
    protected Fragment newFragment() {
        // The reference is kept so onBackPressed can query the fragment; it stays null until the
        // base class asks for the fragment.
        socialTopicReplyFragment = new SocialTopicReplyFragment();
        return socialTopicReplyFragment;
    }

    @Override
    public void onBackPressed() {
        if (socialTopicReplyFragment!=null && socialTopicReplyFragment.isMessagePanalOpen()){
            socialTopicReplyFragment.hideMessagePanal();
        }else {
            super.onBackPressed();
        }

    }
}
