/*
 * Lists the goods the member has collected, fetched from /BookMis/app/goods/collect/list and shown
 * as CollectCell rows. Tapping a row opens the goods detail for that record's "goods_id". A
 * COLLECT_CHANGE event calls onRefresh, which reloads the list.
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
import com.telnonix.bkxt.cell.CollectCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;

public class MemberCollectionFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new MemberCollectionAdapter(this,antsQueue(),this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        MemberCollectionAdapter adapterOf = (MemberCollectionAdapter)getAdapterOf();
        Record record = adapterOf.recordOfIndexPath(indexPath);
        // Only the "goods_id" string is passed on, not the whole record.
        ActivityDispatchCenter.openGoodsDetail(getContext(), record.getString("goods_id"));
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Other event codes are ignored.
        if(event.getCode() == BurroEvent.COLLECT_CHANGE ){
            GetAdapter adapterOf = (GetAdapter)getAdapterOf();
            adapterOf.onRefresh();
        }
    }

    public class MemberCollectionAdapter extends GetListAdapter {

        public MemberCollectionAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/goods/collect/list");
            return get;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder viewHolder = SimpleViewHolder.newViewHolder(CollectCell.class, parent, R.layout.cell_wodeshoucang);
            return viewHolder;
        }

        @Override
        protected String emptyStr() {
            // The same text as the address list uses, returned here as the empty-state text.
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
