/*
 * Shows a home screen as a pull-to-refresh list whose adapter fetches one record from
 * "/BookMis/app/scHome" and splits it into slide, navs and floor lists. Section 0 shows a banner
 * row fed by slide and a navigation row fed by navs, and each later section shows one goods row
 * for a floor entry. Taps on entry tiles and the shop menu item open other activities or topic
 * bars, and a cache-clear event makes the adapter reload.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopGoodsClassActivity;
import com.telnonix.bkxt.ShopLimitBuyActivity;
import com.telnonix.bkxt.ShopShakeActivity;
import com.telnonix.bkxt.SocialDiscoveryActivity;
import com.telnonix.bkxt.SocialTongQuActivity;
import com.telnonix.bkxt.cell.HomeBannerCell;
import com.telnonix.bkxt.cell.HomeGoodsCell;
import com.telnonix.bkxt.cell.HomeMainCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

import org.nutz.lang.Lang;

public class HomeFragment extends TelnonixListFragment {

    /**
     * Texts cycled through the refresh header; with one entry the header always shows "Search".
     */
    final String[] mStringList = {"Search"};

    /**
     * The checks are separate ifs rather than else-ifs, but a view has one id, so at most one
     * branch runs per click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.relativeLayout2) {
            startActivity(ShopShakeActivity.class);
        }
        if (v.getId() == R.id.relativeLayout3) {
            ActivityDispatchCenter.openTopicBar(this.getActivity(), "11", null);
        }
        if (v.getId() == R.id.relativeLayout4) {
            startActivity(ShopLimitBuyActivity.class);
        }
        if (v.getId() == R.id.relativeLayout7) {
            ActivityDispatchCenter.openTopicBar(this.getActivity(), "10", null);
        }
        if (v.getId() == R.id.relativeLayout8) {
            startActivity(ShopGoodsClassActivity.class);
        }
        if (v.getId() == R.id.relativeLayout9) {
            startActivity(SocialTongQuActivity.class);
        }
        if (v.getId() == R.id.relativeLayout6) {
            startActivity(SocialDiscoveryActivity.class);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag Android never calls onCreateOptionsMenu, so the shop action would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the item as handled; other items fall through to the parent's
        // handling.
        if (item.getItemId() == R.id.action_shop) {
            startActivity(ShopGoodsClassActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void configPtr() {
        super.configPtr();

        // The header draws the given string as its pull-down animation; the 15dp top padding is
        // converted to pixels for the current screen density.
        final StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, AppUtils.dip2px(getContext(), 15), 0, 0);
        header.initWithString(mStringList[0]);

        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            // Counts completed resets so each reset picks the next string, e.g. after the third
            // reset 3 % 1 = 0 selects "Search" again.
            private int mLoadTime = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mLoadTime++;
                String string = mStringList[mLoadTime % mStringList.length];
                header.initWithString(string);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });

        ptrFrameLayout.setHeaderView(header);
        // The header is both installed as the view and registered as a UI handler, so it receives
        // the same pull and reset callbacks that drive its animation.
        ptrFrameLayout.addPtrUIHandler(header);
    }


    @Override
    protected int layoutResId() {

        return R.layout.fragment_home;
    }

    @Override
    public void onEventMainThread(BurroEvent be) {
        if (be.getCode() == BurroEvent.CACHE_CLEAR) {
            // The cast holds because newAdapter returns a ShequHomeAdapter, which extends
            // GetAdapter.
            GetAdapter adapter = (GetAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new ShequHomeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {

    }

    /**
     * Maps the fetched home record onto sections: section 0 holds the banner and navigation rows,
     * and section s (s ≥ 1) holds floor entry s − 1.
     */
    public class ShequHomeAdapter extends GetAdapter {
        private static final int CT_BANNER = 0;
        private static final int CT_MAIN = 1;
        private static final int CT_GOODS = 2;
        /**
         * These lists stay null until adapterData runs and are read again on every bind.
         */
        private List<Record> slide = null;
        private List<Record> floor = null;
        private List<Record> navs = null;

        public ShequHomeAdapter(RecyclerViewListener listener, AntsQueue queue, Progress progress) {
            super(listener, queue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder holder;
            // Any view type other than main or banner gets a goods cell.
            if (viewType == CT_MAIN)
                holder = SimpleViewHolder.newViewHolder(HomeMainCell.class, parent, R.layout.cell_main);
            else if (viewType == CT_BANNER)
                holder = SimpleViewHolder.newViewHolder(HomeBannerCell.class, parent,
                        R.layout.cell_topic_banner);
            else
                holder = SimpleViewHolder.newViewHolder(HomeGoodsCell.class, parent,
                        R.layout.cell_main_goods);
            return holder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            // Banner and navigation cells take whole lists rather than a single row record; other
            // rows go to the parent's binding.
            if (indexPath.isType(CT_BANNER)) {
                HomeBannerCell cell = (HomeBannerCell) SimpleViewHolder.viewHolder(holder);
                cell.setRecords(slide);
            } else if (indexPath.isType(CT_MAIN)) {
                HomeMainCell cell = (HomeMainCell) SimpleViewHolder.viewHolder(holder);
                cell.setRecords(navs);
            } else
                super.onBindCellViewHolder(holder, indexPath);
        }

        @Override
        public int getSectionCount() {
            // One leading section for banner and navigation plus one per floor, e.g. three floors
            // give four sections.
            return Lang.length(floor) + 1;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Section 0 has no record of its own; section 2, for example, returns floor.get(1).
            return indexPath.getSection() > 0 ? floor.get(indexPath.getSection() - 1) : null;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Only section 0 has two rows (banner, then navigation); every floor section has
            // exactly one.
            return section == 0 ? 2 : 1;
        }

        @Override
        protected void initIndexPathType(IndexPath idp) {
            if (idp.getSection() == 0) {
                if (idp.getRow() == 0)
                    idp.setType(CT_BANNER);
                if (idp.getRow() == 1)
                    idp.setType(CT_MAIN);
            } else if (idp.getSection() == 1) {
                // Rows in section 1 are typed as goods cells.
                idp.setType(CT_GOODS);
            }
        }

        @Override
        protected void adapterData(Record data) {
            // Each list is read by key from the response record, replacing whatever the previous
            // load stored.
            slide = data.getRecordList("slide");
            floor = data.getRecordList("floor");
            navs = data.getRecordList("navs");
        }

        @Override
        protected AntsGet newGet() {
            AntsGet g = new AntsGet();
            // The URL is a path, not a full address.
            g.setUrl("/BookMis/app/scHome");
            return g;
        }

    }
}
