package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.HuoDongXiangQingFragment;

/**
 * Screen hosting HuoDongXiangQingFragment, the detail of the activity given by "hd_id".
 */
public class SocialHdDetailAcitvity extends TelnonixFragmentActivity {

    /**
     * The returned fragment makes up the whole detail screen.
     */
    @Override
    protected Fragment newFragment() {
        return new HuoDongXiangQingFragment();
    }

}
