/*
 * Lists paged order records from student_yiduiduo_select for the current member and opens an order
 * detail screen for the tapped row. newAdapter creates the inner adapter with this fragment as
 * RecyclerViewListener and Progress. The adapter supplies the request, the empty-state message and
 * drawable, and StudentOneDfkOrdersCell rows, and onItemClick reads the record back from it.
 * StuMoreOrdersFragment shows this list as its second page.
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

public class StuMoreAllOrdersFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StuMoreAllOrdersAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast holds only while newAdapter returns StuMoreAllOrdersAdapter; changing one alone
        // throws ClassCastException.
        StuMoreAllOrdersAdapter adapter = (StuMoreAllOrdersAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openStuOneOrdersDetail(getActivity(), record);
    }

    /**
     * Non-static so newGet can reach the enclosing fragment's activity.
     */
    public class StuMoreAllOrdersAdapter extends GetPagerAdapter {
        public StuMoreAllOrdersAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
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
            // Looked up on each newGet call, so the id reflects the member at request-build time.
            UserService userService = UserService.service(StuMoreAllOrdersFragment.this.getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/student_yiduiduo_select.ohtml");
            // The member id goes under "id" rather than the "buyid" the comment fragments use;
            // StuMoreDfkOrdersFragment sends this same parameter to a different path.
            pagerGet.param("id", userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // type is ignored; this fragment and StuMoreDfkOrdersFragment share the same row class
            // and layout.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(StudentOneDfkOrdersCell.class, parent, R.layout.cell_student_one_dfk_orders);
            return holder;
        }

    }
}
