/*
 * Hosts a TeacherRZZXFragment under a toolbar whose title is set once the activity is created.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.TeacherRZZXFragment;

public class TeacherRZZXActivity extends TelnonixFragmentActivityTwo {
    @Override
    protected Fragment newFragment() {
        return new TeacherRZZXFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("认证中心");
    }
}
