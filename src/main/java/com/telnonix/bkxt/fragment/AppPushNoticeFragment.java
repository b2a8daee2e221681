/*
 * Lists the push-notice records for the logged-in member, and a tap hands the tapped record on for
 * navigation. The adapter loads the records with a plain AntsGet, not a PagerGet, to the pusher
 * log endpoint keyed by member_id. onEventMainThread reloads the list when an order is cancelled
 * or a course state changes, so the notices stay current while the fragment receives those events.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.AppPushNoticeCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class AppPushNoticeFragment extends TelnonixListFragment{

    @Override
    protected RecordAdapter newAdapter() {
        return new AppPushNoticeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The whole tapped record, not one field, goes to autoNavToWith; the cast relies on what
        // newAdapter returns.
        AppPushNoticeAdapter appPushNoticeAdapter = ((AppPushNoticeAdapter) getAdapterOf());
        Record record = appPushNoticeAdapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.autoNavToWith(getContext(), record);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only CANCEL_ORDER and COURSE_STATE_CHANGE trigger onRefresh; other event codes are
        // ignored.
        if(event.getCode() == BurroEvent.CANCEL_ORDER || event.getCode() == BurroEvent.COURSE_STATE_CHANGE){
            AppPushNoticeAdapter appPushNoticeAdapter = ((AppPushNoticeAdapter) getAdapterOf());
            appPushNoticeAdapter.onRefresh();
        }
    }

    public class AppPushNoticeAdapter extends GetListAdapter {

        public AppPushNoticeAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            // The hosting activity serves as the UserService context here.
            UserService userService = UserService.service(AppPushNoticeFragment.this.getActivity());
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/pusher/logmix");
            antsGet.param("member_id", userService.getMemberId());
            return antsGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(AppPushNoticeCell.class, parent, R.layout.cell_app_push_notice);
            return recordViewHolder;
        }

        /**
         * The empty state has this text, the my_orders_null image and no button.
         */
        @Override
        protected String emptyStr() {
            return "没有通知";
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
