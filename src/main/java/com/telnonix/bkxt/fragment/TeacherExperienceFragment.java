/*
 * Lists the signed-in teacher's teaching-experience records, paged from a server endpoint queried
 * with the member id from UserService. Tapping a row passes its record to the experience update
 * screen, and a MEMBER_BASIC event reloads the list. When there are no records, the list shows a
 * prompt text with an add-experience image and no button.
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
import com.telnonix.bkxt.cell.TeacherExperienceCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class TeacherExperienceFragment extends TelnonixListFragment {

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Only MEMBER_BASIC events reload this list; every other event code is ignored.
        if (event.getCode() == BurroEvent.MEMBER_BASIC) {
            TeacherExperienceAdapter accranAdapter = (TeacherExperienceAdapter) getAdapterOf();
            accranAdapter.onRefresh();
        }
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new TeacherExperienceAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        TeacherExperienceAdapter adapter = (TeacherExperienceAdapter) getAdapterOf();
        Record model = adapter.recordOfIndexPath(indexPath);
        // The whole record for the tapped row is handed over, so the update screen receives the
        // existing values.
        ActivityDispatchCenter.openTeachExperienceUpdate(getActivity(), model);
    }

    public class TeacherExperienceAdapter extends GetPagerAdapter {
        public TeacherExperienceAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "还没有教学经历，快点去补充吧！";
        }

        @Override
        protected int emptyInt() {
            // The drawable shown together with emptyStr when the list is empty.
            return R.drawable.icon_add_experience;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected PagerGet newGet() {
            // The member id is read each time a request is built, so a refresh uses whichever user
            // is current at that moment.
            UserService user = UserService.service(getActivity());
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/teacher_jingli_select.ohtml");
            pagerGet.param("id", user.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // Every row uses the same cell class and layout; the type argument is not consulted.
            RecordViewHolder recordViewHolder = SimpleViewHolder.newViewHolder(TeacherExperienceCell.class, parent, R.layout.cell_teacher_experience);
            return recordViewHolder;
        }
    }


}
