/*
 * Shows a paged list of the topics posted by one member, whose id comes from the fragment's
 * "teacher_id" argument, and opens a topic's detail screen when a row is tapped. The list base
 * class obtains its adapter from newAdapter. The nested adapter builds its pager request from the
 * enclosing fragment's arguments and binds each row with MemberTopicCell. The click handler reads
 * the tapped record back from that same adapter.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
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
import com.telnonix.bkxt.cell.MemberTopicCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

public class TeacherTopicFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new SocailMemberTopicAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast relies on newAdapter having produced this adapter type.
        SocailMemberTopicAdapter socailMemberTopicAdapter = (SocailMemberTopicAdapter) getAdapterOf();
        Record record = socailMemberTopicAdapter.recordOfIndexPath(indexPath);
        // The nested "topicBar" record is passed alongside the topic record itself, and the false
        // flag is forwarded unchanged to the dispatcher.
        ActivityDispatchCenter.openTopicDetail(getContext(), record, record.getRecord("topicBar"), false);
    }

    public class SocailMemberTopicAdapter extends GetPagerAdapter {


        public SocailMemberTopicAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected PagerGet newGet() {
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/BookMis/app/member/topic");
            // These are the enclosing fragment's arguments. Without them, the request is sent with
            // no topic_member_id parameter at all.
            Bundle arguments = getArguments();
            if (arguments != null) {
                String teacher_id = arguments.getString("teacher_id");
                pagerGet.param("topic_member_id", teacher_id);
            }
            return pagerGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MemberTopicCell.class, parent, R.layout.cell_member_topic);
            return recordViewHolder;
        }

        /**
         * Empty-state settings for the base adapter: a fixed message, zero for the int setting and
         * no button.
         */
        @Override
        protected String emptyStr() {
            return "老师还没有发贴";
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
