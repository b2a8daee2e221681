/*
 * Lists, page by page, the current member's ratings whose grade is "很好", drawing each record with
 * CommentCell. A tap opens the teacher comment detail. The fragment creates its adapter in
 * newAdapter. That adapter builds the paged GET request from the member id and the grade, and
 * defines the empty state. The tap handler fetches the record through the same adapter.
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
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.CommentCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class MyBestRatedFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// Passing this twice makes the fragment act as both the row listener and the progress
		// reporter for the adapter.
		return new MyBestRatedAdapter(this, antsQueue(), this);
	}

	/**
	 * It is an inner class, tied to one fragment instance, so it can use the fragment's context
	 * when building the request.
	 */
	public class MyBestRatedAdapter extends GetPagerAdapter {

		public MyBestRatedAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
				Progress progress) {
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
		protected PagerGet newGet() {
			UserService userService = UserService.service(getActivity());
			PagerGet ret = new PagerGet();
			// Same endpoint as the worse and good rated lists. Only the grade parameter changes.
			ret.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
			ret.param("idseqi_pingjia", userService.getMemberId());
			ret.param("pingjiagrade", "很好");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			return SimpleViewHolder.newViewHolder(CommentCell.class, parent, R.layout.cell_comment_base);
		}

		@Override
		protected boolean emptyButton(){
			// No empty-state button for rating lists, unlike the course lists that return true.
			return false;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// Casting assumes getAdapterOf still returns this fragment's own adapter type; otherwise a
		// ClassCastException is thrown.
		MyBestRatedAdapter mAdapterOf = (MyBestRatedAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherCommentDetail(getActivity(), record);
	}
}
