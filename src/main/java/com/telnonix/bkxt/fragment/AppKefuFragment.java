/*
 * Shows a one-section menu of three support entries and acts on taps. The first entry fetches a
 * customer-service list and lets the user pick someone to chat with, the second opens a help page
 * in a web view, and the third starts AppFeedbackActivity. The row labels live in navs, and
 * onItemClick tests positions in that same order, so the array and the position checks must change
 * together. The customer-service path runs kefuInfo, a GET on the fragment's queue whose success
 * callback hands the returned rows to makeCsDialog.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleSectionAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.AppFeedbackActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.KeFuZhongXinCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import java.util.List;

import org.nutz.lang.Lang;

public class AppKefuFragment extends TelnonixSectionFragment {

    private String[] navs = {"在线客服", "帮助中心", "意见反馈"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new KeFuZhongXinAdapter(this);
    }

    /**
     * A login is required first: if requireLogin throws, the method returns quietly and sends no
     * request.
     */
    private void kefuInfo(){
        UserService userService = UserService.service(getContext());
        try {
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/BookMis/app/cs");
        antsGet.setProgress(new PostProgress(getContext(), null));
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record body) {
                if(success){
                    makeCsDialog(data.getRecordList("rows"));
                }
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * rows is final because the click listener reads it later. A null or empty list produces no
     * dialog.
     */
    private void makeCsDialog(final List<Record> rows) {

        if(Lang.isEmpty(rows)){
            return ;
        }
        // The labels are built in the same order as rows, so the click index i picks the matching
        // record: with three rows, tapping the second label uses rows.get(1).
        String[] items = new String[rows.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = rows.get(i).getString("member_name");
        }

        final NormalListDialog normalListDialog = new NormalListDialog(getContext(), items);
        normalListDialog.title("在线客服(9:00-17:00)");

        normalListDialog.layoutAnimation(null);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed first, then the conversation with the chosen record's
                // member_id is opened.
                normalListDialog.dismiss();
                Record cs = rows.get(i);
                String csid = cs.getString("member_id");
                Ims.toConversation(getContext(), csid, null);
            }
        });
        normalListDialog.show();
    }

    public class KeFuZhongXinAdapter extends SimpleSectionAdapter{

        public KeFuZhongXinAdapter(RecyclerViewListener onRecyclerViewListener) {
            super(onRecyclerViewListener);
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getRowCountInSection(int sectionIndex) {
            return navs.length;
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {

        }

        @Override
        public boolean hasHeadViewInSection(int sectionIndex) {
            return super.hasHeadViewInSection(sectionIndex);
        }

        @Override
        public boolean hasFootViewInSection(int sectionIndex) {
            return super.hasFootViewInSection(sectionIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // Every row is a KeFuZhongXinCell inflated from cell_kefuzhongxin, and the type
            // argument is not used.
            KeFuZhongXinCell grzlInfoCell = SimpleViewHolder.newViewHolder(KeFuZhongXinCell.class, parent, R.layout.cell_kefuzhongxin);
            RecyclerView.ViewHolder viewHolder = grzlInfoCell;
            return viewHolder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            KeFuZhongXinCell cell = (KeFuZhongXinCell) SimpleViewHolder.viewHolder(viewHolder);
            cell.setText(navs[indexPath.getRow()]);
        }

        /**
         * position is compared with the navs indexes 0, 1 and 2, and any other value triggers
         * nothing here. The base handler runs after every tap.
         */
        @Override
        public void onItemClick(int position) {
            if(position == 0){
                kefuInfo();
            }
            if (position == 1) {
                ActivityDispatchCenter.openWebview(AppKefuFragment.this.getContext(), Ants.HOST() + "/BookMis/app/at?tag=帮助中心", "帮助中心");
            }
            if(position == 2){
                AppKefuFragment.this.startActivity(AppFeedbackActivity.class);
            }

            super.onItemClick(position);
        }
    }
}
