/*
 * Lists the sign-ups for one event, fetched by GET from /BookMis/app/tb/hd/join with the hd_id
 * extra of the host activity's intent and shown as HuoDongBmlbCell rows; tapping a row opens the
 * detail of that entry's member.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.HuoDongBmlbCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

public class HuoDongBmlbFragment extends TelnonixListFragment {

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new HuoDongBmlbAdapter(this, antsQueue(), this);
	}

	public class HuoDongBmlbAdapter extends GetListAdapter {

		public HuoDongBmlbAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress antsProgress) {
			super(onRecyclerViewListener, antsQueue, antsProgress);
		}

		@Override
		protected AntsGet newGet() {
			AntsGet get = new AntsGet();
			get.setUrl("/BookMis/app/tb/hd/join");
			// The id comes from the host activity's intent each time a request is built, so that
			// activity must be started with an "hd_id" extra.
			get.param("hd_id", getActivity().getIntent().getStringExtra("hd_id"));
			return get;
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(
				ViewGroup parent, int viewType) {
			RecordViewHolder holder = null;
			 // Every row uses the same cell, whatever viewType is passed.
			 holder = SimpleViewHolder.newViewHolder(HuoDongBmlbCell.class,
					 parent,
			 R.layout.cell_huodong_bmlb);
			return holder;
		}

		/**
		 * These three hooks set the adapter's empty state: this text, 0 for the int hook, and no
		 * button.
		 */
		@Override
		protected String emptyStr() {
			return "网络走丢了,刷新一下呦";
		}
		
		@Override
		protected int emptyInt() {
			return 0;
		}
		
		@Override
		protected boolean emptyButton() {
			return false;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {

		HuoDongBmlbAdapter phbAdapter = (HuoDongBmlbAdapter) getAdapterOf();
		Record record = phbAdapter.recordOfIndexPath(indexPath);
		// Opens the member detail with the "member" sub-record of the tapped row, not with the row
		// record itself.
		ActivityDispatchCenter.openMemberDetail(getContext(),record.getRecord("member"));
		 
	}

	@Override
	protected void decorationRecyclerView() {
		// Converted from 50 dp once, outside the per-row callback, so every row reuses the same
		// left offset.
		final int ext = AppUtils.dip2px(getContext(), 50);
		getRecyclerView()
				.addItemDecoration(new SectionDecoration(getContext()) {
					@Override
					protected int extLeft(IndexPath indexPath) {
						return ext;
					}
				});
	}
}
