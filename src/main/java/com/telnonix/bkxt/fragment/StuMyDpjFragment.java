/*
 * Shows a paged list of the current student's course records whose status1 is "待评价", and opens a
 * course detail screen when a row is tapped. newAdapter builds a StuMyDpjAdapter, which builds the
 * request in newGet and creates StuMyDpjCell rows. onItemClick then reads the tapped record back
 * from that same adapter.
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
import com.telnonix.bkxt.cell.StuMyDpjCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class StuMyDpjFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is passed both as the RecyclerViewListener and as the Progress, so its base
        // class fills both roles.
        return new StuMyDpjAdapter(this, antsQueue(), this);
    }

    public void onItemClick(IndexPath key) {
        // The cast relies on getAdapterOf returning the adapter that newAdapter built.
        StuMyDpjAdapter adapter = (StuMyDpjAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(key);
        ActivityDispatchCenter.openStuMoreCourseDetail(getActivity(), record);
    }

    public class StuMyDpjAdapter extends GetPagerAdapter {

        public StuMyDpjAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress p) {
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
            // The qualified this reaches the enclosing fragment's activity; the adapter is a
            // non-static inner class, so it only exists inside a fragment instance.
            UserService userService = UserService.service(StuMyDpjFragment.this.getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
            get.param("studentid",userService.getMemberId());
            // The url and the studentid parameter are the same in all four course-list fragments;
            // only this status value differs.
            get.param("status1","待评价");
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Each row is a StuMyDpjCell inflated from cell_stu_my_dpj.
            return SimpleViewHolder.newViewHolder(StuMyDpjCell.class, parent, R.layout.cell_stu_my_dpj);
        }

        @Override
        protected boolean emptyButton() {
            return true;
        }
    }
}
