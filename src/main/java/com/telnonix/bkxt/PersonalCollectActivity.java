/*
 * Hosts StudentFocusTeacherFragment under the title "我的关注"; the newFragment override supplies a
 * new instance, and onCreate only sets the toolbar text.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.StudentFocusTeacherFragment;

/**
 * 个人中心我的关注列表页面
 */
public class PersonalCollectActivity extends TelnonixFragmentActivityTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("我的关注");
    }

    @Override
    protected Fragment newFragment() {
        return new StudentFocusTeacherFragment();
    }


}
