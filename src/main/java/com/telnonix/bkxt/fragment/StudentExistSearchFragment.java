/*
 * Lists teachers that match a name search for the signed-in member, paged from a search endpoint
 * whose request is built in newGet from the fragment's arguments. Tapping a row opens that
 * teacher's detail, and a data-change event makes the adapter refresh.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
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
import com.telnonix.bkxt.cell.StudentSearchCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class StudentExistSearchFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StudentExistSearchAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        StudentExistSearchAdapter studentSearchAdapter =
                (StudentExistSearchAdapter) getAdapterOf();
        Record record = studentSearchAdapter.recordOfIndexPath(indexPath);
        // The record of the tapped row is handed straight to the teacher detail screen.
        ActivityDispatchCenter.openTeacherDetail(
                getActivity(), record);
    }

    public class StudentExistSearchAdapter extends GetPagerAdapter {
        public StudentExistSearchAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            // Empty-state text reads "Can't find the teacher you're looking for"; emptyButton
            // below turns off the button.
            return "搜索不到你要找的老师";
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
        protected PagerGet newGet() {
            // member_name is added only when the fragment has arguments and is read from their
            // content key, while member_id is always added; with no arguments the search request
            // carries the member id alone.
            UserService service = UserService.service(StudentExistSearchFragment.this.getActivity());
            PagerGet antsGet = new PagerGet();
            antsGet.setUrl("/Seqi/Tofav.ohtml");
            Bundle bundle = StudentExistSearchFragment.this.getArguments();
            if (bundle != null) {
                String existNameString = bundle.getString("content");
                antsGet.param("member_name", existNameString);
            }
            antsGet.param("member_id", service.getMemberId());
            return antsGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(
                ViewGroup parent, int type) {
            // Rows use the same cell class and layout as StudentSearchFragment, so both search
            // screens render teachers alike.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(
                    StudentSearchCell.class, parent,
                    R.layout.cell_teacher_class);
            return recordViewHolder;
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only CHANGE_JIEKOU_DATA triggers anything here, and it calls the adapter's onRefresh
        // rather than a fragment method.
        if (event.getCode() == BurroEvent.CHANGE_JIEKOU_DATA) {
            StudentExistSearchAdapter studentSearchAdapter =
                    (StudentExistSearchAdapter) getAdapterOf();
            studentSearchAdapter.onRefresh();
        }
    }
}
