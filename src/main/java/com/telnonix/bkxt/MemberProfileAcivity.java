/*
 * Supplies a new MemberProfileFragment through the newFragment override of
 * TelnonixFragmentActivity. The activity adds no other behavior.
 */
package com.telnonix.bkxt;

import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.MemberProfileFragment;

public class MemberProfileAcivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new MemberProfileFragment();
    }
}
