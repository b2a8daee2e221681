/*
 * Lists orders as one paged tab of the teacher's orders screen. The adapter supplies the page
 * request, an empty-state message with an orders image and no empty-state button. Each row is
 * built with the same cell class and layout as the pending-payment tab.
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
 * 全部订单页面
 */

public class MoreAllOrdersFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment passes itself as both the row listener and the Progress of the adapter,
        // along with its own request queue.
        return new MoreAllOrdersAdapter(this, antsQueue(), this);
    }

    public class MoreAllOrdersAdapter extends GetPagerAdapter {

        public MoreAllOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue queue, Progress progress) {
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
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every row uses MoreDfkOrdersCell with the
            // cell_teacher_more_orders_dfk layout.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(MoreDfkOrdersCell.class, parent, R.layout.cell_teacher_more_orders_dfk);
            return holder;
        }
    }
}
