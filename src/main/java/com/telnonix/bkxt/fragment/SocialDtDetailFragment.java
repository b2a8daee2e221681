/*
 * Shows one dt record with its gift strip and a paged list of replies, and lets the user reply,
 * send gifts and delete their own replies. A MessageFragment input panel is placed in the list
 * container. Tapping a reply or receiving a DT_REPLY event stores a reply target in toMemberId and
 * toReplyId and opens the panel. onMessageSend then posts the reply to that target and clears it.
 * DtDetailAdapter loads the data by the intent's dt_id and splits it into three sections: info,
 * gifts and replies. Every successful post ends in onRefreshBegin, which reloads the whole list.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.MemberDtPublishActivity;
import com.telnonix.bkxt.MemberPayActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.DtCell;
import com.telnonix.bkxt.cell.DtReplyCell;
import com.telnonix.bkxt.cell.TopicGiftCell;
import com.telnonix.bkxt.cell.TopicReply2Cell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * 动态详情
 *         <p/>
 */
public class SocialDtDetailFragment extends TelnonixListFragment implements
        MessageFragment.MessageListener {
    /**
     * Set by getMessageFragment or restored in onCreateView; until then it is null, which is why
     * the panel helpers and click handlers check it.
     */
    MessageFragment messageFragment;
    /**
     * Reply target for the next message; a blank toMemberId makes onMessageSend address the dt
     * author instead, and both are reset to null after a successful send.
     */
    String          toMemberId = null;
    String          toReplyId  = null;

    @Override
    protected void decorationRecyclerView() {

        // The same 50dp left inset is returned for every index path, so all separators start at
        // the same offset.
        int ext = AppUtils.dip2px(getContext(), 50);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
        listTopExtMarginChage(48);
    }

    /**
     * Lazily creates the panel once and returns the same instance afterwards, so the container
     * transaction and the field refer to one fragment.
     */
    public MessageFragment getMessageFragment() {
        if (messageFragment == null)
            messageFragment = MessageFragment.newFragment(this, true, false);
        return messageFragment;
    }

    public void hideMessagePanal() {
        if (messageFragment != null)
            messageFragment.hideInput();
    }

    public boolean isMessagePanalOpen() {
        // Reports false when the panel has never been created.
        return messageFragment != null ? messageFragment.isPanelShowing() : false;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {

        // This fragment is passed both as the click listener and as the load progress for the
        // adapter.
        return new DtDetailAdapter(this, antsQueue(), this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add item inflated here is handled in onOptionsItemSelected, which opens
        // MemberDtPublishActivity.
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new panel is committed only on a fresh creation; after recreation the fragment manager
        // already holds one, so restoredIn fetches it and the field is set again.
        if (savedInstanceState == null) {
            getTelnonixToolBarActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.telnonix__list_container, getMessageFragment()).commit();
        } else {
            messageFragment = MessageFragment.restoredIn(getTelnonixToolBarActivity().getSupportFragmentManager(), this);
        }
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag over the list hides the input; returning false leaves the touch to the
                // RecyclerView so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    if (messageFragment != null)
                        messageFragment.hideInput();
                return false;
            }
        });
        return view;
    }

    @Override
    public void onGiftSend(Record gift) {
        UserService userService = UserService.service(getActivity());
        // If requireLogin throws, the gift is dropped without a request.
        try {
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }
        DtDetailAdapter dtDetailAdapter = (DtDetailAdapter) getAdapterOf();

        // getDt falls back to the activity's data when the first page has not loaded yet, so a
        // gift can be sent before the list arrives.
        Record dt = dtDetailAdapter.getDt();

        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/auth/gift/add");

        antsPost.param("gift_id", gift.getString("gift_id"));
        antsPost.param("gift_name", gift.getString("gift_name"));

        // The gift is bound to this dt: its id as the business id, a fixed business type, and the
        // dt author as receiver.
        antsPost.param("gift_biz_id", dt.getString("dt_id"));
        antsPost.param("gift_biz_type", "动态");
        antsPost.param("receive_member_id", dt.getString("dt_member_id"));
        // The price is prefixed with a plus sign, e.g. a gift_price of "10" is sent as "+10".
        antsPost.param("gift_biz_info", String.format("+%s", gift.getString("gift_price")));
        antsPost.setProgress(new PostProgress(getActivity(), "赠送中...", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                // On success the message is shown, a MEMBER_BASIC event is posted on the EventBus,
                // and the list is reloaded so the gift strip shows the new gift.
                if (success) {
                    getTelnonixActivity().tips(msg);
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                    onRefreshBegin();
                } else if (msg.contains("奇币不足"))
                    getTelnonixActivity().confirm("奇币不足,去充值？", new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog<?> dialog) {
                            dialog.superDismiss();
                            startActivity(MemberPayActivity.class);
                        }
                    });
                else
                    getTelnonixActivity().tips(msg);
            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
    }

    @Override
    public void onItemClick(IndexPath indexPath) {

        // Type 2 is CT_DT_REPLY, so only rows in the reply section react; the tapped reply's
        // author and id become the target, and the input opens with "回复:" plus the author's name.
        if (indexPath.getType() == 2 && messageFragment != null) {
            DtDetailAdapter dtDetailAdapter = (DtDetailAdapter) getAdapterOf();
            Record record = dtDetailAdapter.recordOfIndexPath(indexPath);
            Record member = record.getRecord("member");
            toMemberId = record.getString("dt_reply_member_id");
            toReplyId = record.getString("dt_reply_id");
            messageFragment.openInput(String.format("回复:%s", member.getString("member_name")));
        }

    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        // Only replies can be long-pressed, and only those written by the logged-in member offer
        // deletion; returning true consumes the press, false lets it fall through.
        if (indexPath.getType() == 2) {
            DtDetailAdapter dtDetailAdapter = (DtDetailAdapter) getAdapterOf();
            Record record = dtDetailAdapter.recordOfIndexPath(indexPath);
            String dtReplyMemberId = record.getString("dt_reply_member_id");
            String uId = UserService.service(getContext()).getMemberId();
            if (dtReplyMemberId.equals(uId)) {
                final String dtReplyId = record.getString("dt_reply_id");
                getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.superDismiss();
                        AntsPost antsPost = new AntsPost();
                        antsPost.setUrl("/BookMis/app/auth/dt/reply/remove");
                        antsPost.param("dt_reply_id", dtReplyId);
                        antsPost.setAntsQueue(antsQueue());
                        antsPost.setProgress(new PostProgress(getContext(), "删除中", null));
                        antsPost.setResponse(new BurroPostResponse() {
                            @Override
                            public void process(boolean success, String msg, Record data,
                                    Record bodyRecord) {
                                // The server message is shown either way, but the list reloads
                                // only on success.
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
    public void onMessageSend(String message, ArrayList<String> imagePath) {
        UserService userService = UserService.service(getActivity());
        try {
            // If requireLogin throws, the message is dropped and the input keeps its text.
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }

        DtDetailAdapter dtDetailAdapter = (DtDetailAdapter) getAdapterOf();

        Record dt = dtDetailAdapter.getDt();

        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/auth/dt/reply/add");

        antsPost.param("dt_reply_content", message);
        antsPost.param("dt_id", dt.getString("dt_id"));
        // With no stored target, the reply goes to the dt author; dt_to_reply_id is sent only when
        // a specific reply was chosen, so top-level replies omit it.
        if (Strings.isBlank(toMemberId))
            antsPost.param("dt_to_member_id", dt.getString("dt_member_id"));
        else
            antsPost.param("dt_to_member_id", toMemberId);
        if (!Strings.isBlank(toReplyId))
            antsPost.param("dt_to_reply_id", toReplyId);
        antsPost.setProgress(new PostProgress(getActivity(), "回复中...", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data,
                    Record bodyRecord) {
                getTelnonixActivity().tips(msg);
                // Clearing the input and both targets on success makes the next message a plain
                // reply to the dt author again.
                if (success) {
                    if (messageFragment != null)
                        messageFragment.clearConent();
                    SocialDtDetailFragment.this.toMemberId = null;
                    SocialDtDetailFragment.this.toReplyId = null;
                    onRefreshBegin();
                }
            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The publish screen is opened, and super is still called, so its result is what gets
            // returned.
            startActivity(new Intent(getActivity(), MemberDtPublishActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A paged adapter with three fixed sections. dt and gifts come from the first page's response
     * body, and the reply rows come from the paging data in the superclass.
     */
    public class DtDetailAdapter extends GetPagerAdapter {
        private final static int CT_DT_INFO  = 1;
        private final static int CT_DT_REPLY = 2;
        private final static int CT_DT_GIFT  = 3;
        private Record dt;
        private List<Record> gifts;

        public DtDetailAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
                Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void adapterData(Record retBody) {
            super.adapterData(retBody);
            // Only the first page replaces info and gift; later pages add reply rows through super
            // and leave both fields as they are.
            if (isFirstPage()) {
                dt = retBody.getRecord("info");
                gifts = retBody.getRecordList("gift");
            }
        }

        @Override
        protected String emptyStr() {
            return "还没有人评论，你快给Ta说点什么";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        /**
         * Before the first page arrives, dt is filled from the host activity's getDataFromStr and
         * cached; adapterData later overwrites it with the server's info record.
         */
        public Record getDt() {
            if (dt == null) {
                dt = getTelnonixToolBarActivity().getDataFromStr();
            }
            return dt;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Sections 0 and 1 always hold exactly one row, the dt cell and the gift strip;
            // section 2 has as many rows as the loaded reply pages.
            if ((section == 0) || (section == 1)) {
                return 1;
            } else
                return super.getRowCountInSection(section);
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            // Sections 1 and 2 get a header view; the dt cell at the top has none.
            return (section != 0);
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {
            // Maps section to cell type: 0 to CT_DT_INFO, 1 to CT_DT_GIFT, 2 to CT_DT_REPLY; the
            // type checks in onItemClick and onItemLongClick rely on this.
            if (indexPath.getSection() == 0)
                indexPath.setType(CT_DT_INFO);
            if (indexPath.getSection() == 1)
                indexPath.setType(CT_DT_GIFT);
            if (indexPath.getSection() == 2) {
                indexPath.setType(CT_DT_REPLY);

            }
        }

        @Override
        protected AntsGet newGet() {
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/BookMis/app/tb/dt");

            // The dt id comes from the hosting activity's intent extra, and each page request
            // carries it.
            pagerGet.param("dt_id", getActivity().getIntent().getStringExtra("dt_id"));

            return pagerGet;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder,
                IndexPath indexPath) {
            // The gift strip has no record of its own, so it is bound by hand with the gift list,
            // the dt id and the fixed business type; every other cell uses the superclass binding
            // through recordOfIndexPath.
            if (indexPath.isType(CT_DT_GIFT)) {
                TopicGiftCell topicGiftCell = SimpleViewHolder.viewHolder(holder);
                final Record topic = getDt();
                topicGiftCell.setGifts(gifts, topic.getString("dt_id"), "动态");
            } else
                super.onBindCellViewHolder(holder, indexPath);

        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecordViewHolder recordViewHolder = null;

            if (type == CT_DT_GIFT) {
                TopicGiftCell topicGiftCell = SimpleViewHolder.newViewHolder(TopicGiftCell.class,
                        parent,
                        R.layout.cell_topic_gift);
                // The reward button on the gift strip opens the gift picker of the shared message
                // panel.
                topicGiftCell.getDashang().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMessageFragment().showGift();
                    }
                });
                topicGiftCell.tipsTextOnEmpty("我觉得有必要送点什么~");
                recordViewHolder = topicGiftCell;
            } else if (type == CT_DT_REPLY)
                recordViewHolder = SimpleViewHolder.newViewHolder(DtReplyCell.class, parent,
                        R.layout.cell_dtxq_pinglun);
            else if (type == CT_DT_INFO) {

                // The dt cell is created with its distance display hidden.
                recordViewHolder = SimpleViewHolder.newViewHolder(DtCell.class, parent,
                        R.layout.cell_kltc_dongtai);
                ((DtCell) recordViewHolder).hideDist();

            }
            // Stays null for any type other than the three defined ones.
            return recordViewHolder;
        }

        /**
         * Section 0 resolves to the dt record and section 1 to null, because the gift strip is
         * bound separately; reply rows come from the superclass.
         */
        public Record recordOfIndexPath(IndexPath indexPath) {
            if (indexPath.getSection() == 0)
                return getDt();
            else if (indexPath.getSection() == 1)
                return null;
            return super.recordOfIndexPath(indexPath);
        }

    }

    @Override
    public void onEventMainThread(BurroEvent burroEvent) {
        // DT_REPLY events carry a TopicReply2Cell.Reply and set the same target fields as tapping
        // a reply row, then open the input with the target's name.
        if (burroEvent.getCode() == BurroEvent.DT_REPLY) {
            TopicReply2Cell.Reply reply = (TopicReply2Cell.Reply) burroEvent.getAssign();
            toMemberId = reply.toMemberId;
            toReplyId = reply.toReplyId;
            messageFragment.openInput(String.format("回复:%s", reply.toName));
        }
    }
}
