/*
 * Lists the current member's teacher certification records, loaded page by page from
 * /Seqi/teacher_renzheng_select.ohtml through a paging adapter. The list refreshes whenever a
 * CHANGE_RZZX_STATE event arrives.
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
import com.telnonix.bkxt.cell.TeacherRZZXCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class TeacherRZZXFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new TeacherRZZXAdapter(this,antsQueue(),this);
    }

    public class TeacherRZZXAdapter extends GetPagerAdapter{

        public TeacherRZZXAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        /**
         * These three overrides give the base paging adapter its empty-state text, number and
         * button setting: null, 0 and false.
         */
        @Override
        protected String emptyStr() {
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
            // The member id is read each time a request is built, so a refresh uses whoever is
            // logged in at that moment.
            UserService userService=UserService.service(TeacherRZZXFragment.this.getActivity());
            PagerGet get=new PagerGet();
            get.setUrl("/Seqi/teacher_renzheng_select.ohtml");
            get.param("member_id",userService.getMemberId());
            return get;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same cell class and layout, whatever the viewType is.
            TeacherRZZXCell cell= SimpleViewHolder.newViewHolder(TeacherRZZXCell.class,parent,R.layout.activity_teacher_rzzx);
            return cell;
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode()== BurroEvent.CHANGE_RZZX_STATE){
            // The cast holds because newAdapter returns a TeacherRZZXAdapter. Refreshing reloads
            // the list.
            TeacherRZZXAdapter adapter= (TeacherRZZXAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }
}
