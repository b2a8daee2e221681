/*
 * Lists the signed-in member's teacher evaluations, filtered to the 中评 grade, as a paged list, and
 * opens the detail screen for a tapped row. newAdapter supplies the adapter, whose newGet builds
 * the query. onItemClick maps the tapped position back to that adapter's record.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.CommentCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class MyMiddleRaredFragment extends TelnonixListFragment{
	
	@Override
	protected RecordAdapter newAdapter() {
		// This fragment is passed as both the row listener and the progress argument, which is how
		// taps reach onItemClick.
		return new MyMiddleRatedAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		// The cast relies on newAdapter returning this adapter type.
		MyMiddleRatedAdapter myMiddleRatedAdapter = (MyMiddleRatedAdapter) getAdapterOf();
		Record record = myMiddleRatedAdapter.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherCommentDetail(getActivity(), record);
	}
	
	public class MyMiddleRatedAdapter extends GetPagerAdapter{
		public MyMiddleRatedAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您还没有进行评价哦~~";
		}

		@Override
		protected int emptyInt() {
			return R.drawable.my_rated_teacher_icon;
		}
		
		@Override
		protected boolean emptyButton() {
			return false;
		}

		@Override
		protected PagerGet newGet() {
			// The query is keyed by the current member id, read from UserService each time a
			// request is built, with the grade fixed to 中评.
			UserService us = UserService.service(getActivity());
			PagerGet pg = new PagerGet();
			pg.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
			pg.param("idseqi_pingjia", us.getMemberId());
			pg.param("pingjiagrade", "中评");
			return pg;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecordViewHolder holder = SimpleViewHolder.newViewHolder(CommentCell.class , parent, R.layout.cell_comment_base);
			return holder;
		}
	}
}
