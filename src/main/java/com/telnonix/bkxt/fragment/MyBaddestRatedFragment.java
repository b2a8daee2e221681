/*
 * Shows a paged list of the current member's ratings that carry the grade "很差", with one
 * CommentCell row per record. Tapping a row opens the teacher comment detail for that record.
 * newAdapter builds the inner adapter, and the adapter supplies the GET request, the empty-state
 * text and image, and the row holders. onItemClick then reads the tapped record back from that
 * same adapter.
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

public class MyBaddestRatedFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment is passed as both the RecyclerViewListener and the Progress argument, so
		// its own callbacks serve this adapter.
		return new MyBaddestRatedAdapter(this, antsQueue(), this);
	}

	/**
	 * A non-static inner class, so every instance keeps a reference to the fragment that created
	 * it.
	 */
	public class MyBaddestRatedAdapter extends GetPagerAdapter {

		public MyBaddestRatedAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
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
			// The sibling rated fragments build the same request to the same endpoint. They differ
			// only in the pingjiagrade value set below.
			PagerGet ret = new PagerGet();
			ret.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
			ret.param("idseqi_pingjia", userService.getMemberId());
			ret.param("pingjiagrade", "很差");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			return SimpleViewHolder.newViewHolder(CommentCell.class, parent, R.layout.cell_comment_base);
		}

		@Override
		protected boolean emptyButton(){
			// false for all three rated lists. The course-status lists return true.
			return false;
		}

	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// The cast holds only while getAdapterOf returns the adapter made by newAdapter; any other
		// type throws ClassCastException.
		MyBaddestRatedAdapter mAdapterOf = (MyBaddestRatedAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherCommentDetail(getActivity(), record);
	}
}
