/*
 * Shows the signed-in teacher's courses with status 待确认 from the yiduiduo endpoint as a paged
 * list, and opens the many-course detail screen for a tapped row. It has the same structure as
 * MyTeacherDqrFragment; the endpoint, cell type and detail screen differ, and it overrides no
 * event handler.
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
import com.telnonix.bkxt.cell.MyTeacherDqrMoreCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

/**
 * 教师端 我的课程-待确认课程(一对多)
 * */
public class MyTeacherDqrMoreFragment extends TelnonixListFragment{
	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as both the row listener and the progress argument, so taps arrive
		// at onItemClick.
		return new MyTeacherDqrMoreAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		// The cast relies on newAdapter returning this adapter type, and recordOfIndexPath maps
		// the tapped position to its row record.
		MyTeacherDqrMoreAdapter adapter = (MyTeacherDqrMoreAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherMoreCourseDetail(getActivity(), record);
	}
	
	public class MyTeacherDqrMoreAdapter extends GetPagerAdapter{
		public MyTeacherDqrMoreAdapter(RecyclerViewListener onRecyclerViewListener,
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
		protected PagerGet newGet() {
			// The query is rebuilt on each call from the current member id, and status1 limits the
			// list to courses with status 待确认.
			UserService us = UserService.service(getActivity());
			PagerGet pg = new PagerGet();
			pg.setUrl("/Seqi/teacher_yiduiduo_subjectselect.ohtml");
			pg.param("teacherid",us.getMemberId());
			pg.param("status1","待确认");
			return pg;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			RecordViewHolder holder = SimpleViewHolder.newViewHolder(MyTeacherDqrMoreCell.class, parent, R.layout.cell_my_teacher_dqr_more);
			return holder;
		}

		@Override
		protected boolean emptyButton() {
			return false;
		}
	}
}
