/*
 * Lists, page by page, the current member's ratings whose grade is "好评", rendering each one with
 * CommentCell. Tapping a row opens the teacher comment detail. newAdapter creates the inner
 * adapter, which supplies the request, the empty state and the row holders. onItemClick looks the
 * tapped record up in that adapter before opening the detail.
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

public class MyGoodRatedFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment passes itself as both the listener and the progress arguments that the
		// adapter constructor takes.
		return new MyGoodRatedAdapter(this, antsQueue(), this);
	}

	/**
	 * An inner, non-static class, so each adapter belongs to the fragment that built it.
	 */
	public class MyGoodRatedAdapter extends GetPagerAdapter {

		public MyGoodRatedAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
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
			// Same rating endpoint and member parameter as the other rated lists. "好评" is the only
			// value that differs.
			ret.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
			ret.param("idseqi_pingjia", userService.getMemberId());
			ret.param("pingjiagrade", "好评");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			return SimpleViewHolder.newViewHolder(CommentCell.class, parent, R.layout.cell_comment_base);
		}

		@Override
		protected boolean emptyButton(){
			// false for the rated lists, while the course-status lists return true.
			return false;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// The downcast is valid only while getAdapterOf returns the adapter built in newAdapter.
		MyGoodRatedAdapter mAdapterOf = (MyGoodRatedAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherCommentDetail(getActivity(), record);
	}
}
