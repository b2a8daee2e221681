/*
 * Sets up a paged list over the gift receive endpoint. newAdapter hands the base fragment a
 * GetPagerAdapter subclass that supplies the request, the row holder and the empty state.
 * decorationRecyclerView adds a separator decoration. Each successful request goes to the base
 * class first and is then turned into the count event.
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
import com.telnonix.bkxt.cell.MemberGiftCell;
import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Lang;

/**
 * Lists the gifts the member received. After each load it posts event 3800 with the gift count as
 * a String, which PersonalMyQibiActivity shows in its header.
 */
public class MemberGiftFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves as both the list listener and the progress.
        return new MemberGiftAdapter(this, antsQueue(), this);
    }

    public class MemberGiftAdapter extends GetPagerAdapter {

        public MemberGiftAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void onRequestSuccess(Record t) {
            // The base class handles the response first, so the fallback count below reads the
            // rows as they stand after that.
            super.onRequestSuccess(t);
            // The server's "total" when given, else the number of gifts loaded so far.
            String count = t.getMap().containsKey("total") ? t.getString("total") : String.valueOf(Lang.length(getDatas()));
            // Posted after every successful load, later pages included, so the header follows the
            // latest count.
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.GIFT_NUM_CHANGE, count));
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int type) {
            return SimpleViewHolder.newViewHolder(MemberGiftCell.class, viewGroup, R.layout.cell_topic_gift_log);
        }

        @Override
        protected AntsGet newGet() {
            PagerGet antsGet = new PagerGet();
            antsGet.setUrl("/BookMis/app/auth/gift/receive");
            return antsGet;
        }

        @Override
        protected String emptyStr() {
            // The empty state is this text, emptyInt 0 and no button.
            return "还没有收到礼物";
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
        // 50dp in pixels, worked out once when the decoration is added rather than per row.
        final int ext = AppUtils.dip2px(getContext(), 50);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                // The same left inset applies to every row, whatever its index path.
                return ext;
            }
        });
    }

}
