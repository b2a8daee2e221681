/*
 * Hosts PersonalInfoFragment under the title "个人资料"; the newFragment override supplies a new
 * instance, and onCreate only sets the toolbar text.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.PersonalInfoFragment;

/**
 * 个人中心编辑个人资料界面
 */
public class PersonalInfoActivity extends TelnonixFragmentActivityTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("个人资料");
    }

    @Override
    protected Fragment newFragment() {
        return new PersonalInfoFragment();
    }
}
