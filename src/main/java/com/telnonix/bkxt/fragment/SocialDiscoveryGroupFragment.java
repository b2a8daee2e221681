/*
 * Shows a paged list of nearby groups fetched from the server, using coordinates that arrive in
 * LOC_CHANGE events. The event handler stores the latitude and longitude and calls
 * onRefreshBegin(). The adapter's _loadDatas adds both as request parameters and hands off to the
 * paging superclass only when both are non-blank, so no request is sent before the first location
 * event. A GROUP_CHANGE event also refreshes the list with the stored coordinates.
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
import com.telnonix.bkxt.cell.TcGroupExtCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.LocationHelper;

import org.nutz.lang.Strings;

public class SocialDiscoveryGroupFragment extends TelnonixListFragment {

    /**
     * Null until the first LOC_CHANGE event sets them.
     */
    private String latitude;
    private String longitude;

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.GROUP_CHANGE) {
            onRefreshBegin();
        }
        if (event.getCode() == BurroEvent.LOC_CHANGE) {
            // The payload must be a LocationHelper.Location; SocialDiscoveryFragment.saveLocation
            // posts one for both upload outcomes.
            LocationHelper.Location loc = (LocationHelper.Location) event.getAssign();
            setLatitude(loc.getLatitude());
            setLongitude(loc.getLongitude());
            onRefreshBegin();
        }
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new KltcThreeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The row record nests a "group" record, which supplies the group_id used to open the
        // group's info screen.
        KltcThreeAdapter adapter = (KltcThreeAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        Record group = record.getRecord("group");
        String groupId = group.getString("group_id");
        ActivityDispatchCenter.openGroupInfo(getContext(), groupId);
    }


    /**
     * A non-static inner class, so _loadDatas reads this fragment's current coordinates on every
     * load.
     */
    public class KltcThreeAdapter extends GetPagerAdapter {
        public KltcThreeAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void _loadDatas() {
            AntsGet antsGet = getAntsGet();
            // With either value blank the load is skipped entirely, so neither a request nor the
            // superclass load runs.
            if (!Strings.isBlank(getLatitude()) && !Strings.isBlank(getLongitude())) {
                antsGet.param("latitude", getLatitude());
                antsGet.param("longitude", getLongitude());
                super._loadDatas();
            }
        }

        @Override
        protected AntsGet newGet() {
            // PagerGet carries the paging for the nearby-groups endpoint.
            PagerGet data = new PagerGet();
            data.setUrl("/BookMis/app/tb/nearby/group");
            return data;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder cell = SimpleViewHolder.newViewHolder(TcGroupExtCell.class, parent, R.layout.cell_kltc_qunzu_ext);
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
        // 62dp is converted to pixels once, and the same left inset is used for the dividers of
        // every row.
        final int ext = AppUtils.dip2px(getContext(), 62.0F);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

}
