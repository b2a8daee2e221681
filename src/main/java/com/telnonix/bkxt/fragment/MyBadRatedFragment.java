/*
 * Lists reviews for the member id from UserService as a paged list, filtered to the grade 差评. The
 * adapter shows each review with CommentCell and offers an empty state with an image and no
 * button. Tapping a row opens the teacher comment detail for that record.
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
import com.telnonix.bkxt.cell.CommentCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.UserService;

public class MyBadRatedFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new MyBadRatedAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // The cast is valid because newAdapter only creates MyBadRatedAdapter.
        MyBadRatedAdapter adapter = (MyBadRatedAdapter) getAdapterOf();
        Record r = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTeacherCommentDetail(getActivity(), r);
    }

    public class MyBadRatedAdapter extends GetPagerAdapter {
        public MyBadRatedAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue queue, Progress progress) {
            super(onRecyclerViewListener, queue, progress);
        }

        @Override
        protected String emptyStr() {
            return "亲，您还没有进行评价哦~~";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_rated_teacher_icon;
        }

        @Override
        protected PagerGet newGet() {
            UserService service = UserService.service(getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/Seqi/teacher_pingjiaselect.ohtml");
            // The member id is sent as idseqi_pingjia and read when the request is built, so it
            // follows the member UserService currently holds.
            get.param("idseqi_pingjia", service.getMemberId());
            // The grade filter is fixed, so this adapter only ever requests that one review grade.
            get.param("pingjiagrade", "差评");
            return get;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            // Every row, whatever its viewType, uses CommentCell on cell_comment_base.
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(CommentCell.class, parent, R.layout.cell_comment_base);
            return holder;
        }
    }
}
