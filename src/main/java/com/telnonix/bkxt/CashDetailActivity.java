/*
 * Sets the toolbar text to 现金明细 after the parent's onCreate, and hands the parent a new
 * CashDetailFragment each time it calls newFragment.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnonix.app.TelnonixFragmentActivityTwo;
import com.telnonix.bkxt.fragment.CashDetailFragment;

/**
 * 现金明细
 */
public class CashDetailActivity extends TelnonixFragmentActivityTwo {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolBarText("现金明细");
	}

	@Override
	protected Fragment newFragment() {
		return new CashDetailFragment();
	}

}
