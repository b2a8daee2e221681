/*
 * Hosts a TongQuBaFragment as this activity's single fragment.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.TongQuBaFragment;

public class SocialTongQuActivity extends TelnonixFragmentActivity {

    public static final int CODE = 201;

    @Override
    protected Fragment newFragment() {

        return new TongQuBaFragment();
    }

}
