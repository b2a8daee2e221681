/*
 * List fragment whose adapter factory newAdapter returns null instead of building any adapter.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;

import com.telnonix.app.TelnonixListFragment;

public class MyAnswerFragment extends TelnonixListFragment {
    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return null;
    }
}
