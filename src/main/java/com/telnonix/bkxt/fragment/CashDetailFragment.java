/*
 * Shows the cash change log as a paged list loaded from the server, one GoldLogCell row per
 * record. The list reloads whenever a GOLD_CHANHE event arrives.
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
import com.telnonix.bkxt.cell.GoldLogCell;
import com.telnonix.bkxt.ext.BurroEvent;

public class CashDetailFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as both the scroll listener and the progress indicator for the
		// adapter.
		return new CashDetailAdapter(this, antsQueue(), this);
	}

	public class CashDetailAdapter extends GetPagerAdapter {

		public CashDetailAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			// Text shown when the log has no records.
			return "您的现金无变动";
		}

		@Override
		protected int emptyInt() {
			// Returns 0 where the orders list returns a drawable resource id.
			return 0;
		}

		@Override
		protected boolean emptyButton() {
			return false;
		}

		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			// Each page is requested from the same log endpoint with no extra parameters.
			pagerGet.setRefresh(true);
			pagerGet.setUrl("/BookMis/app/rmb/log");
			return pagerGet;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecordViewHolder recordViewHolder = SimpleViewHolder
					.newViewHolder(GoldLogCell.class, parent,
							R.layout.cell_gold_log);
			return recordViewHolder;
		}

	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		if (event.getCode() == BurroEvent.GOLD_CHANHE) {
			// The cast holds because newAdapter is the only place this fragment's adapter is
			// created.
			CashDetailAdapter adapter = (CashDetailAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}

}
