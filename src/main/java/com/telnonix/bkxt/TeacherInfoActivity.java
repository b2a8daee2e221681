/*
 * Shows the teacher profile screen by setting the toolbar title and supplying a new
 * TeacherInfoFragment from newFragment.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.TeacherInfoFragment;

public class TeacherInfoActivity extends TelnonixFragmentActivityTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("个人资料");
    }

    @Override
    protected Fragment newFragment() {
        return new TeacherInfoFragment();
    }

}
