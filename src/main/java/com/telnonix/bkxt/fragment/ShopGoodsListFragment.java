/*
 * Shows a two-column paged grid of goods for one category, with a five-tab filter bar above it.
 * Tabs 0–2 choose a sort by setting desc or asc, while tabs 3 and 4 open dropdown lists of brands
 * and subcategories built by FilterAdapter from /BookMis/app/goodsFilter. Picking a dropdown entry
 * sets brand_id or cat_id, closes the dropdown and restarts loading. QingQuShangChengAdapter reads
 * desc, asc, brand_id and cat_id on each page load and sends only the non-blank ones to
 * /BookMis/app/category, so these fields are the state shared between the filter bar and the grid.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixGridFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopGoodsDetailActivity;
import com.telnonix.bkxt.cell.CtCell;
import com.telnonix.bkxt.cell.GoodsItemCell;
import com.zrp.filterview.filter.ExpandTabView;
import com.zrp.filterview.filter.FilterTabView;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class ShopGoodsListFragment extends TelnonixGridFragment implements ExpandTabView.OnFilterSelected {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Positions in this list are the indices onSelected switches on: 0 popularity, 1 new
        // items, 2 price, 3 brand, 4 style.
        List f = Lang.list("人气", "新品", "价格", "品牌", "款式");
        listTop.setNameList(f);
        listTop.setOnFilterSelected(this);
        // Each dropdown list gets its own layout manager, since one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        // cat_id starts as the category this screen was opened with; an empty brand_id means no
        // brand filter.
        cat_id = getTelnonixActivity()._ID();
        brand_id = "";
        // recyclerView1 is the brand list (flag true) and sets brand_id when a row is picked.
        recyclerView1.setAdapter(new FilterAdapter(new RecyclerViewListener() {
            @Override
            public boolean onItemLongClick(IndexPath indexPath) {
                return false;
            }

            @Override
            public void onItemClick(IndexPath indexPath) {
                FilterAdapter filterAdapter = (FilterAdapter) recyclerView1.getAdapter();
                Record r = filterAdapter.recordOfIndexPath(indexPath);
                brand_id = r.getString("brand_id");
                listTop.closeExpand();
                 // Redraws so the tick moves to the chosen row, since binding compares each row
                 // against brand_id.
                 filterAdapter.notifyDataSetChanged();
                onRefreshBegin();
            }
        }, antsQueue(), true));
        // recyclerView2 is the subcategory list (flag false) and sets cat_id when a row is picked.
        recyclerView2.setAdapter(new FilterAdapter(new RecyclerViewListener() {
            @Override
            public boolean onItemLongClick(IndexPath indexPath) {
                return false;
            }

            @Override
            public void onItemClick(IndexPath indexPath) {
                FilterAdapter filterAdapter = (FilterAdapter) recyclerView2.getAdapter();
                Record r = filterAdapter.recordOfIndexPath(indexPath);
                cat_id = r.getString("gc_id");
                listTop.closeExpand();
                 // Redraws so the tick follows the new cat_id before the grid reloads.
                 filterAdapter.notifyDataSetChanged();
                onRefreshBegin();
            }
        }, antsQueue(), false));
    }

    /**
     * Created in onCreateView but not placed in the layout; onSelected hands one of them to
     * listTop as its dropdown content.
     */
    RecyclerView recyclerView2, recyclerView1;
    private ExpandTabView listTop;

    @Override
    protected int layoutResId() {
        return R.layout.telnonix___ptr_recycler_view_1;
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new QingQuShangChengAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        QingQuShangChengAdapter qingQuShangChengAdapter = (QingQuShangChengAdapter) getAdapterOf();
        Record r = qingQuShangChengAdapter.recordOfIndexPath(indexPath);
        startActivity(ShopGoodsDetailActivity.class, TelnonixActivity._ID, r.getString("goods_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        filter = inflater.inflate(R.layout.page_goods_brand_recycler_view, null);
        recyclerView1 = new RecyclerView(getContext());
        recyclerView2 = new RecyclerView(getContext());
        // The filter bar is inflated without attaching and then added to listContainer, so it sits
        // beside the grid.
        listTop = (ExpandTabView) inflater.inflate(R.layout.cell_goods_list_top_1, listContainer, false);
        listContainer.addView(listTop);
        final int ext = AppUtils.dip2px(getContext(), 5);
        // Gives the grid 5dp padding on every side.
        getRecyclerView().setPadding(ext, ext, ext, ext);
        return inflate;
    }

    View filter;

    @Override
    protected int gridColumnCount() {
        return 2;
    }

    /**
     * Sort and filter state read by QingQuShangChengAdapter._loadDatas; null or blank means that
     * parameter is left off the request.
     */
    String desc, asc, brand_id, cat_id;

    /**
     * i is the tab index. With b true, tabs 0 and 1 sort descending by salenum or goods_add_time
     * and tab 2 sorts ascending by goods_cx_price; with b false tab 2 sorts descending instead.
     * Example: price with b true sends asc=goods_cx_price, with b false desc=goods_cx_price. Tabs
     * 3 and 4 with b true only show their dropdown, and the reload waits until an entry is picked.
     */
    @Override
    public void onSelected(FilterTabView filterTabView, int i, boolean b) {
        // brand and style tabs keep the current sort order
        if (i != 3 && i != 4) {
            desc = null;
            asc = null;
        }
        if (b) {
            if (i == 0) {
                desc = "salenum";
            }
            if (i == 1) {
                desc = "goods_add_time";
            }
            if (i == 2) {
                asc = "goods_cx_price";
            }
            if (i == 3) {
                listTop.setExpandView(recyclerView1);
                return;
            }
            if (i == 4) {
                listTop.setExpandView(recyclerView2);
                return;
            }

        } else {
            if (i == 2) {
                desc = "goods_cx_price";
            }
            // Tab 3 with b false returns without reloading, while tab 4 falls through to a reload
            // with unchanged filters.
            if (i == 3) {
                return;
            }
        }
        onRefreshBegin();
    }

    /**
     * Serves one of two lists from a single goodsFilter response: brands when t is true,
     * subcategories otherwise. Each instance fills only its own list, and each list gets a leading
     * 全部 entry.
     */
    private class FilterAdapter extends GetAdapter {
        private boolean t = false;

        public FilterAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, boolean t) {
            super(recyclerViewListener, antsQueue);
            this.t = t;
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {

        }

        @Override
        public int getRowCountInSection(int i) {
            // Lang.length yields 0 for a null list, so the dropdown shows no rows until data
            // arrives.
            return t ? Lang.length(brands) : Lang.length(cats);
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            CtCell ctCell = (CtCell) SimpleViewHolder.viewHolder(viewHolder);
            Record r = recordOfIndexPath(indexPath);
            if (t) {
                String bid = r.getString("brand_id");
                // Ticks the row whose id equals the current brand_id; the 全部 row has an empty id,
                // so it is ticked while no brand is chosen.
                ctCell.setSeleced(bid.equals(brand_id));
                ctCell.setText(r.getString("brand_name"));
            } else {
                String gid = r.getString("gc_id");
                // The 全部 row carries the launch category id, so it is ticked while cat_id still
                // equals that id.
                ctCell.setSeleced(gid.equals(cat_id));
                ctCell.setText(r.getString("gc_name"));
            }
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            return t ? brands.get(indexPath.getRow()) : cats.get(indexPath.getRow());
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int cellType) {
            RecyclerView.ViewHolder v = SimpleViewHolder.newViewHolder(CtCell.class, viewGroup, R.layout.cell_c_t);
            return v;
        }

        List<Record> cats, brands;

        @Override
        protected void adapterData(Record t) {
            if (this.t) {
                brands = t.getRecordList("brands");
                Record r = new Record();
                r.getMap().put("brand_name", "全部");
                // An empty brand_id is dropped from the request by _loadDatas, so choosing 全部
                // clears the brand filter.
                r.getMap().put("brand_id", "");
                brands.add(0, r);
            } else {
                cats = t.getRecordList("subc");
                Record r = new Record();
                r.getMap().put("gc_name", "全部");
                // Using the launch category id makes 全部 reset cat_id to the parent category.
                r.getMap().put("gc_id", ShopGoodsListFragment.this.getActivity().getIntent().getStringExtra(TelnonixActivity._ID));
                cats.add(0, r);
            }
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/goodsFilter");
            // Filters are always fetched for the category the screen was opened with, not the
            // currently chosen subcategory.
            antsGet.param("gc_id", ShopGoodsListFragment.this.getActivity().getIntent().getStringExtra(TelnonixActivity._ID));
            return antsGet;
        }
    }

    /**
     * Pages goods from /BookMis/app/category using the fragment's current sort and filter fields.
     */
    public class QingQuShangChengAdapter extends GetPagerAdapter {

        public QingQuShangChengAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "网络走丢了,刷新一下呦";
        }

        @Override
        protected void _loadDatas() {
            PagerGet pagerGet = getPagerGet();
            // A blank cat_id falls back to the launch category id.
            if (Strings.isBlank(cat_id)) {
                cat_id = getTelnonixActivity()._ID();
            }
            pagerGet.cparam("gc_id", cat_id);
            // Blank values are removed rather than sent, so a parameter from an earlier selection
            // does not stay on the reused PagerGet.
            if (Strings.isBlank(desc)) {
                pagerGet.removeParam("desc");
            } else {
                pagerGet.param("desc", desc);
            }
            if (Strings.isBlank(asc)) {
                pagerGet.removeParam("asc");
            } else {
                pagerGet.param("asc", asc);
            }
            if (Strings.isBlank(brand_id)) {
                pagerGet.removeParam("brand_id");
            } else {
                pagerGet.param("brand_id", brand_id);
            }
            // All parameters are set before the superclass sends the request.
            super._loadDatas();
        }

        @Override
        protected AntsGet newGet() {
            // Returns a PagerGet, which _loadDatas reads back through getPagerGet.
            AntsGet antsGet = new PagerGet();
            antsGet.setUrl("/BookMis/app/category");
            return antsGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int cellType) {
            return SimpleViewHolder.newViewHolder(GoodsItemCell.class, viewGroup, R.layout.cell_qqsc);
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
