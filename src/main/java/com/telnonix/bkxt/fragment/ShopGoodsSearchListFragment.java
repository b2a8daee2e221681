/*
 * A two-column grid of goods matching a keyword search. The nested adapter fetches the results
 * from the goods search endpoint, using the "keywords" extra of the hosting activity's intent, and
 * builds every cell from the cell_qqsc layout. Tapping a cell looks up that cell's record through
 * the adapter and opens the goods detail screen, passing the record's goods_id as the id extra.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixGridFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopGoodsDetailActivity;
import com.telnonix.bkxt.cell.GoodsItemCell;

public class ShopGoodsSearchListFragment extends TelnonixGridFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = super.onCreateView(layoutInflater, viewGroup, bundle);
        // 5dp is converted to pixels and used as padding on all four sides of the recycler view.
        // It is applied only after the superclass has built the view hierarchy.
        int shadow = AppUtils.dip2px(getContext(), 5);
        getRecyclerView().setPadding(shadow, shadow, shadow, shadow);
        return v;
    }

    @Override
    protected int gridColumnCount(){
        return 2;
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new QingQuShangChengAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath){
        Class<ShopGoodsDetailActivity> cls = ShopGoodsDetailActivity.class;
        // The cast holds because newAdapter always returns this adapter type.
        QingQuShangChengAdapter adapter = (QingQuShangChengAdapter) getAdapterOf();
        Record goods = adapter.recordOfIndexPath(indexPath);
        // The goods_id is passed under TelnonixActivity._ID, so the detail screen receives it as
        // its id.
        startActivity(cls, TelnonixActivity._ID, goods.getString("goods_id"));
    }

    /**
     * The adapter loads the keyword search results and builds the grid cells.
     */
    public class QingQuShangChengAdapter extends GetListAdapter {

        public QingQuShangChengAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/goods/search");
            // The keyword is read from the activity intent each time a request is built, so it
            // follows the intent that launched the screen.
            get.param("keywords", getActivity().getIntent().getStringExtra("keywords"));

            return get;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            RecordViewHolder viewHolder = null;
            viewHolder = SimpleViewHolder.newViewHolder(GoodsItemCell.class, viewGroup, R.layout.cell_qqsc);
            return viewHolder;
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

        /**
         * The empty state shows no button.
         */
        @Override
        protected boolean emptyButton(){
            return false;
        }
    }
}
