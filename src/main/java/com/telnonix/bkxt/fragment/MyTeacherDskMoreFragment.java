/*
 * Shows the signed-in teacher's courses with status 待上课 from the yiduiduo endpoint as a paged
 * list, and opens the many-course detail screen for a tapped row. It has the same structure as
 * MyTeacherDskFragment apart from the endpoint, cell and detail screen. It handles no events and
 * does not touch the child fragment manager on detach.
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
import com.telnonix.bkxt.cell.MyTeacherDskMoreCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

/**
 * 教师端 我的课程-待上课程(一对多)
 * */
public class MyTeacherDskMoreFragment extends TelnonixListFragment{

	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as both the row listener and the progress argument.
		return new MyTeacherDskMoreAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		MyTeacherDskMoreAdapter adapter = (MyTeacherDskMoreAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		// Opens the same detail screen as MyTeacherDqrMoreFragment, so both yiduiduo lists lead to
		// one screen.
		ActivityDispatchCenter.openTeacherMoreCourseDetail(getActivity(), record);
	}

	public class MyTeacherDskMoreAdapter extends GetPagerAdapter{
		public MyTeacherDskMoreAdapter(RecyclerViewListener onRecyclerViewListener,
				AntsQueue antsQueue, Progress progress) {
			super(onRecyclerViewListener, antsQueue, progress);
		}

		@Override
		protected String emptyStr() {
			return "亲，您当前没有待上课的课程哦~~";
		}

		@Override
		protected int emptyInt() {
			return 0;
		}

		@Override
		protected PagerGet newGet() {
			// Uses the same endpoint as MyTeacherDqrMoreFragment's query; status1 set to 待上课 is
			// the only parameter that separates the two lists.
			UserService us = UserService.service(getActivity());
			PagerGet pg = new PagerGet();
			pg.setUrl("/Seqi/teacher_yiduiduo_subjectselect.ohtml");
			pg.param("teacherid",us.getMemberId());
			pg.param("status1","待上课");
			return pg;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// Each row is a MyTeacherDskMoreCell inflated from cell_my_teacher_dsk_more.
			RecordViewHolder holder = SimpleViewHolder.newViewHolder(MyTeacherDskMoreCell.class, parent, R.layout.cell_my_teacher_dsk_more);
			return holder;
		}
		
		@Override
		protected boolean emptyButton() {
			return false;
		}
	}
}
