/*
 * Shows the signed-in member's completed courses as teacher, taken from a second endpoint with its
 * own cell layout and detail screen. newAdapter builds the inner GetPagerAdapter subclass, which
 * supplies the query, the empty-state text and the row view holder. The query sends the member id
 * as teacherid plus a completed status. onItemClick maps the tapped position back to its record
 * through that adapter and opens the teacher course detail with it.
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
import com.telnonix.bkxt.cell.MyTeacherYwcMoreCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

//已完成 作为老师
public class MyTeacherYwcMoreFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves both as the row-click listener and as the progress reporter for the
        // adapter.
        return new MyTeacherYwcMoreAdapter(this, antsQueue(), this);
    }

    public class MyTeacherYwcMoreAdapter extends GetPagerAdapter {

        public MyTeacherYwcMoreAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您当前没有已完成的课程哦~~";
        }

        @Override
        protected int emptyInt() {
            // 0 is never a valid Android resource id, so no empty-state image is given.
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            // getActivity() is null after detach, so this request can only be built while the
            // fragment is attached.
            UserService us = UserService.service(MyTeacherYwcMoreFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_yiduiduo_subjectselect.ohtml");
            pagerGet.param("teacherid", us.getMemberId());
            // status1 restricts the query to courses in the completed state.
            pagerGet.param("status1", "已完成");
            return pagerGet;

        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int p) {
            // The view type p is ignored, so every row uses MyTeacherYwcMoreCell with the
            // cell_my_teacher_ywc_more layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MyTeacherYwcMoreCell.class, parent, R.layout.cell_my_teacher_ywc_more);
            return recordViewHolder;
        }
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        MyTeacherYwcMoreAdapter adapter =
                (MyTeacherYwcMoreAdapter) getAdapterOf();
        // The cast above relies on getAdapterOf returning the MyTeacherYwcMoreAdapter made in
        // newAdapter. recordOfIndexPath then turns the tapped position into the loaded record.
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherMoreCourseDetail(getActivity(), record);
    }

}
