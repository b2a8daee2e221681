/*
 * Shows a paged list of one-to-one orders for the logged-in teacher, fetched with that member's id
 * sent as the teacherid parameter. The fragment creates the inner adapter and reloads it when a
 * course-state-change event arrives. It also opens the order detail screen for a tapped row. The
 * adapter supplies the request, the empty-state text and image, and the single cell layout used
 * for every row.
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

public class OneYfkOrdersFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment is passed twice, once as the row-click listener and once as the progress
        // sink, so it must implement both interfaces; antsQueue() supplies the request queue.
        return new OneYfkOrdersAdapter(this, antsQueue(), this);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only course-state changes trigger a reload; every other event code is ignored.
        if (event.getCode() == BurroEvent.COURSE_STATE_CHANGE) {
            // The cast assumes getAdapterOf returns the adapter built by newAdapter above.
            OneYfkOrdersAdapter yfkOrdersAdapter = (OneYfkOrdersAdapter) getAdapterOf();
            yfkOrdersAdapter.onRefresh();
        }

    }

    @Override
    public void onItemClick(IndexPath indexPath) {

        OneYfkOrdersAdapter viewPagerAdapter = (OneYfkOrdersAdapter) getAdapterOf();
        // The record at the tapped position is passed unchanged to the detail screen.
        Record record = viewPagerAdapter.recordOfIndexPath(indexPath);

        ActivityDispatchCenter.openTeacherOrdersDetail(getActivity(), record);

    }

    public class OneYfkOrdersAdapter extends GetPagerAdapter {

        public OneYfkOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            // The empty state shows this image and, as emptyButton below returns false, no button.
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {

            // The member id is read when the request is built, so each newly built request carries
            // whoever is logged in at that moment.
            UserService userService = UserService.service(OneYfkOrdersFragment.this.getActivity());

            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_yiduiyi_selectfukuan.ohtml");
            pagerGet.param("teacherid", userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {

            // Every row uses the same cell class and layout, so the type argument is not
            // consulted.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(TeacherDfkCell.class, parent, R.layout.cell_teacher_one_dfk_orders);

            return holder;
        }

    }
}
