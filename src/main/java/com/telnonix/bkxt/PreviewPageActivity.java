/*
 * Hosts PreviewPageFragment, returned from newFragment, and sets the toolbar title after the base
 * onCreate has run.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.PreviewPageFragment;

public class PreviewPageActivity extends TelnonixFragmentActivityTwo {

	@Override
	protected Fragment newFragment() {
		return new PreviewPageFragment();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarText("我的主页");
	}

}
