/*
 * Shows a paged list of teachers followed by the logged-in student, requested with that member's
 * id sent as studentid. The fragment reloads the adapter on follow-change events and opens a
 * teacher's detail screen for a tapped row. The adapter supplies the request, a text-only empty
 * state with a button, and one cell layout used for every row.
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
import com.telnonix.bkxt.cell.MyCollectedCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;

public class PersonalCollectFragment extends TelnonixListFragment {

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves as both the row-click listener and the progress sink, and
        // antsQueue() supplies the request queue.
        return new PersonalCollectAdapter(this, antsQueue(), this);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Event code 4030 (a teacher unfollowed) loads the list again.
        if (event.getCode() == BurroEvent.FOCUS_TEACHER_CHANGE) {
            // The cast assumes getAdapterOf returns the adapter built by newAdapter.
            PersonalCollectAdapter yfkOrdersAdapter = (PersonalCollectAdapter) getAdapterOf();
            yfkOrdersAdapter.onRefresh();
        }

    }

    @Override
    public void onItemClick(IndexPath indexPath) {

        PersonalCollectAdapter viewPagerAdapter = (PersonalCollectAdapter) getAdapterOf();
        // The tapped record is passed unchanged to the teacher detail screen.
        Record record = viewPagerAdapter.recordOfIndexPath(indexPath);

        ActivityDispatchCenter.openTeacherDetail(getActivity(), record);

    }

    public class PersonalCollectAdapter extends GetPagerAdapter {

        public PersonalCollectAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您目前还没有收藏老师哦~~";
        }

        @Override
        protected int emptyInt() {
            // Returns 0 instead of a drawable id. Together with emptyButton returning true, this
            // empty view differs from the orders list, which shows an image and no button.
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return true;
        }

        @Override
        protected PagerGet newGet() {

            UserService userService = UserService.service(PersonalCollectFragment.this.getActivity());

            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/Seqi/courseinquire.ohtml");
            // The id is read when the request is built, so each new request carries the current
            // member.
            pagerGet.param("studentid", userService.getMemberId());
            return pagerGet;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {

            // Every row uses the same cell class and layout; the type argument is not consulted.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(MyCollectedCell.class, parent, R.layout.cell_my_collected_teacher);

            return holder;
        }

    }
}
