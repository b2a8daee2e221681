/*
 * Shows the topics whose topic_member_id matches the member id from UserService, as a paged list
 * the user can open or delete from. The inner adapter builds the page request, and the fragment
 * passes itself to it as both click listener and Progress. A tap opens the topic detail with the
 * row's record and its nested topicBar record. A long press asks for confirmation, posts a removal
 * for that topic id, shows the server message and, on success, reloads the list.
 */
package com.telnonix.bkxt.fragment;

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
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.MemberTopicCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

public class MemberTopicFragment extends TelnonixListFragment {
    @Override
    protected RecordAdapter newAdapter() {
        return new SocailMemberTopicAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Rows are looked up through the fragment's current adapter, cast back to the concrete
        // type to reach recordOfIndexPath; the cast holds because newAdapter only creates this
        // type.
        SocailMemberTopicAdapter adapter = (SocailMemberTopicAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTopicDetail(getContext(), record, record.getRecord("topicBar"), false);
    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        SocailMemberTopicAdapter adapter = (SocailMemberTopicAdapter) getAdapterOf();
        Record record = adapter.recordOfIndexPath(indexPath);
        // The id is copied into a final local so the dialog and response callbacks can still use
        // it after this method has returned.
        final String topicId = record.getString("topic_id");
        getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog<?> dialog) {
                dialog.superDismiss();
                //删除
                AntsPost request = new AntsPost();
                request.setUrl("/BookMis/app/auth/topic/remove");
                request.param("topic_id", topicId);
                request.setAntsQueue(antsQueue());
                request.setProgress(new PostProgress(getContext(), "删除中", null));
                request.setResponse(new BurroPostResponse() {
                    @Override
                    public void process(boolean ok, String str, Record jsonIt, Record entityIt) {
                        // The server message is shown for both outcomes, but only a successful
                        // removal triggers a reload, so a failed delete leaves the list as it is.
                        getTelnonixActivity().tips(str);
                        if (ok) {
                            onRefreshBegin();
                        }
                    }
                });
                request.request();
            }
        });
        // Returns true as soon as the dialog is shown, before the user answers; the deletion
        // itself happens only inside the button callback.
        return true;
    }

    public class SocailMemberTopicAdapter extends GetPagerAdapter {
        public SocailMemberTopicAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue queue, Progress progress) {
            super(onRecyclerViewListener, queue, progress);

        }

        @Override
        protected PagerGet newGet() {
            // The member id is read each time newGet builds a request, so it follows whichever
            // member UserService holds at that moment.
            UserService service = UserService.service(getActivity());
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/member/topic");
            get.param("topic_member_id", service.getMemberId());
            return get;
        }


        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder holder = SimpleViewHolder.newViewHolder(MemberTopicCell.class, parent, R.layout.cell_member_topic);
            return holder;
        }

        @Override
        protected String emptyStr() {
            return "您还没有发贴";
        }

        /**
         * Returns 0 where the other list adapters in these fragments return a drawable resource id
         * for their empty state.
         */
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
