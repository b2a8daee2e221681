/*
 * Lists orders awaiting payment as one paged tab of the teacher's orders screen. Its adapter
 * provides the page request, an empty-state text with an orders image and no button, and a single
 * cell type for every row.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MoreDfkOrdersCell;

/**
 * 老师个人页面下的订单界面里
 * 待付款订单页面
 */

public class MoreDfkOrdersFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment passes itself as the adapter's row listener and as its Progress, together
        // with its own request queue.
        return new MoreDfkOrdersAdapter(this, antsQueue(), this);
    }

    public class MoreDfkOrdersAdapter extends GetPagerAdapter {

        public MoreDfkOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue queue, Progress progress) {
            super(onRecyclerViewListener, queue, progress);
        }

        @Override
        protected PagerGet newGet() {
            PagerGet get = new PagerGet();
            get.setUrl("");
            get.param("","");
            return get;
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            // Returning false asks for no button in the empty state.
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // All rows use MoreDfkOrdersCell on cell_teacher_more_orders_dfk, whatever the
            // viewType.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(MoreDfkOrdersCell.class, parent, R.layout.cell_teacher_more_orders_dfk);
            return holder;
        }
    }
}
