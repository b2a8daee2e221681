/*
 * Shows a paged list of the signed-in teacher's courses with status 待确认, opens the confirmation
 * detail for a tapped row, and reloads when certain events arrive. newAdapter creates the adapter,
 * whose newGet builds the query. onItemClick and onEventMainThread both reach that adapter through
 * getAdapterOf and rely on it being this adapter type.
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
import com.telnonix.bkxt.cell.MyTeacherDqrCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

/**
 * 教师端 我的课程-待确认课程(一对一)
 * */
public class MyTeacherDqrFragment extends TelnonixListFragment{

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment itself serves as both the row listener and the progress argument.
		return new MyTeacherDqrAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		MyTeacherDqrAdapter adapter = (MyTeacherDqrAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherOneDqrCourseDetail(getActivity(),record);
	}
	
	@Override
	public void onEventMainThread(BurroEvent event) {
		// The two checks are independent, so either code, 4015 or
		// BurroEvent.CHANGE_TEACHER_COURSE_TIME, triggers the adapter's onRefresh; events with
		// other codes are ignored.
		if (event.getCode() == 4015) {
			MyTeacherDqrAdapter adapter = (MyTeacherDqrAdapter) getAdapterOf();
			adapter.onRefresh();
		}
		if (event.getCode() == BurroEvent.CHANGE_TEACHER_COURSE_TIME) {
			MyTeacherDqrAdapter adapter = (MyTeacherDqrAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}
	
	public class MyTeacherDqrAdapter extends GetPagerAdapter{

		public MyTeacherDqrAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您还没有待确认的课程哦~~";
		}

		@Override
		protected int emptyInt() {
			return 0;
		}
		
		@Override
		protected boolean emptyButton() {
			return false;
		}
		
		@Override
		protected PagerGet newGet() {
			// Filters by teacherid, set to the current member id, and by status1, set to 待确认. The
			// yiduiduo list sends the same status to a different endpoint.
			UserService us = UserService.service(getActivity());
			PagerGet pg = new PagerGet();
			pg.setUrl("/Seqi/teacher_yiduiyi_subjectselect.ohtml");
			pg.param("teacherid",us.getMemberId());
			pg.param("status1","待确认");
			return pg;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// Each row is a MyTeacherDqrCell inflated from cell_my_teacher_dqr.
			RecordViewHolder holder = SimpleViewHolder.newViewHolder(MyTeacherDqrCell.class, parent, R.layout.cell_my_teacher_dqr);
			return holder;
		}
	}
}
