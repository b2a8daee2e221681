/*
 * Shows the logged-in member's orders as a list. The fragment supplies an AllOrdersAdapter, which
 * builds the GET request, creates the order cells and defines the empty state. The fragment passes
 * itself to the adapter twice, once as its RecyclerViewListener and once as its Progress, together
 * with the fragment's request queue.
 */
package com.telnonix.bkxt.fragment;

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
import com.telnonix.bkxt.cell.AllOrdersCell;
import com.telnonix.bkxt.ext.UserService;

public class AllOrdersFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new AllOrdersAdapter(this, antsQueue(), this);
    }
    public class AllOrdersAdapter extends GetPagerAdapter {

        public AllOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected PagerGet newGet() {
            // The member id is read from UserService when newGet runs; the adapter does not keep
            // it.
            UserService userService = UserService.service(AllOrdersFragment.this.getContext());
            PagerGet pagerGet = new PagerGet();
            // The orders of the member who is logged in.
            pagerGet.setUrl("/Seqi/indentinquire.ohtml");
            pagerGet.param("studentid", userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // Every row uses the AllOrdersCell holder inflated from cell_orders_base, and the type
            // argument is not used.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(AllOrdersCell.class, parent, R.layout.cell_orders_base);
            return recordViewHolder;
        }

        /**
         * These three methods give the empty state its text, its image and its button flag; the
         * button flag is false here.
         */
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
    }
}
