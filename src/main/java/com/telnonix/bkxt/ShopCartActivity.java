/*
 * Hosts a ShopCartFragment, which the base activity obtains by calling newFragment.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopCartFragment;

public class ShopCartActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new ShopCartFragment();
    }

}
