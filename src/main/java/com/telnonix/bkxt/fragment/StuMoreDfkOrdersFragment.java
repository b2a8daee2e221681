/*
 * Lists paged order records from student_yiduiduo_selectdaifu for the current member and opens an
 * order detail screen for a tapped row. newAdapter builds the inner adapter, passing this fragment
 * as RecyclerViewListener and Progress. The adapter provides the request, the empty state and
 * StudentOneDfkOrdersCell rows, and onItemClick takes the record from it. StuMoreOrdersFragment
 * shows this list as page 0, the page it opens on.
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
import com.telnonix.bkxt.cell.StudentOneDfkOrdersCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class StuMoreDfkOrdersFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StuMoreDfkOrdersAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Valid only while newAdapter returns StuMoreDfkOrdersAdapter; otherwise this cast throws
        // ClassCastException.
        StuMoreDfkOrdersAdapter adapter = (StuMoreDfkOrdersAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuOneOrdersDetail(getActivity(), record);
    }

    /**
     * Non-static, giving newGet access to StuMoreDfkOrdersFragment.this.
     */
    public class StuMoreDfkOrdersAdapter extends GetPagerAdapter {
        public StuMoreDfkOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            // Fetched on every newGet call, so the id matches the member when the request is
            // built.
            UserService userService = UserService.service(StuMoreDfkOrdersFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/student_yiduiduo_selectdaifu.ohtml");
            // Same "id" parameter as StuMoreAllOrdersFragment; only the path differs between the
            // two order lists.
            pagerGet.param("id", userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // The view type is unused; rows share their class and layout with
            // StuMoreAllOrdersFragment.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(StudentOneDfkOrdersCell.class, parent, R.layout.cell_student_one_dfk_orders);
            return holder;
        }

    }
}
