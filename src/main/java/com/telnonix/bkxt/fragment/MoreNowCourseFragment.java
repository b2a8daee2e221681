/*
 * Shows the teacher's current courses as a paged list and reloads it after deletions. The adapter
 * requests pages for the member id from UserService, and OneNowCourseCell draws each row. A tap
 * passes the row's record to the course administration detail, and a DELETE_COURSE event triggers
 * the adapter's refresh.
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
import com.telnonix.bkxt.cell.OneNowCourseCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

/**
 * 老师个人页面下方课程管理按钮中的管理课程页面里的现有课程页面
 */

public class MoreNowCourseFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new MoreNowCourseAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast holds because newAdapter always builds a MoreNowCourseAdapter.
        MoreNowCourseAdapter adapter = (MoreNowCourseAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openCourseAdministarDetail(getActivity(), record);
    }

    public class MoreNowCourseAdapter extends GetPagerAdapter {

        public MoreNowCourseAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue queue, Progress progress) {
            super(onRecyclerViewListener, queue, progress);
        }

        @Override
        protected PagerGet newGet() {
            // The member id is read from UserService whenever a request is built, so it reflects
            // the member held at that time.
            UserService service = UserService.service(getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/teacher_select_subjectbefore.ohtml");
            get.param("memberID", service.getMemberId());
            return get;
        }

        @Override
        protected String emptyStr() {
            return "亲爱的老师，您还没有课程";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.icon_teacher_default_course;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(OneNowCourseCell.class, parent, R.layout.cell_one_now_course);
            return holder;
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only DELETE_COURSE is handled and every other event code is ignored; super is not
        // called, so base handling of events does not run here.
        if (event.getCode() == BurroEvent.DELETE_COURSE){
            MoreNowCourseAdapter adapter = (MoreNowCourseAdapter) getAdapterOf();
            // The adapter's own onRefresh reloads the list after a course deletion.
            adapter.onRefresh();
        }
    }
}
