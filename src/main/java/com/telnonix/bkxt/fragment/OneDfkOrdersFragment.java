/*
 * Lists the signed-in teacher's orders from a separate order endpoint and reloads when a course
 * state change event arrives. The inner adapter sends the member id as teacherid and shows an
 * empty message with the my_orders_null image. Each row is built with TeacherDfkCell. A tapped
 * row's record opens the teacher order detail, the same screen the all-orders list uses.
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

public class OneDfkOrdersFragment extends TelnonixListFragment {
    @Override
    public void onEventMainThread(BurroEvent event) {
        // reload the list on this event
        if (event.getCode() == BurroEvent.COURSE_STATE_CHANGE) {
            // Only COURSE_STATE_CHANGE reaches this point. The cast relies on getAdapterOf
            // returning the OneDfkOrdersAdapter made by newAdapter.
            OneDfkOrdersAdapter adapter = (OneDfkOrdersAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is given as both the row-click listener and the Progress.
        return new OneDfkOrdersAdapter(this, antsQueue(), this);
    }

    public class OneDfkOrdersAdapter extends GetPagerAdapter {

        public OneDfkOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            // A real drawable id is used for the empty state here, so the empty view can show an
            // image.
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            // getActivity() is null once detached, so the request can only be built while the
            // fragment is attached.
            UserService us = UserService.service(OneDfkOrdersFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_yiduiyi_selectdaifu.ohtml");
            // No status parameter is added; the endpoint alone selects which orders come back.
            pagerGet.param("teacherid", us.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup group, int p) {
            // The view type p is not read, so every row uses TeacherDfkCell on the
            // cell_teacher_one_dfk_orders layout.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TeacherDfkCell.class, group, R.layout.cell_teacher_one_dfk_orders);
            return recordViewHolder;
        }
    }


    @Override
    public void onItemClick(IndexPath indexPath) {
        OneDfkOrdersAdapter adapter = (OneDfkOrdersAdapter) getAdapterOf();
        // recordOfIndexPath turns the tapped position into its loaded record for the detail
        // screen.
        Record rec = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherOrdersDetail(getActivity(), rec);

    }
}
