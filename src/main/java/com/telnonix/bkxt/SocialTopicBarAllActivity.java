/*
 * Hosts a SocialTopicBarAllFragment as this activity's single fragment, created fresh on each
 * request.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.SocialTopicBarAllFragment;

public class SocialTopicBarAllActivity extends TelnonixFragmentActivity {


    @Override
    protected Fragment newFragment() {

        return new SocialTopicBarAllFragment();
    }
}
