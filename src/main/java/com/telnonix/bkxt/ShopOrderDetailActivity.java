/*
 * Supplies ShopOrderDetailFragment as the fragment that the TelnonixFragmentActivity base requests
 * through newFragment.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopOrderDetailFragment;

public class ShopOrderDetailActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new ShopOrderDetailFragment();
    }

}
