/*
 * Displays a paged list of the current student's course records whose status1 is "已完成", and opens
 * course details for a tapped row. newAdapter makes a StuMyYwcAdapter, which builds the request in
 * newGet and uses StuMyYwcCell rows. onItemClick looks the tapped record up through that adapter.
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
import com.telnonix.bkxt.cell.StuMyYwcCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class StuMyYwcFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment acts as the RecyclerViewListener and the Progress, so clicks and load
        // progress both route back here.
        return new StuMyYwcAdapter(this, antsQueue(), this);
    }

    public void onItemClick(IndexPath key) {
        // The record is fetched by IndexPath from the same adapter that holds the loaded pages, so
        // it matches the row on screen.
        StuMyYwcAdapter adapter = (StuMyYwcAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(key);
        ActivityDispatchCenter.openStuMoreCourseDetail(getActivity(), record);
    }

    public class StuMyYwcAdapter extends GetPagerAdapter {

        public StuMyYwcAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress p) {
            super(l, antsQueue, p);
        }

        @Override
        protected String emptyStr() {
            return "亲，您当前没有待评价的课程哦~~";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected PagerGet newGet() {
            // The studentid parameter comes from the UserService of the enclosing fragment's
            // activity.
            UserService userService = UserService.service(StuMyYwcFragment.this.getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
            get.param("studentid", userService.getMemberId());
            // The request matches the other three course lists except for this status filter.
            get.param("status1", "已完成");
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Rows are StuMyYwcCell views built from cell_stu_my_ywc.
            return SimpleViewHolder.newViewHolder(StuMyYwcCell.class, parent, R.layout.cell_stu_my_ywc);
        }

        @Override
        protected boolean emptyButton() {
            return true;
        }
    }
}
