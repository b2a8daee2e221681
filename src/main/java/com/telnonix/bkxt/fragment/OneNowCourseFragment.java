/*
 * Lists the courses the signed-in teacher currently has; OneCourseAdministarFragment uses it as
 * its first pager page. newAdapter creates the inner adapter, which queries by the member id sent
 * as memberID and renders OneNowCourseCell rows. When nothing comes back it shows an empty message
 * with icon_teacher_default_course. Tapping a row opens the course management detail for that
 * record, and a delete or update course event reloads the list.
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
 * 课程管理--现有课程
 */
public class OneNowCourseFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves as both the row-click listener and the progress reporter for the
        // adapter.
        return new OneNowCourseAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast holds only if getAdapterOf returns the OneNowCourseAdapter created in
        // newAdapter.
        OneNowCourseAdapter adapter = (OneNowCourseAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openCourseAdministarDetail(getActivity(), record);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.DELETE_COURSE || event.getCode() == BurroEvent.UPDATE_COURSE) { // reload the list on these events
            // Other event codes, including course state changes, leave this list as it is.
            OneNowCourseAdapter adapter = (OneNowCourseAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    public class OneNowCourseAdapter extends GetPagerAdapter {

        public OneNowCourseAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲爱的老师，您还没有课程";
        }

        @Override
        protected int emptyInt() {
            // This is a real drawable, so the empty state shows an image, unlike the
            // completed-course lists that return 0.
            return R.drawable.icon_teacher_default_course;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            UserService us = UserService.service(OneNowCourseFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_select_subject.ohtml");
            // The member id goes out as memberID rather than teacherid, and no status is sent.
            pagerGet.param("memberID", us.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int p) {
            // The view type p is ignored, so all rows share OneNowCourseCell and the
            // cell_one_now_course layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(OneNowCourseCell.class, parent, R.layout.cell_one_now_course);
            return recordViewHolder;
        }
    }
}
