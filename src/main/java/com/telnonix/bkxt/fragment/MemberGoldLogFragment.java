/*
 * Sets up a paged list over the gold log endpoint. The adapter supplies the request, the cell for
 * each row and the empty state. onEventMainThread reloads the adapter when the gold change event
 * arrives.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.QibiLogCell;
import com.telnonix.bkxt.ext.BurroEvent;

/**
 * Paged list of the member's 奇币 changes, refreshed when event 2800 arrives.
 */
public class MemberGoldLogFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		return new GoldLogAdapter(this, antsQueue(), this);
	}

	public class GoldLogAdapter extends GetPagerAdapter {

		public GoldLogAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			// The empty state is this text, emptyInt 0 and no button.
			return "您的奇币无变动";
		}

		@Override
		protected int emptyInt() {
			return 0;
		}

		@Override
		protected boolean emptyButton() {
			return false;
		}

		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setRefresh(true);
			pagerGet.setUrl("/BookMis/app/auth/gold/log");
			return pagerGet;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// Rows use the cell_gold_log layout, bound by QibiLogCell.
			RecordViewHolder recordViewHolder = SimpleViewHolder
					.newViewHolder(QibiLogCell.class, parent,
							R.layout.cell_gold_log);
			return recordViewHolder;
		}

	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// Other event codes are ignored.
		if (event.getCode() == BurroEvent.GOLD_CHANHE) {
			// The cast holds because newAdapter always returns a GoldLogAdapter.
			GoldLogAdapter adapter = (GoldLogAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}

}
