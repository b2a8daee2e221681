/*
 * Shows a paged list of the member's one-to-one course records whose status1 is "待评价", drawn with
 * TeacherDpjCell. A tap opens the course detail screen for that record. newAdapter creates the
 * adapter, which builds the request and the empty state. The tap handler and the event handler
 * both get that adapter back through getAdapterOf. A CANCEL_COURSE or COURSE_STATE_CHANGE event
 * reloads the list.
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
import com.telnonix.bkxt.cell.TeacherDpjCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class MyDpjFragment extends TelnonixListFragment {

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as the adapter's RecyclerViewListener and its Progress.
		return new MyDpjAdapter(this, antsQueue(), this);
	}

	public class MyDpjAdapter extends GetPagerAdapter {

		public MyDpjAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您当前没有待评价的课程哦~~";
		}

		@Override
		protected int emptyInt() {
			// Returns 0 instead of a drawable resource id, unlike the rated lists that return
			// my_rated_teacher_icon.
			return 0;
		}

		@Override
		protected PagerGet newGet() {
			UserService userService = UserService.service(getActivity());
			PagerGet ret = new PagerGet();
			// The course lists in this package share this endpoint and the studentid parameter.
			// They differ only in the status1 value.
			ret.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
			ret.param("studentid", userService.getMemberId());
			ret.param("status1", "待评价");
			return ret;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			return SimpleViewHolder.newViewHolder(TeacherDpjCell.class, parent, R.layout.cell_teacher_dpj_layout);
		}

		@Override
		protected boolean emptyButton(){
			// true, as in the other course-status lists.
			return true;
		}
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
		// The cast relies on getAdapterOf returning the MyDpjAdapter built in newAdapter.
		MyDpjAdapter mAdapterOf = (MyDpjAdapter) getAdapterOf();
		Record record = mAdapterOf.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openStuOneDpjCourseDetail(getActivity(), record);
	}

	@Override
	public void onEventMainThread(BurroEvent burroEvent) {
		if(burroEvent.getCode() == BurroEvent.CANCEL_COURSE
		|| burroEvent.getCode() == BurroEvent.COURSE_STATE_CHANGE){
			MyDpjAdapter adapter = (MyDpjAdapter) getAdapterOf();
			// onRefresh reloads from the request that newGet builds, so rows whose status has
			// changed drop out of this list.
			adapter.onRefresh();
		}
	}
}
