/*
 * Shows a paged list of server records for the logged-in member, one TeacherDetailCell per record,
 * and reloads it when a MEMBER_BASIC event arrives. newAdapter builds the inner
 * PreviewPageAdapter, and that adapter's newGet builds the request. onEventMainThread later casts
 * the fragment's adapter back to PreviewPageAdapter and refreshes it, so the two must stay in
 * step.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.TeacherDetailCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class PreviewPageFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new PreviewPageAdapter(this, antsQueue(), this);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.MEMBER_BASIC) {
            // This cast holds only because newAdapter always returns a PreviewPageAdapter; if that
            // return type changes, this line fails at runtime.
            PreviewPageAdapter adapter = (PreviewPageAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    public class PreviewPageAdapter extends GetPagerAdapter {
        public PreviewPageAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            // No empty-state values are supplied here: the three hooks return null, 0 and false.
            return null;
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected AntsGet newGet() {
            // The member id is read from UserService on every call, so a refresh after
            // MEMBER_BASIC sends the current id rather than one captured when the adapter was
            // built.
            UserService service = UserService.service(PreviewPageFragment.this.getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/all.ohtml");
            get.param("member_id", service.getMemberId());
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // Cells are inflated from activity_preview_page, not from the cell_search_comment
            // layout that the comment fragments use.
            return SimpleViewHolder.newViewHolder(TeacherDetailCell.class, parent, R.layout.activity_preview_page);
        }
    }
}
