/*
 * A fragment host screen whose content is the MyHelpFragment from newFragment; onCreate only
 * titles the toolbar after the base class's own onCreate runs.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.MyHelpFragment;

/**
 * 有赏答题：我的求助
 */
public class MyForHelpActivity extends TelnonixFragmentActivityTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarText("我的求助");
    }

    @Override
    protected Fragment newFragment() {
        return new MyHelpFragment();
    }

}
