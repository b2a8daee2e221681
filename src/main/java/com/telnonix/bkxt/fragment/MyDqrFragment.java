/*
 * Lists the member's one-to-one courses with status1 "待确认", page by page, and draws each record
 * with TeacherDqrCell. A tap opens the detail screen for that record. The adapter, created once in
 * newAdapter, holds the records and builds the request, and both handlers below fetch it again
 * through getAdapterOf. Three named BurroEvent codes and the bare code 4015 each trigger a reload.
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
import com.telnonix.bkxt.cell.TeacherDqrCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class MyDqrFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// this fills both the listener and the progress parameters, so the fragment gets the
		// adapter's row and progress callbacks.
		return new MyDqrAdapter(this, antsQueue(), this);
	}

	public class MyDqrAdapter extends GetPagerAdapter {

		public MyDqrAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您还没有待确认的课程哦~~";
		}

		@Override
		protected int emptyInt() {
			// 0 rather than a drawable id; only the rated lists supply an image.
			return 0;
		}

		@Override
		protected PagerGet newGet() {
			UserService userService = UserService.service(getActivity());
			PagerGet ret = new PagerGet();
			// Same endpoint and studentid as the other course lists; status1 selects this list's
			// state.
			ret.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
			ret.param("studentid", userService.getMemberId());
			ret.param("status1", "待确认");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// The holder is kept as RecordViewHolder and widened to RecyclerView.ViewHolder on
			// return, which compiles only because RecordViewHolder is a ViewHolder subtype.
			RecordViewHolder provide = SimpleViewHolder.newViewHolder(TeacherDqrCell.class, parent, R.layout.cell_teacher_dqr_layout);
			return provide;
		}

		@Override
		protected boolean emptyButton(){
			return true;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// getAdapterOf must yield the MyDqrAdapter from newAdapter, or the cast throws
		// ClassCastException.
		MyDqrAdapter mAdapterOf = (MyDqrAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openStuOneDqrCourseDetail(getActivity(), record);
	}

	@Override
	public void onEventMainThread(BurroEvent burroEvent) {
		// Any of these three named codes causes a reload, so a course that leaves this state
		// disappears from the list.
		if(burroEvent.getCode() == BurroEvent.OPEN_COURSE_SURE
				|| burroEvent.getCode() == BurroEvent.CANCEL_COURSE
				|| burroEvent.getCode() == BurroEvent.COURSE_STATE_CHANGE
				){
			MyDqrAdapter adapter = (MyDqrAdapter) getAdapterOf();
			adapter.onRefresh();
		}
		// The bare code 4015 gets the same reload as the named codes above.
		if(burroEvent.getCode() == 4015){
			MyDqrAdapter adapter = (MyDqrAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}
}
