/*
 * Lists the signed-in teacher's orders from an order endpoint, with no status filter in the query.
 * The inner adapter sends the member id as teacherid and shows an empty message with the
 * my_orders_null image. Each row is a TeacherDfkCell on the cell_teacher_one_dfk_orders layout. A
 * BurroEvent carrying a course state change reloads the list. Tapping a row opens the teacher
 * order detail for that record.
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
import com.telnonix.bkxt.cell.TeacherDfkCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class OneAllOrdersFragment extends TelnonixListFragment {
    /**
     * Runs on the main thread, so onRefresh can touch the list's views directly. Only
     * COURSE_STATE_CHANGE triggers a reload; every other code is ignored.
     */
    @Override
    public void onEventMainThread(BurroEvent event) {
        // reload the list on this event
        if (event.getCode() == BurroEvent.COURSE_STATE_CHANGE) {
            // The cast depends on getAdapterOf returning the OneAllOrdersAdapter that newAdapter
            // built.
            OneAllOrdersAdapter adapter = (OneAllOrdersAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is passed as both the row-click listener and the progress reporter.
        return new OneAllOrdersAdapter(this, antsQueue(), this);
    }


    public class OneAllOrdersAdapter extends GetPagerAdapter {

        public OneAllOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            // This list gives a real drawable for its empty state, unlike the course lists that
            // return 0.
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            UserService us = UserService.service(OneAllOrdersFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_yiduiyi_select.ohtml");
            // Only teacherid is sent, with no status1 parameter, so the query is not narrowed by
            // order state.
            pagerGet.param("teacherid", us.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup group, int p) {
            // The view type p is ignored, so every row is a TeacherDfkCell inflated from
            // cell_teacher_one_dfk_orders.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TeacherDfkCell.class, group, R.layout.cell_teacher_one_dfk_orders);
            return recordViewHolder;
        }
    }


    @Override
    public void onItemClick(IndexPath indexPath) {
        OneAllOrdersAdapter adapter = (OneAllOrdersAdapter) getAdapterOf();
        // recordOfIndexPath maps the tapped position to the loaded record, which is then handed to
        // the order detail screen.
        Record rec = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherOrdersDetail(getActivity(), rec);
    }
}
