/*
 * Shows a paged list of nearby members fetched from the server, using coordinates delivered by
 * LOC_CHANGE events. The event handler stores the latitude and longitude and calls
 * onRefreshBegin(). The adapter's _loadDatas sends both as parameters and calls the superclass
 * load only when neither is blank, so nothing is requested before the first location arrives.
 * Tapping a row opens that member's detail screen with the row's record.
 */
package com.telnonix.bkxt.fragment;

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
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.TcMemberCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.LocationHelper;

import org.nutz.lang.Strings;

public class SocialDiscoveryMemberFragment extends TelnonixListFragment {

    /**
     * Null until the first LOC_CHANGE event fills them.
     */
    private String latitude;
    private String longitude;

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment itself serves as both the click listener and the progress handler for the
        // adapter.
        return new KltcTwoAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        KltcTwoAdapter adapter = (KltcTwoAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        // The whole row record is passed on, not just an id.
        ActivityDispatchCenter.openMemberDetail(getActivity(), record);
    }

    /**
     * Non-static, so each load reads the fragment's latest coordinates.
     */
    public class KltcTwoAdapter extends GetPagerAdapter {
        public KltcTwoAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void _loadDatas() {
            AntsGet antsGet = getAntsGet();
            // A blank value skips the load, so neither a request nor the superclass load runs.
            if (!Strings.isBlank(getLatitude()) && !Strings.isBlank(getLongitude())) {
                antsGet.param("longitude", getLongitude());
                antsGet.param("latitude", getLatitude());
                super._loadDatas();
            }
        }

        @Override
        protected AntsGet newGet() {
            // PagerGet carries the paging for the nearby-members endpoint.
            PagerGet data = new PagerGet();
            data.setUrl("/BookMis/app/tb/nearby/member");
            return data;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder cell = SimpleViewHolder.newViewHolder(TcMemberCell.class, parent, R.layout.cell_kltc_ren);
            return cell;
        }

        @Override
        protected String emptyStr() {
            return "加载不到同城消息，快去邀请您的好友吧";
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    protected void decorationRecyclerView() {
        // 84dp is converted to pixels once, and the same left divider inset is used for every row.
        final int ext = AppUtils.dip2px(getContext(), 84.0F);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.LOC_CHANGE) {
            // The payload must be a LocationHelper.Location, as SocialDiscoveryFragment posts it.
            LocationHelper.Location loc = (LocationHelper.Location) event.getAssign();
            setLatitude(loc.getLatitude());
            setLongitude(loc.getLongitude());
            onRefreshBegin();
        }
    }
}
