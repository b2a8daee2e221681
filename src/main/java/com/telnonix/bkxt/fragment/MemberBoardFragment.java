/*
 * Shows a ranking board fetched from /BookMis/app/board. The board type is read once from the
 * "_BOARD_TYPE" intent extra and cached in the adapter. The same value is sent as the request's
 * "type" parameter and handed to every BoardCell, so the query and the cells match. Tapping a row
 * opens the member detail for that row's record. The list adds a SectionDecoration whose extLeft
 * returns 102 dp converted to pixels.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.BoardCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

public class MemberBoardFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        return new PhbAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        PhbAdapter adapterOf = (PhbAdapter) getAdapterOf();
        Record record = adapterOf.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openMemberDetail(getContext(), record);
    }

    @Override
    protected void decorationRecyclerView() {
        // Converted once, outside the anonymous class, so each extLeft call returns the stored
        // pixel value.
        final int ext = AppUtils.dip2px(getContext(), 102);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()){
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    public class PhbAdapter extends GetListAdapter {

        /**
         * Null until type() first reads the intent extra.
         */
        String type = null;
        public PhbAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            BoardCell bc = SimpleViewHolder.newViewHolder(BoardCell.class, parent, R.layout.cell_meilibang);
            // The int parameter named type is the view type; the cell gets the board type string
            // from type() instead.
            bc.setType(type());
            return bc;
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/board");
            // Same value as the one given to the cells.
            get.param("type", type());
            return get;
        }

        public String type() {
            // If the extra is absent, type stays null and the intent is read again on every call.
            if(type == null){
                type = getActivity().getIntent().getStringExtra("_BOARD_TYPE");
            }
            return type;
        }
        @Override
        protected String emptyStr() {
            // Empty-state text shown when nobody is on the board.
            return "暂无人上榜";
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
}
