/*
 * Lists reply records fetched for the logged-in member and, on a tap, opens the detail screen for
 * the record's dt_id. The fragment creates the adapter, which builds a PagerGet to the reply
 * endpoint keyed by member_id, makes DtReplyCell rows and supplies the empty state. onItemClick
 * then reads the tapped record back through the same adapter.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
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
import com.telnonix.bkxt.cell.DtReplyCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class AppDtReplyNoticeFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new AppPushNoticeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast holds because newAdapter returns an AppPushNoticeAdapter. The record comes from
        // the adapter's data at the tapped index path, and only its dt_id is passed on, with null
        // as the third argument.
        AppPushNoticeAdapter appPushNoticeAdapter = ((AppPushNoticeAdapter) getAdapterOf());
        Record record = appPushNoticeAdapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openDtDetail(getContext(), record.getString("dt_id"),null);
    }

    public class AppPushNoticeAdapter extends GetPagerAdapter {

        public AppPushNoticeAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected PagerGet newGet() {
            PagerGet antsGet = new PagerGet();
            antsGet.setUrl("/BookMis/app/tb/reply/member/dt");
            // member_id is read from UserService at the time the request is built.
            antsGet.param("member_id", UserService.service(AppDtReplyNoticeFragment.this.getContext()).getMemberId());
            return antsGet;
        }


        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(DtReplyCell.class, parent, R.layout.cell_dtxq_pinglun);
            return recordViewHolder;
        }


        /**
         * The empty state has this text, the shared my_orders_null image and no button.
         */
        @Override
        protected String emptyStr() {
            return "没有收到任何评论";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }
}
