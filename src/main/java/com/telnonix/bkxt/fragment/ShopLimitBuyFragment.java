/*
 * A vertical list of limited-time purchase goods, loaded from the xsqg endpoint with no request
 * parameters. Each row is built from the cell_xsqg layout. Rows are decorated with a
 * SectionDecoration whose left extent is a fixed 90dp. Tapping a row opens the goods detail screen
 * with that row's goods_id as the id extra.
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
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopGoodsDetailActivity;
import com.telnonix.bkxt.cell.XianShiQiangGouCell;

public class ShopLimitBuyFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new XianShiQiangGouAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath){
        Class<ShopGoodsDetailActivity> cls = ShopGoodsDetailActivity.class;
        // The cast holds because newAdapter always returns this adapter type.
        XianShiQiangGouAdapter adapter = (XianShiQiangGouAdapter) getAdapterOf();
        Record goods = adapter.recordOfIndexPath(indexPath);
        startActivity(cls, TelnonixActivity._ID, goods.getString("goods_id"));
    }

    @Override
    protected void decorationRecyclerView() {
        // The 90dp value is converted to pixels once and captured as final so the anonymous
        // decoration can use it. Every index path then gets the same left extent.
        final int ext = AppUtils.dip2px(getContext(), 90);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()){
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    /**
     * The adapter requests the limited-time goods list and creates one cell type for all rows.
     */
    public class XianShiQiangGouAdapter extends GetListAdapter {
        public XianShiQiangGouAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr(){
            // This text is shown when the list has nothing to display.
            return "网络走丢了,刷新一下呦";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton(){
            return false;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            RecordViewHolder viewHolder = null;
            viewHolder = SimpleViewHolder.newViewHolder(XianShiQiangGouCell.class, viewGroup, R.layout.cell_xsqg);
            return viewHolder;
        }

        @Override
        protected AntsGet newGet() {
            // Unlike the search adapter, this request sends no parameters, so every user gets the
            // same list.
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/xsqg");
            return get;
        }
    }
}
