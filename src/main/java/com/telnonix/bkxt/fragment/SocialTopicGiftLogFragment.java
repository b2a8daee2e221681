/*
 * Lists the gift log for one business object using a paged GET. gift_biz_id and gift_biz_type come
 * from the intent, each row is a TopicGiftLogCell, and sections get a 50dp left inset.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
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
import com.telnonix.bkxt.cell.TopicGiftLogCell;

public class SocialTopicGiftLogFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new GiftLogAdapter(this, antsQueue(), this);
    }

    public class GiftLogAdapter extends GetPagerAdapter {

        public GiftLogAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int type) {
            return SimpleViewHolder.newViewHolder(TopicGiftLogCell.class, viewGroup, R.layout.cell_topic_gift_log);
        }

        @Override
        protected AntsGet newGet() {
            PagerGet antsGet=new PagerGet();
            antsGet.setUrl("/BookMis/app/tb/gift/log");
            // Both keys come from the opening intent, so the same list reloads for the same object
            // on every refresh.
            antsGet.cparam("gift_biz_id",getActivity().getIntent().getStringExtra("gift_biz_id"));
            antsGet.cparam("gift_biz_type",getActivity().getIntent().getStringExtra("gift_biz_type"));

            return antsGet;
        }

        @Override
        protected String emptyStr() {
            // The same network-trouble text appears whenever the list is empty, including when the
            // request succeeded but returned no records.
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

    @Override
    protected void decorationRecyclerView() {
        // 50dp converted to pixels once and returned as the left inset for every section.
        final int ext = AppUtils.dip2px(getContext(), 50);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }


}
