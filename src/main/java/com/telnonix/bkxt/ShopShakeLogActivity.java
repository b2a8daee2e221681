/*
 * Shows ShopShakeLogFragment as this screen's content, returned from newFragment().
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopShakeLogFragment;

public class ShopShakeLogActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new ShopShakeLogFragment();
    }

}
