/*
 * Supplies ShopOrderCommitFragment through newFragment and defines the extra key for single-item
 * orders.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.ShopOrderCommitFragment;

public class ShopOrderCommitActivity extends TelnonixFragmentActivity {
/**
 * ShopGoodsDetailActivity sets this extra to "1" on its buy-now path, alongside an _ID of
 * goods_id_spec_id_num.
 */
public static final String IS_BUY_ONCE = "_buy_once";
    @Override
    protected Fragment newFragment() {
        return new ShopOrderCommitFragment();
    }
}
