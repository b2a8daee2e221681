/*
 * Shows the current student's orders that are still waiting for payment as a paged list, and opens
 * order details on tap. StuOneDfkOrdersAdapter is created in newAdapter; it queries the
 * selectdaifu endpoint with the studentid and renders StudentOneDfkOrdersCell rows. A cancel-order
 * event reloads the list, since a cancelled order should no longer appear as awaiting payment.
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
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.StudentOneDfkOrdersCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class StuOneDfkOrdersFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves as both the RecyclerViewListener and the Progress for this adapter.
        return new StuOneDfkOrdersAdapter(this, antsQueue(), this);
    }

    public void onItemClick(IndexPath key) {
        // The cast is valid because newAdapter creates a StuOneDfkOrdersAdapter for this fragment.
        StuOneDfkOrdersAdapter adapter = (StuOneDfkOrdersAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(key);
        ActivityDispatchCenter.openStuOneOrdersDetail(getActivity(), record);
    }

    public void onEventMainThread(BurroEvent event) {
        // Only CANCEL_ORDER reloads; other BurroEvent codes pass through with no effect.
        if (event.getCode() == BurroEvent.CANCEL_ORDER) {
            StuOneDfkOrdersAdapter adapter = (StuOneDfkOrdersAdapter) getAdapterOf();
            // The refresh sends the request from newGet again, so the cancelled order drops out
            // once the new page loads.
            adapter.onRefresh();
        }
    }

    public class StuOneDfkOrdersAdapter extends GetPagerAdapter {

        public StuOneDfkOrdersAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress p) {
            super(l, antsQueue, p);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有生成订单哦~~";
        }

        @Override
        protected int emptyInt() {
            // An empty result shows the my_orders_null image together with the empty text.
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            // No button is shown under the empty state of this list.
            return false;
        }

        @Override
        protected PagerGet newGet() {
            UserService userService = UserService.service(StuOneDfkOrdersFragment.this.getActivity());
            PagerGet get = new PagerGet();
            // The pending-payment filter sits in the endpoint path here, not in a status parameter
            // as in the course lists.
            get.setUrl("/Seqi/student_yiduiyi_selectdaifu.ohtml");
            get.param("studentid", userService.getMemberId());
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // The row cell and layout are the same ones the all-orders list uses.
            return SimpleViewHolder.newViewHolder(StudentOneDfkOrdersCell.class, parent, R.layout.cell_student_one_dfk_orders);
        }
    }
}
