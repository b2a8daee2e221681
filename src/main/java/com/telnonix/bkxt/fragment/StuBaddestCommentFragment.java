/*
 * Lists paged records requested with pingjiagrade "很差" and opens a detail screen when a row is
 * tapped. newAdapter creates the inner adapter with this fragment acting as both
 * RecyclerViewListener and Progress. That adapter supplies the request, the empty-state text and
 * drawable, and RateCell rows, and onItemClick looks the tapped record up in it.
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

public class StuBaddestCommentFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StuBaddestCommentAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Valid only while newAdapter returns StuBaddestCommentAdapter; if the two drift apart,
        // this cast throws ClassCastException.
        StuBaddestCommentAdapter adapter = (StuBaddestCommentAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuCommentDetail(getActivity(), record);
    }

    /**
     * Kept non-static so newGet can call getActivity on the enclosing StuBaddestCommentFragment.
     */
    public class StuBaddestCommentAdapter extends GetPagerAdapter {
        public StuBaddestCommentAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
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
            // Fetched anew on each newGet call, so buyid holds the member id at request-build
            // time.
            UserService userService = UserService.service(StuBaddestCommentFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/evaluateinquirestudent1.ohtml");
            pagerGet.param("buyid", userService.getMemberId());
            // The path and buyid match the other comment fragments; this grade value is the only
            // difference in the request.
            pagerGet.param("pingjiagrade", "很差");
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // The view type is not used; every row is a RateCell on cell_rated_base.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(RateCell.class, parent, R.layout.cell_rated_base);
            return holder;
        }
        @Override
        protected boolean emptyButton() {
            return false;
        }

    }
}
