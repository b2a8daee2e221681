/*
 * Lists the member's saved addresses fetched from /BookMis/app/myAddress, with one section of one
 * row per address. When the activity is launched with "isSelect" true, tapping an address posts an
 * ADDR_SELECTED event carrying that record on the EventBus and finishes the activity. Without that
 * flag, taps do nothing. An ADDR_CHANGE event reloads the list through onRefresh.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberAddrCell;
import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.eventbus.EventBus;

public class MemberAddressFragment extends TelnonixListFragment{

    @Override
    protected RecordAdapter newAdapter() {
        return new DiZhiGuanLiAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Defaults to false when the extra is absent, so a plain launch ignores taps.
        boolean isSelect = getActivity().getIntent().getBooleanExtra("isSelect", false);
        if(isSelect){
            DiZhiGuanLiAdapter adapterOf = (DiZhiGuanLiAdapter)getAdapterOf();
            Record record = adapterOf.recordOfIndexPath(indexPath);
            // The event is posted before finish, so subscribers receive the chosen address record
            // as this screen closes.
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.ADDR_SELECTED,record));
            getActivity().finish();
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Any other event code is ignored.
        if(event.getCode() == BurroEvent.ADDR_CHANGE ){
            GetAdapter adapterOf = (GetAdapter)getAdapterOf();
            adapterOf.onRefresh();
        }
    }

    public class DiZhiGuanLiAdapter extends GetListAdapter{

        public DiZhiGuanLiAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress){
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/myAddress");
            return get;
        }
        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            final RecordViewHolder viewHolder = SimpleViewHolder.newViewHolder(MemberAddrCell.class, parent, R.layout.cell_shdz_list);
            return viewHolder;
        }
        @Override
        public int getRowCountInSection(int sectionIndex) {
            return 1;
        }

        /**
         * One section per fetched record; with one row each, 3 addresses give 3 sections of one
         * row, and an empty list gives 0.
         */
        @Override
        public int getSectionCount() {
            return getDatas().size();
        }

        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {
            // The section index picks the record; the row index is not used, since each section
            // has a single row.
            return (Record) getDatas().get(indexPath.getSection());
        }

        @Override
        public boolean hasHeadViewInSection(int sectionIndex) {
            // Every section reports a head view, so each address has a header above it.
            return true;
        }

        @Override
        protected String emptyStr() {
            // Text returned for the empty state.
            return "网络走丢了,刷新一下呦";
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
