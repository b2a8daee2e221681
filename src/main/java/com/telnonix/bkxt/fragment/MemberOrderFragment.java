/*
 * Lists the member's shop orders, one order per section, each with a header. Tapping one opens
 * ShopOrderDetailActivity with its order_id. An ORDER_CHANGE event reloads the list. When the
 * hosting activity was started with "_auto_pay" set to "1", the first successful load opens the
 * first order's detail once.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopOrderDetailActivity;
import com.telnonix.bkxt.cell.ShopOrderCell;
import com.telnonix.bkxt.ext.BurroEvent;

import org.nutz.lang.Lang;

public class MemberOrderFragment extends TelnonixListFragment {
	/**
	 * Replaced in newAdapter by the intent extra. If the extra is absent this becomes null, which
	 * "1".equals simply rejects.
	 */
	String autoPay = "0";

	@Override
	protected RecordAdapter newAdapter() {
		autoPay = getActivity().getIntent().getStringExtra("_auto_pay");
		return new MemberOrderAdapter(this, antsQueue(), this);
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		MemberOrderAdapter adpt = (MemberOrderAdapter) getAdapterOf();
		Record r = adpt.recordOfIndexPath(indexPath);
		Intent intent = new Intent();
		intent.setClass(getContext(), ShopOrderDetailActivity.class);
		intent.putExtra(TelnonixActivity._ID, r.getString("order_id"));
		startActivity(intent);
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		if (event.getCode() == BurroEvent.ORDER_CHANGE)
			onRefreshBegin();
	}

	public class MemberOrderAdapter extends GetListAdapter {
		@Override
		protected void onRequestSuccess(Record t) {
			super.onRequestSuccess(t);
			// Example: autoPay "1" and 4 orders loaded opens order 0's detail. The flag is set
			// back to "0" first, so later refreshes do not open it again. With 0 orders nothing
			// happens and the flag stays "1".
			if ("1".equals(MemberOrderFragment.this.autoPay) && Lang.length(getDatas()) > 0) {
				MemberOrderFragment.this.autoPay = "0";
				Record re = (Record) getDatas().get(0);
				Intent intent = new Intent();
				intent.setClass(MemberOrderFragment.this.getContext(), ShopOrderDetailActivity.class);
				intent.putExtra(TelnonixActivity._ID, re.getString("order_id"));
				MemberOrderFragment.this.getActivity().overridePendingTransition(
						0, 0);
				MemberOrderFragment.this.startActivity(intent);
			}
		}

		public MemberOrderAdapter(RecyclerViewListener recyclerView,
				AntsQueue antsQueue, Progress progress) {
			super(recyclerView, antsQueue, progress);

		}

		@Override
		protected AntsGet newGet() {
			AntsGet antsGet = new AntsGet();
			antsGet.setUrl("/BookMis/app/myOrderList");
			return antsGet;
		}

		@Override
		public RecordViewHolder onCreateCellViewHolder(ViewGroup parent,
				int viewType) {
			RecordViewHolder vh = SimpleViewHolder.newViewHolder(
					ShopOrderCell.class, parent, R.layout.cell_wodedingdan);
			return vh;
		}

		/**
		 * Each order forms its own section with one row, so 3 orders give sections 0 to 2, each
		 * holding row 0.
		 */
		@Override
		public int getRowCountInSection(int section) {

			return 1;
		}

		@Override
		public int getSectionCount() {

			return getDatas().size();
		}

		@Override
		public Record recordOfIndexPath(IndexPath indexPath) {
			// The section number is the order's position in the loaded data, matching
			// getSectionCount.
			return (Record) getDatas().get(indexPath.getSection());
		}

		@Override
		public boolean hasHeadViewInSection(int section) {
			// Every order section has a header.
			return true;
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
