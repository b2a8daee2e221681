/*
 * Placeholder screen that only inflates a fixed layout, with no data or events of its own.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.app.TelnonixFragment;
import com.telnonix.bkxt.R;

/**
 * 多人团(课程、订单)：功能暂未开放
 */
public class MoreClassFragment extends TelnonixFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		return inflater.inflate(R.layout.fragment_more_class, container, false);
	}

}
