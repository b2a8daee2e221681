/*
 * Shows a teacher's order list, paged from the server, one TeacherDfkCell row per record. When
 * there are no orders it shows an empty-state text and image without a button.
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
import com.telnonix.bkxt.cell.TeacherDfkCell;

public class DfkOrdersFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as both the scroll listener and the progress indicator for the
		// adapter.
		return new DfkOrdersAdapter(this, antsQueue(), this);
	}

	public class DfkOrdersAdapter extends GetPagerAdapter {

		public DfkOrdersAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected PagerGet newGet() {
			PagerGet pagerGet = new PagerGet();
			pagerGet.setUrl("/Seqi/teacher_mydingdan.ohtml");
			// The same id value is sent with every page request, whoever is logged in.
			pagerGet.param("id", "10000");
			return pagerGet;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecordViewHolder recordViewHolder = SimpleViewHolder
					.newViewHolder(TeacherDfkCell.class, parent,
							R.layout.cell_teacher_all_orders);
			return recordViewHolder;
		}

		@Override
		protected String emptyStr() {
			return "亲，您还没有生成订单哦~~";
		}

		@Override
		protected int emptyInt() {
			// Image shown beside the empty-state text when no orders come back.
			return R.drawable.my_orders_null;
		}

		@Override
		protected boolean emptyButton() {
			return false;
		}
	}
}
