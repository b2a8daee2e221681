/*
 * Hosts a ShopGoodsClassFragment, which the base activity obtains by calling newFragment.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopGoodsClassFragment;

public class ShopGoodsClassActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new ShopGoodsClassFragment();
    }

}
