/*
 * The fragment keeps the coordinates as strings; on each load the adapter reads them through the
 * getters and adds them as longitude and latitude params before calling the paged load. The
 * setters only store values, so a new location takes effect through onRefreshBegin, which the
 * event handler calls after storing it. Tapping a row hands its whole record to the detail screen.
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
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.DtCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.LocationHelper;

import org.nutz.lang.Strings;

/**
 * Nearby 动态 list. It stays empty until a location is set (by the host before attaching, or
 * through event 3400), and reloads when a 动态 is published (event 1500).
 */
public class SocialDiscoveryDtFragment extends TelnonixListFragment {

    /**
     * Null until set; a null or blank value blocks loading.
     */
    private String latitude;
    private String longitude;

    @Override
    protected RecordAdapter newAdapter() {
        return new NearbyDtAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The tapped record is passed as is, not just an id.
        NearbyDtAdapter adapter = (NearbyDtAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openDtDetail(getContext(), record);
    }

    /**
     * Paged adapter for the nearby 动态 endpoint.
     */
    public class NearbyDtAdapter extends GetPagerAdapter {
        public NearbyDtAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void _loadDatas() {
            // The adapter's request object; the coordinates are added to it right before
            // super._loadDatas runs.
            AntsGet antsGet = getAntsGet();
            // Skips the request until both coordinates are non-blank.
            if (!Strings.isBlank(getLatitude()) && !Strings.isBlank(getLongitude())) {
                // Example: latitude "31.2" with a blank longitude skips loading entirely; with
                // both set, both params are added.
                antsGet.param("longitude", getLongitude());
                antsGet.param("latitude", getLatitude());
                super._loadDatas();
            }
        }

        @Override
        protected AntsGet newGet() {
            PagerGet data = new PagerGet();
            data.setUrl("/BookMis/app/tb/nearby/dt");
            return data;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Every row uses DtCell, regardless of viewType.
            RecordViewHolder cell = SimpleViewHolder.newViewHolder(DtCell.class, parent, R.layout.cell_kltc_dongtai);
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

    /**
     * Only stores the value; onRefreshBegin must be called for a load that uses it.
     */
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
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.LOC_CHANGE) {
            // Event 3400 carries a LocationHelper.Location.
            LocationHelper.Location loc = (LocationHelper.Location) event.getAssign();
            setLatitude(loc.getLatitude());
            setLongitude(loc.getLongitude());
            // Refreshes after both setters, so _loadDatas sees the new pair together.
            onRefreshBegin();
        }
        if (event.getCode() == BurroEvent.DT_CHANGE) {
            // The refresh uses the stored coordinates and loads nothing if none are set.
            onRefreshBegin();
        }
    }
}
