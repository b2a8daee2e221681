/*
 * Lists paged records requested with pingjiagrade "差评" and opens a detail screen for a tapped row.
 * newAdapter builds the inner adapter, passing this fragment as both RecyclerViewListener and
 * Progress. The adapter builds the request, the empty state and the RateCell rows, and onItemClick
 * reads the tapped record back from it.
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

public class StuBadCommentFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StuBadCommentAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast holds only while newAdapter returns StuBadCommentAdapter; changing one without
        // the other throws ClassCastException here.
        StuBadCommentAdapter adapter = (StuBadCommentAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuCommentDetail(getActivity(), record);
    }

    /**
     * Non-static, so newGet can reach the enclosing fragment's activity through
     * StuBadCommentFragment.this.
     */
    public class StuBadCommentAdapter extends GetPagerAdapter {
        public StuBadCommentAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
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
            // Looked up on each newGet call, so buyid carries the member id current when the
            // request is built.
            UserService userService = UserService.service(StuBadCommentFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/evaluateinquirestudent1.ohtml");
            pagerGet.param("buyid", userService.getMemberId());
            // Only this value differs from the StuBaddest, StuBest, StuGood and StuMiddle comment
            // requests, which share the path and the buyid parameter.
            pagerGet.param("pingjiagrade", "差评");
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // The type argument is ignored; every row is a RateCell inflated from cell_rated_base.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(RateCell.class, parent, R.layout.cell_rated_base);
            return holder;
        }
        @Override
        protected boolean emptyButton() {
            return false;
        }

    }
}
