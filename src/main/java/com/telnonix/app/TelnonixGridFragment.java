/*
 * TelnonixPtrRecyclerViewFragment subclass that lays its list out as a grid on a gray background,
 * with no section decoration.
 */
package com.telnonix.app;

import android.support.v7.widget.GridLayoutManager;

import com.telnonix.bkxt.R;

public abstract class TelnonixGridFragment extends TelnonixPtrRecyclerViewFragment
{
	/**
	 * Read once when the layout manager is built; GridLayoutManager needs at least 1.
	 */
	protected abstract int gridColumnCount();

	@Override
	protected void configRecyclerView()
	{
		final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), gridColumnCount());
		getRecyclerView().setLayoutManager(layoutManager);
		getRecyclerView().setBackgroundResource(R.color.burro_gray_background);
	}

	@Override
	protected void decorationRecyclerView()
	{
		//没有Section
	}
}
