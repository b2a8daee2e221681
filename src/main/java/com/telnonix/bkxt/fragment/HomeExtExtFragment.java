/*
 * Shows a pull-to-refresh home list whose data the pager adapter fetches from the home endpoint.
 * The adapter lays out two sections: section 0 has a fixed banner row and a nav row built from
 * lists kept from the first page, and section 1 holds the paged topic rows drawn by the base
 * adapter. A cache-clear event refreshes the adapter, and a tap on a topic row opens that topic's
 * detail with its topicBar sub-record.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.HomeHeadCell;
import com.telnonix.bkxt.cell.HomeMainCell;
import com.telnonix.bkxt.cell.MemberTopicExtCell;
import com.telnonix.bkxt.cell.TopicBannerCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;

import java.util.List;

public class HomeExtExtFragment extends TelnonixListFragment {


    final String[] mStringList = {"Search"};


    @Override
    protected void configPtr() {
        super.configPtr();
        // Horizontal drags are not taken as a pull, so a horizontal swipe, for example on the
        // banner row, doesn't start a refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only CACHE_CLEAR is handled; the adapter is cast to GetAdapter and refreshed, and other
        // event codes are ignored.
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
        // Type 2 is CT_GOODS, which initIndexPathType gives only to rows outside section 0, so
        // recordOfIndexPath returns a topic record here and not the null it gives section 0.
        if (indexPath.isType(2)) {
            ShequHomeAdapter adapter = (ShequHomeAdapter) getAdapterOf();
            Record record = adapter.recordOfIndexPath(indexPath);
            ActivityDispatchCenter.openTopicDetail(getContext(), record, record.getRecord("topicBar"), false);
        }
    }

    public class ShequHomeAdapter extends GetPagerAdapter {
        /**
         * Filled only from the first page's response and null until then, so the banner and nav
         * cells get null lists before data arrives.
         */
        private List<Record> banners = null;
        private List<Record> navs = null;
        private List<Record> topic = null;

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
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == CT_MAIN) {
                viewHolder = SimpleViewHolder.newViewHolder(HomeMainCell.class, parent, R.layout.cell_main);
            } else if (viewType == CT_BANNER) {
                viewHolder = SimpleViewHolder.newViewHolder(TopicBannerCell.class, parent, R.layout.cell_topic_banner);
            } else {
                viewHolder = SimpleViewHolder.newViewHolder(MemberTopicExtCell.class, parent, R.layout.cell_member_topic_ext);
            }
            return (RecordViewHolder) viewHolder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            // Banner and nav rows are bound from the kept lists; topic rows fall through to the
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
            return 2;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {
            // Only section 1 gets its own head text; other sections use the base adapter's text.
            if (indexPath.getSection() == 1) {
                return "最新";
            }
            return super.getHeadTextOfSection(indexPath);
        }

        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {

            // Section 0 rows have no record of their own, so null is returned; section 1 rows are
            // looked up in the base adapter's paged data.
            if (indexPath.getSection() == 1) {
                return super.recordOfIndexPath(indexPath);
            }
            return null;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Section 0 always has two rows, the banner at row 0 and the nav at row 1; section 1's
            // count comes from the base pager adapter.
            return section == 0 ? 2 : super.getRowCountInSection(section);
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
        public boolean hasHeadViewInSection(int section) {
            // Evaluates true for section 1 alone, so only the topic section gets the head cell.
            return section != 2 && section == 1;
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Section 0 always ends with a foot view; other sections follow the base adapter.
            if (section == 0) {
                return true;
            }

            return super.hasFootViewInSection(section);
        }

        @Override
        protected void adapterData(Record e) {
            // The base adapter handles the page first, then the same response is read for the
            // first-page lists; later pages leave banners and navs as they were.
            super.adapterData(e);

            // banners, navs and topics only come with the first page
            if (isFirstPage()) {
                banners = e.getRecordList("banners");
                navs = e.getRecordList("navs");
                topic = e.getRecordList("topics");
            }

        }

        @Override
        protected AntsGet newGet() {
            // A PagerGet rather than a plain AntsGet, matching the paged base adapter.
            AntsGet get = new PagerGet();
            get.setUrl("/BookMis/app/home");
            return get;
        }

        @Override
        protected String emptyStr() {
            return "";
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
