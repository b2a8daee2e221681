/*
 * Shows the signed-in teacher's courses with status 待上课 as a paged list, opens the course detail
 * for a tapped row, and reloads when a course-state event arrives. newAdapter creates the adapter
 * whose newGet builds the query, and onItemClick and onEventMainThread both reach it through
 * getAdapterOf. On detach, the fragment also clears the base Fragment's child fragment manager
 * field by reflection.
 */
package com.telnonix.bkxt.fragment;

import android.support.v4.app.Fragment;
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
import com.telnonix.bkxt.cell.MyTeacherDskCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

import java.lang.reflect.Field;

/**
 * 教师端 我的课程-待上课程(一对一)
 * */
public class MyTeacherDskFragment extends TelnonixListFragment{
	@Override
	protected RecordAdapter newAdapter() {
		// The fragment serves as both the row listener and the progress argument.
		return new MyTeacherDskAdapter(this, antsQueue(), this);
	}
	
	@Override
	public void onItemClick(IndexPath indexPath) {
		MyTeacherDskAdapter adapter = (MyTeacherDskAdapter) getAdapterOf();
		Record record = adapter.recordOfIndexPath(indexPath);
		ActivityDispatchCenter.openTeacherOneCourseDetail(getActivity(), record);
	}
	
	@Override
	public void onEventMainThread(BurroEvent event) {
		// Only BurroEvent.COURSE_STATE_CHANGE triggers a reload; events with any other code are
		// ignored.
		if (event.getCode() == BurroEvent.COURSE_STATE_CHANGE) {
			MyTeacherDskAdapter adapter = (MyTeacherDskAdapter) getAdapterOf();
			adapter.onRefresh();
		}
	}
	
	@Override
	public void onDetach() {
		// super.onDetach runs first. Then the private mChildFragmentManager field declared on the
		// support Fragment class is set to null, so this instance no longer holds its old child
		// manager. If no field has that name or access is refused, the exception is printed and
		// detach still completes.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public class MyTeacherDskAdapter extends GetPagerAdapter{
		public MyTeacherDskAdapter(RecyclerViewListener onRecyclerViewListener,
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
		protected boolean emptyButton() {
			return false;
		}
		
		@Override
		protected PagerGet newGet() {
			// Uses the same endpoint as the 待确认 one-to-one list; only status1 differs, here 待上课.
			UserService us = UserService.service(getActivity());
			PagerGet pg = new PagerGet();
			pg.setUrl("/Seqi/teacher_yiduiyi_subjectselect.ohtml");
			pg.param("teacherid",us.getMemberId());
			pg.param("status1","待上课");
			return pg;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
			// Each row is a MyTeacherDskCell inflated from cell_my_teacher_dsk.
			RecordViewHolder holder = SimpleViewHolder.newViewHolder(MyTeacherDskCell.class, parent, R.layout.cell_my_teacher_dsk);
			return holder;
		}
	}
}
