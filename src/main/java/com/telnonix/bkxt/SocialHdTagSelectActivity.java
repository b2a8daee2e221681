package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.XuanZeBiaoQianFragment;

/**
 * Screen hosting XuanZeBiaoQianFragment; the "CODE" extra picks single (201) or multiple (SocialHdCreateActivity.CODER) tags.
 */
public class SocialHdTagSelectActivity extends TelnonixFragmentActivity {

    /**
     * The returned fragment handles both single and multiple selection.
     */
    @Override
    protected Fragment newFragment() {
        return new XuanZeBiaoQianFragment();
    }

}
