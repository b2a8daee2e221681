/*
 * Shows a paged list of topic-reply notices for the logged-in member and opens the related topic
 * when one is tapped. The inner adapter builds the paged GET request with the member id, creates a
 * reply-notice cell for each record, and supplies empty-state text with no button. The fragment
 * passes itself as both click listener and progress, together with its request queue.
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
import com.telnonix.bkxt.cell.AppTopicReplyNoticeCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class AppTopicReplyNoticeFragment extends TelnonixListFragment {


    @Override
    protected RecordAdapter newAdapter() {
        return new AppPushNoticeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {

        // The adapter is cast to the inner class created by newAdapter, so the record behind the
        // tapped row can be found by its index path.
        AppPushNoticeAdapter adapter = (AppPushNoticeAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);

        // Only topic_id from the record is used; the remaining arguments are passed as null and
        // false.
        ActivityDispatchCenter.openTopicDetail(getContext(),
                record.getString("topic_id"), null, null, false, false);

    }

    public class AppPushNoticeAdapter extends GetPagerAdapter {

        public AppPushNoticeAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        protected PagerGet newGet() {
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/tb/reply/member/topic");
            // member_id is read from UserService at the moment newGet is called, so the request
            // carries whichever member is logged in at that time.
            get.param("member_id",
                    UserService.service(getContext()).getMemberId());
            return get;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            return SimpleViewHolder.newViewHolder(AppTopicReplyNoticeCell.class, parent, R.layout.cell_app_topic_reply_notice);
        }

        @Override
        protected String emptyStr() {
            return "没有收到任何回复";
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
