/*
 * Shows the member's cash log as a paged list. CashLogAdapter requests /BookMis/app/auth/cash/log
 * with a PagerGet and renders each record in a CashLogCell. Taps on items have no effect.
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
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.CashLogCell;

public class MemberCashLogFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new CashLogAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {

    }

    public class CashLogAdapter extends GetPagerAdapter {

        public CashLogAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            return SimpleViewHolder.newViewHolder(CashLogCell.class,parent,R.layout.cell_cash_log);
        }

        @Override
        protected AntsGet newGet() {
            // A PagerGet is returned through the AntsGet type, for the paged GetPagerAdapter base.
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/auth/cash/log");
            return get;
        }
        @Override
        protected String emptyStr() {
            // Shown when the log has no entries.
            return "啊哦，您还没有提现过哦";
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
