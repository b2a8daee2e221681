/*
 * Lists the members of one group, identified by the host activity's _ID(), and marks the owner,
 * whose id is taken from the "_owner" intent extra. In select mode ("_isSelect" true), a tap posts
 * the member's name as a GM_SELECT event and closes the screen. Otherwise a tap opens the member
 * detail. The owner can long-press any other member to kick them, and a successful kick reloads
 * the list.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.GroupMemberCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

/**
 * 群成员管理
 *         <p/>
 */
public class SocialGroupMemberFragment extends TelnonixListFragment {

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        // Only the owner may kick, and never themselves: the press is consumed with true only when
        // the dialog is shown, otherwise false is returned.
        String oId = getActivity().getIntent().getStringExtra("_owner");
        String uId = UserService.service(getContext()).getMemberId();
        if (oId.equals(uId)) {
            GroupMemberAdapter adapter = (GroupMemberAdapter) getAdapterOf();
            final String memberId = adapter.recordOfIndexPath(indexPath).getString("member_id");
            if (!memberId.equals(uId)) {
                getTelnonixActivity().confirm("确认踢出？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.superDismiss();
                        AntsPost antsPost = new AntsPost();
                        antsPost.setUrl("/BookMis/app/auth/group/kick");
                        // Uses the same _ID() as the member list request, so the kick applies to
                        // the group being displayed.
                        antsPost.param("group_id", getTelnonixActivity()._ID());
                        antsPost.param("member_id", memberId);
                        antsPost.setAntsQueue(antsQueue());
                        antsPost.setProgress(new PostProgress(getContext(), "踢出中", null));
                        antsPost.setResponse(new BurroPostResponse() {
                            @Override
                            public void process(boolean success, String msg, Record data,
                                    Record bodyRecord) {
                                // The server message is shown either way; only a successful kick
                                // triggers a reload.
                                getTelnonixActivity().tips(msg);
                                if (success)
                                    onRefreshBegin();
                            }
                        });
                        antsPost.request();
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    protected RecordAdapter newAdapter() {
        return new GroupMemberAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        GroupMemberAdapter phbAdapter = (GroupMemberAdapter) getAdapterOf();
        Record record = phbAdapter.recordOfIndexPath(indexPath);
        // Defaults to false, so without the extra a tap opens the member detail.
        boolean isSelect = getActivity().getIntent().getBooleanExtra("_isSelect", false);
        if (isSelect) {
            String assign = record.getString("member_name");
            // Posts the member's name, not the id, and finishes the activity so the waiting screen
            // gets the selection.
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.GM_SELECT, assign));
            getActivity().finish();
        } else
            ActivityDispatchCenter.openMemberDetail(getContext(), record);
    }

    @Override
    protected void decorationRecyclerView() {
        // 58dp inset so separators line up with the text of the member cells.
        int ext = AppUtils.dip2px(getContext(), 58);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    public class GroupMemberAdapter extends GetListAdapter {
        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder,
                IndexPath indexPath) {
            // The superclass binds the row's record first; the owner id is then applied so the
            // cell can mark the owner's row.
            super.onBindCellViewHolder(holder, indexPath);

            GroupMemberCell cell = SimpleViewHolder.viewHolder(holder);
            cell.perfOwnerMember(getActivity().getIntent().getStringExtra("_owner"));
        }

        public GroupMemberAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
                Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            GroupMemberCell groupMemberCell = SimpleViewHolder.newViewHolder(GroupMemberCell.class,
                    parent,
                    R.layout.cell_group_member);
            return groupMemberCell;
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/tb/group/member");
            // The group id comes from the host activity, not from the intent extras.
            antsGet.param("group_id", getTelnonixActivity()._ID());
            return antsGet;
        }

        @Override
        protected String emptyStr() {
            // An empty result is shown as the group having been dissolved, with no action button.
            return "该群已解散";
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
