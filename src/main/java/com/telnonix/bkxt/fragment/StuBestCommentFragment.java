/*
 * Lists paged records requested with pingjiagrade "很好" and opens a detail screen for the tapped
 * row. newAdapter builds the inner adapter, handing it this fragment as RecyclerViewListener and
 * as Progress. The adapter supplies the request, the empty state and the RateCell rows;
 * onItemClick then reads the chosen record back from the same adapter.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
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
import com.telnonix.bkxt.cell.RateCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class StuBestCommentFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StuBestCommentAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // This cast works only while newAdapter returns StuBestCommentAdapter; changing one alone
        // makes it throw ClassCastException.
        StuBestCommentAdapter adapter = (StuBestCommentAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuCommentDetail(getActivity(), record);
    }

    /**
     * Non-static so that newGet can reach StuBestCommentFragment.this.getActivity().
     */
    public class StuBestCommentAdapter extends GetPagerAdapter {
        public StuBestCommentAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有进行评价哦~~";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_rated_teacher_icon;
        }

        @Override
        protected PagerGet newGet() {
            // Resolved on every newGet call, so buyid reflects the member id when the request is
            // built.
            UserService userService = UserService.service(StuBestCommentFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/evaluateinquirestudent1.ohtml");
            pagerGet.param("buyid", userService.getMemberId());
            // This grade value is the only part of the request that differs from the sibling
            // comment fragments, which share the path and buyid.
            pagerGet.param("pingjiagrade", "很好");
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // The type parameter is ignored; all rows are RateCell instances on cell_rated_base.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(RateCell.class, parent, R.layout.cell_rated_base);
            return holder;
        }
        @Override
        protected boolean emptyButton() {
            return false;
        }

    }
}
