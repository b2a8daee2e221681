/*
 * Loads one teacher's reviews graded "好评" page by page, with one SearchCommentCell each. The inner
 * adapter's newGet reads teacher_id from the fragment arguments and pairs it with the grade for
 * teacher_pingjiaselect.ohtml. The four sibling comment fragments are the same apart from the
 * grade value, so a change here usually needs repeating in them.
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
import com.telnonix.bkxt.cell.SearchCommentCell;

public class SearchGoodCommentFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new SearchGoodCommentAdapter(this, antsQueue(), this);
    }

    public class SearchGoodCommentAdapter extends GetPagerAdapter {
        public SearchGoodCommentAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            // Supplies the base adapter's emptyStr hook; the emptyInt drawable goes with it, and
            // both match the other comment fragments.
            return "老师还没有收到评价哦~";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_rated_teacher_icon;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected AntsGet newGet() {
            // This depends on the caller having put teacher_id into the arguments bundle; with no
            // bundle the call throws.
            String id = SearchGoodCommentFragment.this.getArguments().getString("teacher_id");
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
            get.param("idseqi_pingjia", id);
            // The server returns only reviews whose grade matches "好评".
            get.param("pingjiagrade", "好评");
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            return SimpleViewHolder.newViewHolder(SearchCommentCell.class, parent, R.layout.cell_search_comment);
        }
    }

}
