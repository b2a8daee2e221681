/*
 * A list-fragment subclass that overrides only the adapter factory and returns no adapter
 * instance.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;

import com.telnonix.app.TelnonixListFragment;

public class MyHelpFragment extends TelnonixListFragment {

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return null;
	}
}
