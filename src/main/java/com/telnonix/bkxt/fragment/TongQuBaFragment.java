/*
 * Lists activity records from the hd list endpoint, filtered by a tag the user picks. A header
 * view inserted above the list holds two text views. Tapping the second one opens a tag-selection
 * activity with request code 201, and a result code of 101 carries the chosen tag name back; that
 * name becomes both the header text and the param field. The adapter's _loadDatas copies param
 * into the hd_tag parameter before every load, so the refresh that follows a selection refetches
 * with the new filter. Event code 2900 also triggers a refresh, the add menu item opens the create
 * screen, and tapping a row opens the detail screen with that row's hd_id.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialHdCreateActivity;
import com.telnonix.bkxt.SocialHdDetailAcitvity;
import com.telnonix.bkxt.SocialHdTagSelectActivity;
import com.telnonix.bkxt.cell.TongQuBaCell;
import com.telnonix.bkxt.ext.BurroEvent;

public class TongQuBaFragment
        extends TelnonixListFragment {

    /**
     * Tag filter sent as hd_tag. It stays empty until a tag is picked and goes back to empty when
     * the all-label is picked, so the request then carries an empty hd_tag.
     */
    String param = "";
    /**
     * Created in onCreateView; onActivityResult looks up the label inside it, so the view must
     * exist before a result arrives.
     */
    private ViewGroup listTop;

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new TongQuBaAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        TongQuBaAdapter adapter = (TongQuBaAdapter) getAdapterOf();
        Intent intent = new Intent();
        intent.setClass(getActivity(), SocialHdDetailAcitvity.class);
        intent.putExtra("hd_id", adapter.recordOfIndexPath(indexPath).getString("hd_id"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView2:
                Intent intent = new Intent(getActivity(), SocialHdTagSelectActivity.class);
                // The request code is also sent as the "CODE" extra. XuanZeBiaoQianFragment reads
                // an int "CODE" extra from its activity's intent and, on 201, returns a single tag
                // name with result 101.
                intent.putExtra("CODE", 201);
                startActivityForResult(intent, 201);
                break;
            case R.id.textView1:
                // The first header view has a listener, but clicks on it do nothing here.
                break;
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        switch (event.getCode()) {
            // Refetches the list with whatever tag filter is current.
            case 2900:
                onRefreshBegin();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 101 for request 201 is handled, and that pair is expected to carry an Intent
        // with a "NAME" extra.
        if (requestCode == 201 && resultCode == 101) {
            param = data.getStringExtra("NAME");
            TextView view = (TextView) listTop.findViewById(R.id.textView2);
            // The header shows the picked label before param is normalized, so the all-label stays
            // visible while the filter itself is cleared.
            view.setText(param);
            // This literal is the label XuanZeBiaoQianFragment inserts as the first tag in mode
            // 201. Mapping it to "" drops the tag filter.
            if (param.equals("全部")) {
                param = "";
            }
            onRefreshBegin();
        }
        // The base class still receives every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the add action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The list is not refreshed here; a later refresh comes from event 2900 or a pull.
            startActivity(new Intent(getActivity(), SocialHdCreateActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The header is inflated with listContainer as parent but not attached, so it gets that
        // container's layout params. Index 0 then places it above the list.
        listTop = (ViewGroup) inflater.inflate(R.layout.cell_tongquba_top, listContainer, false);
        listTop.findViewById(R.id.textView1).setOnClickListener(this);
        listTop.findViewById(R.id.textView2).setOnClickListener(this);
        listContainer.addView(listTop, 0);
        return view;
    }


    public class TongQuBaAdapter
            extends GetListAdapter {

        public TongQuBaAdapter(RecyclerViewListener onRecyclerViewListener,
                               AntsQueue antsQueue,
                               Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void _loadDatas() {
            // Applied before every load, because newGet never sets hd_tag and param can change
            // between loads.
            AntsGet antsGet = getAntsGet();
            antsGet.param("hd_tag", param);
            super._loadDatas();
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/tb/hd/list");
            return antsGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {

            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TongQuBaCell.class, parent, R.layout.cell_tongquba);
            return recordViewHolder;
        }

        @Override
        protected String emptyStr() {
            // Empty-state message; the int setting is zero and no button is shown.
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
