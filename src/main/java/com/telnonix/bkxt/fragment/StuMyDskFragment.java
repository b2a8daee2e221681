/*
 * Presents a paged list of the current student's course records whose status1 is "待上课", and sends
 * a tapped row to the course detail screen. The adapter created in newAdapter builds the request
 * in newGet and renders StuMyDskCell rows. onItemClick asks that adapter for the record at the
 * tapped position.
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
import com.telnonix.bkxt.cell.StuMyDskCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class StuMyDskFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // Passing this twice makes the fragment both the click listener and the Progress for
        // loading.
        return new StuMyDskAdapter(this, antsQueue(), this);
    }

    public void onItemClick(IndexPath key) {
        // If newAdapter ever returned another adapter type, this cast would throw
        // ClassCastException.
        StuMyDskAdapter adapter = (StuMyDskAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(key);
        ActivityDispatchCenter.openStuMoreCourseDetail(getActivity(), record);
    }

    public class StuMyDskAdapter extends GetPagerAdapter {

        public StuMyDskAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress p) {
            super(l, antsQueue, p);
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
            // The inner adapter needs StuMyDskFragment.this because it has no activity of its own
            // to look up UserService.
            UserService userService = UserService.service(StuMyDskFragment.this.getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
            get.param("studentid",userService.getMemberId());
            // The endpoint is shared with the other course lists; this status value chooses which
            // records come back.
            get.param("status1","待上课");
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Rows are StuMyDskCell views inflated from cell_stu_my_dsk.
            return SimpleViewHolder.newViewHolder(StuMyDskCell.class, parent, R.layout.cell_stu_my_dsk);
        }

        @Override
        protected boolean emptyButton() {
            return true;
        }
    }
}
