package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.MemberGiftFragment;

/**
 * Screen hosting MemberGiftFragment, the gifts the member received.
 */
public class MemberGiftActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        // A new fragment on every call, so no state carries over from an earlier one.
        return new MemberGiftFragment();
    }

}
