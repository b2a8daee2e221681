/*
 * Supplies ShopLimitBuyFragment as the fragment that the TelnonixFragmentActivity base requests
 * through newFragment.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopLimitBuyFragment;

public class ShopLimitBuyActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new ShopLimitBuyFragment();
    }
}
