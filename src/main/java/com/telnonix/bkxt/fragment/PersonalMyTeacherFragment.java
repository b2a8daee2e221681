/*
 * Lists the signed-in member's teachers as a paged list. The adapter's PagerGet asks
 * "/Seqi/myteacher.ohtml" for the records, sending the member id from UserService as "studentid".
 * Each record is shown in a MyTeacherCell. The fragment acts as both the click listener and the
 * progress handler for the adapter.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MyTeacherCell;
import com.telnonix.bkxt.ext.UserService;

public class PersonalMyTeacherFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new PersonalMyteacherAdapter(this, antsQueue(),this);
    }

    public class PersonalMyteacherAdapter extends GetPagerAdapter {
        public PersonalMyteacherAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            // Text returned as the message for when no teachers come back.
            return "亲，您目前还没有老师哦~~";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected PagerGet newGet() {
            // The member id is read through UserService, using the host activity as the context.
            UserService userService = UserService.service(getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/myteacher.ohtml");
            pagerGet.param("studentid",userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(MyTeacherCell.class,parent,R.layout.cell_my_teacher);
            return recordViewHolder;
        }

        protected boolean emptyButton(){
            return true;
        }
    }
}
