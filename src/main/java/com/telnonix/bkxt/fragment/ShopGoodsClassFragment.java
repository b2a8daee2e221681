/*
 * Lists goods categories fetched from /BookMis/app/goodsClass and opens the goods list screen for
 * the tapped category. GoodsClassAdapter replaces its rows with the response's body list on each
 * load. onItemClick passes the row's gc_id and gc_name to ShopGoodsListActivity as its id and
 * title.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopGoodsListActivity;
import com.telnonix.bkxt.cell.GoodsClassCell;

import java.util.List;

public class ShopGoodsClassFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new GoodsClassAdapter(this, antsQueue(),this);
    }

    /**
     * RecyclerView修饰
     */
    @Override
    protected void decorationRecyclerView() {
        // Divider inset of 58dp, converted to pixels once and reused for every row.
        final int ext = AppUtils.dip2px(getContext(), 58);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        GoodsClassAdapter goodsClassAdapter = (GoodsClassAdapter) getAdapterOf();
        Record r = goodsClassAdapter.recordOfIndexPath(indexPath);
        // The goods list screen receives gc_id as its _ID and uses gc_name as its _TITLE.
        startActivity(ShopGoodsListActivity.class, TelnonixActivity._ID, r.getString("gc_id"), TelnonixActivity._TITLE, r.getString("gc_name"));
    }

    /**
     * Fetches the category list from the goodsClass endpoint and renders each row with
     * GoodsClassCell.
     */
    public class GoodsClassAdapter extends GetListAdapter {
        @Override
        protected void adapterData(Record t) {
             // Clearing first makes each refresh replace the rows instead of appending to them.
             clearDatas();
            List<Record>  records = t.getRecordList("body");
            getDatas().addAll(records);
        }

        public GoodsClassAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/goodsClass");
            return antsGet;
        }

        @Override
        public com.telnonix.app.RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int cellType) {
            com.telnonix.app.RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(GoodsClassCell.class, viewGroup, R.layout.cell_spfl);
            return recordViewHolder;
        }

        @Override
        protected String emptyStr() {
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
