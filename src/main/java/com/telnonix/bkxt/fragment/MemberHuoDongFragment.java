/*
 * Lists the member's activities: the ones they own when type is 0, or the ones they joined
 * otherwise. type picks both the request URL and the detail screen that a tap opens. It is saved
 * in the fragment arguments and read back in onCreate, so a re-created instance lists the same
 * kind. Every row uses the same cell layout.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.MemberHdAcitvity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialHdDetailAcitvity;
import com.telnonix.bkxt.cell.TongQuBaCell;

public class MemberHuoDongFragment extends TelnonixListFragment {
	// 0 lists own activities, anything else lists joined ones
	private int type = 0;

	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		return new MemberHuoDongAdapter(this, antsQueue(), this);
	}

	/**
	 * onCreate reads type from the arguments, so an instance made here gets its type from whatever
	 * arguments were set on it.
	 */
	public MemberHuoDongFragment() {
	}

	/**
	 * type is fixed at construction, so a single instance never switches lists. It is kept in the
	 * arguments, from which the instance the system re-creates takes it again.
	 */
	public MemberHuoDongFragment(int type) {
		this.type = type;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This overwrites the field with the stored value. Both constructors' instances pass
		// through here before any request is built.
		type = getArguments().getInt("type");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// Both branches send the row's hd_id. Own activities open MemberHdAcitvity, and joined
		// ones open SocialHdDetailAcitvity.
		if (type == 0) {
			MemberHuoDongAdapter adpt = (MemberHuoDongAdapter) getAdapterOf();
			Intent intent = new Intent();
			intent.setClass(getActivity(), MemberHdAcitvity.class);
			intent.putExtra("hd_id", adpt.recordOfIndexPath(indexPath)
					.getString("hd_id"));
			startActivity(intent);
		} else {
			MemberHuoDongAdapter adpt = (MemberHuoDongAdapter) getAdapterOf();
			Intent intent = new Intent();
			intent.setClass(getActivity(), SocialHdDetailAcitvity.class);
			intent.putExtra("hd_id", adpt.recordOfIndexPath(indexPath)
					.getString("hd_id"));
			startActivity(intent);
		}
	}

	public class MemberHuoDongAdapter extends GetListAdapter {
		public MemberHuoDongAdapter(RecyclerViewListener recyclerView,
				AntsQueue antsQueue, Progress progress) {
			super(recyclerView, antsQueue, progress);

		}

		@Override
		protected AntsGet newGet() {
			AntsGet antsGet = new AntsGet();
			// type is read each time a request is built. It does not change after onCreate, so
			// every reload hits the same URL.
			if (MemberHuoDongFragment.this.type == 0) {
				antsGet.setUrl("/BookMis/app/auth/hd");
			} else {
				antsGet.setUrl("/BookMis/app/auth/join");
			}
			return antsGet;
		}

		@Override
		protected void _loadDatas() {
			super._loadDatas();
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent,
				int viewType) {
			RecordViewHolder vh = SimpleViewHolder.newViewHolder(
					TongQuBaCell.class, parent, R.layout.cell_tongquba);
			return vh;
		}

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
}
