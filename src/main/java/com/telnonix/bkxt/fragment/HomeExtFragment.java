/*
 * Shows the home list with a custom pull-to-refresh header and shortcut buttons that open shop,
 * social and topic-bar screens. The adapter fetches the home endpoint in one request and splits
 * the response into four lists: banners and navs fill the two fixed rows of section 0, and two
 * topic lists fill sections 1 and 2. Row counts and record lookups read the same lists, so each
 * row index maps straight to a list entry. A cache-clear event refreshes the adapter, and tapping
 * a topic row opens its detail.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.telnonix.bkxt.cell.HomeHeadCell;
import com.telnonix.bkxt.cell.HomeMainCell;
import com.telnonix.bkxt.cell.MemberTopicExtCell;
import com.telnonix.bkxt.cell.TopicBannerCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

import org.nutz.lang.Lang;

public class HomeExtFragment extends TelnonixListFragment {


    /**
     * Header text choices; configPtr starts with entry 0 and the reset handler picks later entries
     * by modulo.
     */
    final String[] mStringList = {"Search"};

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each id is checked separately, but the ids differ, so one tap opens at most one screen.
        if (v.getId() == R.id.relativeLayout2) {
            startActivity(ShopShakeActivity.class);
        }
        if (v.getId() == R.id.relativeLayout3) {
            // Opens a topic bar by a fixed id string with no extra argument; the relativeLayout7
            // branch does the same with another id.
            ActivityDispatchCenter.openTopicBar(getActivity(), "11", null);
        }
        if (v.getId() == R.id.relativeLayout4) {
            startActivity(ShopLimitBuyActivity.class);
        }
        if (v.getId() == R.id.relativeLayout7) {
            ActivityDispatchCenter.openTopicBar(getActivity(), "10", null);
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
    protected void configPtr() {
        super.configPtr();
        // The header starts with mStringList[0] and gets a top padding of 15dp converted to pixels
        // for the screen density.
        final StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, AppUtils.dip2px(getContext(), 15), 0, 0);
        header.initWithString(mStringList[0]);
        // Extra UI handler whose only work happens on reset; its other callbacks are left empty.
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {

            private int mLoadTime = 0;

            // cycles the header text on each reset
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // With one entry in mStringList, mLoadTime % 1 is always 0, so the same text is
                // shown each time; with two entries, resets 1, 2, 3 would pick indexes 1, 0, 1.
                mLoadTime += 1;
                String key = mStringList[mLoadTime % mStringList.length];
                header.initWithString(key);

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
        // The header is both the frame's header view and a UI handler, so it follows the pull
        // progress; horizontal drags are not taken as a pull.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only CACHE_CLEAR triggers a refresh; other codes are ignored.
        if (event.getCode() == BurroEvent.CACHE_CLEAR) {
            GetAdapter adpter = (GetAdapter) getAdapterOf();
            adpter.onRefresh();
        }
    }


    @Override
    protected RecordAdapter newAdapter() {
        return new ShequHomeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Type 2 is CT_GOODS, set only for rows in sections 1 and 2, so the record is a topic
        // entry and not the null returned for section 0.
        if (indexPath.isType(2)) {
            ShequHomeAdapter adapter = (ShequHomeAdapter) getAdapterOf();
            Record record = adapter.recordOfIndexPath(indexPath);
            Record topicBar = record.getRecord("topicBar");
            ActivityDispatchCenter.openTopicDetail(getContext(), record, topicBar, false);
        }
    }

    public class ShequHomeAdapter extends GetAdapter {
        /**
         * All four lists are replaced in adapterData on each response and stay null until the
         * first response arrives.
         */
        private List<Record> banners = null;
        private List<Record> navs = null;
        private List<Record> topic = null;
        private List<Record> topic_news = null;

        private static final int CT_BANNER = 0;
        private static final int CT_MAIN = 1;
        private static final int CT_GOODS = 2;

        @Override
        public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_home_head_view, parent, false);
            return new HomeHeadCell(view);
        }

        public ShequHomeAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Every viewType other than CT_MAIN and CT_BANNER, including CT_GOODS, gets a
            // MemberTopicExtCell.
            RecordViewHolder viewHolder = null;
            if (viewType == CT_MAIN) {
                viewHolder = SimpleViewHolder.newViewHolder(HomeMainCell.class, parent, R.layout.cell_main);
            } else if (viewType == CT_BANNER) {
                viewHolder = SimpleViewHolder.newViewHolder(TopicBannerCell.class, parent, R.layout.cell_topic_banner);
            } else {
                viewHolder = SimpleViewHolder.newViewHolder(MemberTopicExtCell.class, parent, R.layout.cell_member_topic_ext);
            }
            return viewHolder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            // Banner and nav rows are bound from the stored lists; topic rows fall through to the
            // base adapter's binding.
            if (indexPath.isType(CT_BANNER)) {
                TopicBannerCell topicBannerCell = SimpleViewHolder.viewHolder(holder);
                topicBannerCell.setRecords(banners);
            } else if (indexPath.isType(CT_MAIN)) {
                HomeMainCell homeMainCell = SimpleViewHolder.viewHolder(holder);
                homeMainCell.setRecords(navs);
            } else {
                super.onBindCellViewHolder(holder, indexPath);
            }
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {
            // Sections 1 and 2 each get their own head text literal; section 0 uses the base text.
            if (indexPath.getSection() == 1) {
                return "热贴";
            }
            if (indexPath.getSection() == 2) {
                return "最新";
            }
            return super.getHeadTextOfSection(indexPath);
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {

            // The row indexes the section's list directly, and getRowCountInSection reports that
            // list's size, so rows stay in range; with 5 topics and 3 topics_new, section 1 has
            // rows 0 to 4 and section 2 rows 0 to 2.
            if (indexPath.getSection() == 1) {
                return topic.get(indexPath.getRow());
            }
            if (indexPath.getSection() == 2) {
                return topic_news.get(indexPath.getRow());
            }
            return null;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Lang.length gives 0 for a null list, so sections 1 and 2 are empty before data
            // arrives; every section past 1 is counted from topic_news.
            if (section == 0) {
                return 2;
            }
            if (section == 1) {
                return Lang.length(topic);
            }
            return Lang.length(topic_news);
        }

        @Override
        protected void initIndexPathType(IndexPath ip) {
            // Row 0 of section 0 becomes CT_BANNER and row 1 CT_MAIN, matching the two-row count;
            // rows in sections 1 and 2 become CT_GOODS.
            if (ip.getSection() == 0) {
                if (ip.getRow() == 0) {
                    ip.setType(CT_BANNER);
                }
                if (ip.getRow() == 1) {
                    ip.setType(CT_MAIN);
                }
            } else if (ip.getSection() == 1 || ip.getSection() == 2) {
                ip.setType(CT_GOODS);
            }
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Sections 0 and 1 end with a foot view; section 2 has none.
            if (section == 1 || section == 0) {
                return true;
            }
            return false;
        }

        @Override
        protected void adapterData(Record e) {
            // Each response replaces all four lists without calling the base adapterData, so a
            // refresh shows only the latest data.
            banners = e.getRecordList("banners");
            navs = e.getRecordList("navs");
            topic = e.getRecordList("topics");
            topic_news = e.getRecordList("topics_new");

        }

        @Override
        protected AntsGet newGet() {
            // A plain AntsGet fetches the whole home payload in one request, from the same URL
            // HomeExtExtFragment pages through with a PagerGet.
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/home");
            return get;
        }

    }
}
