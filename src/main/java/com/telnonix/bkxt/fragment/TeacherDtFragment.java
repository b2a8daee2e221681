/*
 * Shows a paged feed of posts for the member whose id comes from the fragment arguments, loaded
 * through a GetPagerAdapter. As each page arrives, addDatas stamps a day and month label onto the
 * first record of each new calendar date. The last labelled date is kept in the adapter's index
 * field, so grouping carries across pages until _resetPage clears it. Tapping a row opens its
 * detail. A long press asks for confirmation, posts a removal and reloads on success, and a
 * DT_CHANGE event also reloads.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.app.tool.Times;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberDtCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;

import java.util.Calendar;
import java.util.List;

import org.nutz.lang.Strings;

public class TeacherDtFragment extends TelnonixListFragment {

    @Override
    protected void decorationRecyclerView() {
        // The 74dp inset is converted to pixels once here; the decoration below returns that same
        // value as the left offset for every index path.
        final int ext = AppUtils.dip2px(getContext(),74);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    protected RecordAdapter newAdapter() {
        // The fragment serves as both the RecyclerViewListener and the Progress for the adapter.
        return new MemberDtAdapter(this,antsQueue(),this);
    }

    public class MemberDtAdapter extends GetPagerAdapter {
        public MemberDtAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected PagerGet newGet() {
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/member/dt");
            // Without arguments the request is built with no dt_member_id parameter.
            Bundle b = getArguments();
            if (b != null) {
                final String teacher_id = b.getString("teacher_id");
                get.param("dt_member_id",teacher_id);
            }
            return get;
        }
        /**
         * Date part of the last record that got a day/month label. Null means the next dated
         * record is always labelled.
         */
        private String index = null;
        @Override
        protected void _resetPage() {
            // Cleared before the base reset so that a refresh labels the first date of the new
            // first page again, instead of treating it as a continuation.
            index = null;
            super._resetPage();
        }

        @Override
        protected void addDatas(List<Record> records) {
            // Today and yesterday are formatted with Times.sD and compared as plain strings with
            // the date part of add_time, so both must share the same text layout.
            String today = Times.sD(Times.now());
            Calendar c = Times.C(Times.now());
            // Subtracting through Calendar rolls over month and year boundaries: the first day of
            // a year yields the last day of the previous year.
            c.add(Calendar.DAY_OF_YEAR,-1);
            String yestoday = Times.sD(c.getTime());
            for (Record r : records) {
                String datastr = r.getString("add_time");
                // Records with a blank add_time get no label and leave index unchanged, so they
                // never break a run of equal dates.
                if (!Strings.isBlank(datastr)) {
                    // Keeps only the text before the first space. For a "yyyy-MM-dd HH:mm:ss"
                    // value this leaves "yyyy-MM-dd".
                    datastr=datastr.split(" ")[0];
                    // Only the first record of each run of equal dates is labelled. Because runs
                    // are detected by change rather than by sorting, a date that reappears after
                    // another date is labelled again.
                    if (!datastr.equals(index)) {
                        if (today.equals(datastr)) {
                            r.getMap().put(MemberDtCell.DAY,"今");
                            r.getMap().put(MemberDtCell.MONTH,"天");
                        } else {
                            if (yestoday.equals(datastr)) {
                                r.getMap().put(MemberDtCell.DAY,"昨");
                                r.getMap().put(MemberDtCell.MONTH,"天");
                            } else {
                                // For a "yyyy-MM-dd" date part, characters 8–9 are the day and 5–6
                                // the month, with a month suffix appended. Both substrings need at
                                // least ten characters.
                                r.getMap().put(MemberDtCell.DAY, datastr.substring(8,10));
                                r.getMap().put(MemberDtCell.MONTH, datastr.substring(5,7)+"月");
                            }
                        }
                        index = datastr;
                    }
                }
            }
            // Labels are written into the record maps before the base class stores and displays
            // the records.
            super.addDatas(records);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            return SimpleViewHolder.newViewHolder(MemberDtCell.class,parent,R.layout.cell_member_dt);
        }

        @Override
        protected String emptyStr() {
            return "老师还没发布动态";
        }

        @Override
        protected int emptyInt() {
            // Zero means the empty state shows no image, only the text above.
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }


    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.DT_CHANGE) {
            // Cast to the base GetAdapter because only onRefresh is needed here.
            GetAdapter a = (GetAdapter) getAdapterOf();
            a.onRefresh();
        }
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        MemberDtAdapter a = (MemberDtAdapter) getAdapterOf();
        Record record = a.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openDtDetail(getContext(),record);
    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        MemberDtAdapter a = (MemberDtAdapter) getAdapterOf();
        // The post id is read at long-press time and captured by the confirm callback. The record
        // itself is not kept.
        final String dtId = a.recordOfIndexPath(indexPath).getString("dt_id");
        getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog<?> dialog) {
                // The confirm dialog is closed before the request starts, so only the PostProgress
                // indicator is visible during deletion.
                dialog.superDismiss();
                AntsPost post = new AntsPost();
                post.setUrl("/BookMis/app/auth/dt/remove");
                post.param("dt_id",dtId);
                // The request runs on this fragment's queue, together with the list's own
                // requests.
                post.setAntsQueue(antsQueue());
                post.setProgress(new PostProgress(getContext(),"删除中",null));
                post.setResponse(new BurroPostResponse() {
                    @Override
                    public void process(boolean isSuccess, String errmsg, Record body, Record response) {
                        // The server message is shown whether or not the removal succeeded.
                        getTelnonixActivity().tips(errmsg);
                        if (isSuccess) {
                            // Only a successful removal reloads the list from the first page.
                            onRefreshBegin();
                        }
                    }
                });
                post.request();
            }
        });
        // Returning true consumes the long press so it does not also count as a click.
        return true;
    }
}
