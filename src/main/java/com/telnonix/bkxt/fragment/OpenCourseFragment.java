/*
 * Declares a list fragment whose newAdapter returns null, so it supplies no row adapter of its
 * own.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;

import com.telnonix.app.TelnonixListFragment;

public class OpenCourseFragment extends TelnonixListFragment {

    final String[] mStringList = { "开课中..." };

    @Override
    protected RecyclerView.Adapter< ? extends RecyclerView.ViewHolder > newAdapter() {
        return null;
    }
}
