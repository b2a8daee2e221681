/*
 * Shows tags in a three-column grid loaded from the hd tag endpoint, in one of two modes chosen by
 * the hosting activity's "CODE" extra. In mode 201 an all-label row is prepended, and any
 * check-box change returns that tag's name with result 101 and closes the activity. When CODE
 * equals SocialHdCreateActivity.CODER, a confirm menu is shown and check boxes add records to or
 * remove them from the shared list, capped at two. Confirming returns that list serialized to JSON
 * under "NAME" with result 102. With any other code the tags are only displayed.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixGridFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialHdCreateActivity;
import com.telnonix.bkxt.cell.XuanZeBiaoQianCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

public class XuanZeBiaoQianFragment extends TelnonixGridFragment {

    /**
     * Read once in onCreate; it is 0 when the activity's intent lacks the extra.
     */
    private int CODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the hosting activity's intent, so the fragment must already be attached when
        // onCreate runs.
        CODE = getActivity().getIntent().getIntExtra("CODE", 0);

    }

    @Override
    protected RecordAdapter newAdapter() {
        return new XuanZeBiaoQianAdapter(this, antsQueue(), this);
    }

    /**
     * Records picked in multi-select mode, in the order they were checked. They are the same
     * instances the adapter binds, and removal matches them by identity.
     */
    List<Record> list = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_true) {
            Intent mIntent = new Intent();
            // The whole list is serialized with Nutz Json, so the caller gets a JSON array of the
            // selected records, not a single name. An empty selection yields an empty array.
            mIntent.putExtra("NAME", Json.toJson(list));
            getActivity().setResult(102, mIntent);
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The confirm action exists only in multi-select mode, so result 102 can only be sent from
        // there.
        if (CODE == SocialHdCreateActivity.CODER) {
            inflater.inflate(R.menu.baioqian_queren, menu);

        }

    }

    @Override
    protected int gridColumnCount() {
        return 3;
    }

    public class XuanZeBiaoQianAdapter extends GetListAdapter {


        public XuanZeBiaoQianAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/tb/hd/tag");
            antsGet.setSendCacheDataOnFail(true);
            return antsGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            return SimpleViewHolder.newViewHolder(XuanZeBiaoQianCell.class, parent, R.layout.cell_xuanzebiaoqian);
        }

        @Override
        protected void adapterData(Record record) {
            // In mode 201 the base handling is replaced. The datas are cleared so a reload
            // replaces rather than appends, then the "rows" list gets a synthetic first entry. For
            // example, rows [A, B] become [all-label, A, B].
            if (CODE == 201) {
                Map<String, Object> map;
                List<Record> list;
                clearDatas();
                list = record.getRecordList("rows");
                map = new HashMap<String, Object>();
                map.put("tag_name", "全部");
                // The synthetic record holds only tag_name, which is all that mode 201 reads back
                // when it is picked.
                Record record2 = new Record(map);
                list.add(0,record2);
                getDatas().addAll(list);
            }else{
                super.adapterData(record);
            }
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            super.onBindCellViewHolder(viewHolder, indexPath);
            final Record record = recordOfIndexPath(indexPath);
            CheckBox view = (CheckBox) viewHolder.itemView.findViewById(R.id.checkBox1);
            // The listener is reattached on every bind and captures the record at this position.
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Any change, checking or unchecking, returns this tag and closes the activity
                    // immediately.
                    if (CODE == 201) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("NAME", record.getString("tag_name"));
                        getActivity().setResult(101, mIntent);
                        getActivity().finish();
                    }

                    if (CODE == SocialHdCreateActivity.CODER) {

                        if (isChecked) {
                            // At most 2 tags.
                            if (list.size() < 2) {
                                list.add(record);
                            } else {
                                // Unchecking calls this listener again with isChecked false. That
                                // record was never added, so the identity search below finds
                                // nothing to remove.
                                buttonView.setChecked(false);
                                getTelnonixActivity().showShort("最多只能添加2个标签");
                            }
                        } else {
                            // Matching uses ==, so only the exact instance added on check is
                            // removed.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) == record) {
                                    list.remove(i);
                                }
                            }
                        }

                    }
                }
            });
        }

        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {

            // Delegates to the base class without any change.
            return super.recordOfIndexPath(indexPath);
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
