/*
 * Shows a paged list of the member's one-to-one courses whose status1 is "待上课". Each record is
 * drawn with StudentDskCell in the cell_teacher_dsk_layout layout. A tap opens the student course
 * detail for that record. The adapter from newAdapter builds the request and holds the rows. The
 * event handler reloads it on four BurroEvent codes, more than any other list in this package.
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
import com.telnonix.bkxt.cell.StudentDskCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class MyDskFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment is handed to the adapter as both its RecyclerViewListener and its Progress.
		return new MyDskAdapter(this, antsQueue(), this);
	}

	public class MyDskAdapter extends GetPagerAdapter {

		public MyDskAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您当前没有待上课的课程哦~~";
		}

		@Override
		protected int emptyInt() {
			// No drawable id here, only 0; the rated lists are the ones that pass
			// my_rated_teacher_icon.
			return 0;
		}

		@Override
		protected PagerGet newGet() {
			UserService userService = UserService.service(getActivity());
			PagerGet ret = new PagerGet();
			// The request is built from the member id and this list's status1 value, on the
			// endpoint shared by the course lists.
			ret.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
			ret.param("studentid", userService.getMemberId());
			ret.param("status1", "待上课");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// StudentDskCell is paired with cell_teacher_dsk_layout. Changing either one means
			// keeping the cell's view lookups in step with the layout.
			return SimpleViewHolder.newViewHolder(StudentDskCell.class, parent, R.layout.cell_teacher_dsk_layout);
		}

		@Override
		protected boolean emptyButton(){
			return true;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// The cast fails with ClassCastException unless getAdapterOf returns the MyDskAdapter
		// created above.
		MyDskAdapter mAdapterOf = (MyDskAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openStuOneCourseDetail(getActivity(), record);
	}

	@Override
	public void onEventMainThread(BurroEvent burroEvent) {
		// GOLD_CHANHE also reloads this list, in addition to the course events handled by the
		// other course fragments. Any other code is ignored.
		if(burroEvent.getCode() == BurroEvent.CANCEL_COURSE
				|| burroEvent.getCode() == BurroEvent.COURSE_STATE_CHANGE
				|| burroEvent.getCode() == BurroEvent.OPEN_COURSE_SURE
				|| burroEvent.getCode() == BurroEvent.GOLD_CHANHE
		){
			MyDskAdapter adapter = (MyDskAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}
}
