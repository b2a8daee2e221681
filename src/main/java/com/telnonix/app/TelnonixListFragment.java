/*
 * TelnonixPtrRecyclerViewFragment subclass that shows its RecyclerView as a linear list, with the
 * orientation taken from orientationOfList.
 */
package com.telnonix.app;

import android.support.v7.widget.LinearLayoutManager;

public abstract class TelnonixListFragment extends TelnonixPtrRecyclerViewFragment
{

	@Override
	protected void configRecyclerView()
	{
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(orientationOfList());
		getRecyclerView().setLayoutManager(layoutManager);
	}

	/**
	 * 列表方向，默认垂直，子类可以重写实现水平滚动条
	 */
	protected int orientationOfList(){
		return LinearLayoutManager.VERTICAL;
	}

}
