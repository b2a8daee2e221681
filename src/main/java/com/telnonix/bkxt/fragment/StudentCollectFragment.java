/*
 * Shows the signed-in member's followed friends as a paged list from the following endpoint, with
 * the member id added to every request. Each page received marks its members as followed in the
 * cache, then the whole list is re-sorted by name in Chinese collation order. Tapping a row opens
 * that member's detail, every row gets the same fixed left inset from the section decoration, and
 * a follow change or a login or logout restarts the refresh.
 */
package com.telnonix.bkxt.fragment;

import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.FollowCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.nutz.lang.Lang;

public class StudentCollectFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new StudentCollectAdapter(this, antsQueue(), this);
    }

    public class StudentCollectAdapter extends GetPagerAdapter {

        @Override
        protected void _loadDatas() {
            AntsGet antsGet = getAntsGet();
            // The member id is set on the adapter's get just before the superclass load runs, so
            // each load sends the member id read at that moment, including the reload that follows
            // a login or logout event.
            antsGet.param("member_id", UserService.service(StudentCollectFragment.this.getContext()).getMemberId());
            super._loadDatas();
        }

        @Override
        protected void addDatas(List<Record> records) {
            // The new records are handed to the superclass first, so that the sort below can see
            // them along with the earlier rows.
            super.addDatas(records);
            if (!Lang.isEmpty(records)) {
                CacheService service = CacheService.service(StudentCollectFragment.this.getActivity());
                for (Record record : records) {
                    String memberId = record.getString("member_id");
                    // A key is written only when it is not yet present, which saves a commit for
                    // members already cached; for example, member_id 42 gives the key _fm_42,
                    // which is stored as true.
                    boolean bool = service.hasBool(GUANZHUMEM + memberId);
                    if (!bool) {
                        service.putKey(GUANZHUMEM + memberId, true).commit();
                    }
                }
            }
            // A Collator for the China locale orders names by that locale's collation rules
            // instead of by raw char codes; it is built once per call and shared by every
            // comparison in the sort.
            final Comparator<Object> cmp = Collator.
                    getInstance(Locale.CHINA);
            // The whole list is re-sorted after each page, so rows from earlier pages can move
            // down when a later page brings names that sort before them.
            Collections.sort(getDatas(), new Comparator<Record>() {
                public int compare(Record lhs, Record rhs) {
                    String lname = lhs.getString("member_name");
                    String rname = rhs.getString("member_name");
                    return cmp.compare(lname, rname);
                }

            });

        }

        // Cache key prefix marking a followed member
        public static final String GUANZHUMEM = "_fm_";

        public StudentCollectAdapter(RecyclerViewListener onRecyclerViewListener,
                                     AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }


        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            FollowCell followCell = SimpleViewHolder.newViewHolder(FollowCell.class, parent, R.layout.cell_follow);
            return followCell;
        }

        @Override
        protected AntsGet newGet() {
            PagerGet antsGet = new PagerGet();
            antsGet.setUrl("/BookMis/app/member/following");
            return antsGet;
        }

        @Override
        protected String emptyStr() {
            // Empty-state text reads "You haven't followed anyone yet"; emptyButton below turns
            // off the button.
            return "您还没有关注任何人";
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


    @Override
    public void onItemClick(IndexPath indexPath) {
        StudentCollectAdapter phbAdapter =
                (StudentCollectAdapter) getAdapterOf();
        // The record of the tapped row is passed unchanged to the member detail screen.
        Record record = phbAdapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openMemberDetail(getContext(), record);
    }

    @Override
    protected void decorationRecyclerView() {
        // 58dp is converted to pixels once, outside the decoration, and that same inset is
        // returned for every row whatever its index path.
        final int ext = AppUtils.dip2px(getContext(), 58);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // A follow change and a login or logout both restart the refresh; any other event code is
        // ignored.
        if (event.getCode() == BurroEvent.FOLLOW_CHANGE) {
            onRefreshBegin();
        } else if (event.getCode() == BurroEvent.LOG_IN_OUT) {
            onRefreshBegin();
        }
    }


}
