/*
 * Lists the signed-in member's completed courses as student and keeps that list current. The inner
 * adapter queries with the member id as studentid and a completed status, and builds each row with
 * TeacherYwcCell. Unlike the teacher lists, it reports true from emptyButton. A row tap opens the
 * student course detail for the tapped record. A BurroEvent reporting a cancelled course or a
 * course state change makes the adapter reload.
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
import com.telnonix.bkxt.cell.TeacherYwcCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

// 已完成的课程 作为学生
public class MyYwcFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is both the row-click listener and the Progress given to the adapter.
        return new MyYwcAdapter(this, antsQueue(), this);
    }

    public class MyYwcAdapter extends GetPagerAdapter {

        public MyYwcAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您当前没有课程哦~~";
        }

        @Override
        protected int emptyInt() {
            // 0 is never a valid Android resource id, so no empty-state image is named.
            return 0;
        }

        @Override
        protected PagerGet newGet() {
            // This needs an attached fragment, since getActivity() returns null after detach.
            UserService us = UserService.service(MyYwcFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/student_yiduiyi_subjectselect.ohtml");
            // The member id goes out as studentid here, where the teacher lists use teacherid.
            // status1 keeps only completed courses.
            pagerGet.param("studentid", us.getMemberId());
            pagerGet.param("status1", "已完成");
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int p) {
            // The view type p is not used, so all rows share TeacherYwcCell and the
            // cell_teacher_ywc_layout layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TeacherYwcCell.class, parent, R.layout.cell_teacher_ywc_layout);
            return recordViewHolder;
        }

        @Override
        protected boolean emptyButton() {
            // Returns true, while the other lists in this package return false. What the flag
            // shows is decided by GetPagerAdapter.
            return true;
        }
    }


    @Override
    public void onItemClick(IndexPath indexPath) {
        MyYwcAdapter adapter = (MyYwcAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuOneYwcCourseDetail(getActivity(),record);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // reload the list on these events
        if (event.getCode() == BurroEvent.CANCEL_COURSE || event.getCode() == BurroEvent.COURSE_STATE_CHANGE) {
            // Events with any other code are ignored. The cast depends on getAdapterOf returning
            // the MyYwcAdapter that newAdapter created.
            MyYwcAdapter adapter = (MyYwcAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }
}
