/*
 * The fragment creates the adapter with its own queue and itself as listener and progress; the
 * adapter issues a PagerGet to the log endpoint and turns each returned record into a ShakeLogCell
 * row.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.ShakeLogCell;

/**
 * Paged list of the member's shake prizes; rows are display only.
 */
public class ShopShakeLogFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new ShakeLogAdapter(this, antsQueue(), this);
    }

    public class ShakeLogAdapter extends GetPagerAdapter {

        public ShakeLogAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // A single view type: the type argument is ignored and every row uses ShakeLogCell.
            return SimpleViewHolder.newViewHolder(ShakeLogCell.class, parent, R.layout.cell_gold_log);
        }

        @Override
        protected AntsGet newGet() {
            // PagerGet pairs with the GetPagerAdapter base for paged loading.
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/auth/yyy/log");
            return get;
        }

        @Override
        protected String emptyStr() {
            // Empty-state text; the int and button options below are 0 and false.
            return "还没有摇奖记录";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }
}
