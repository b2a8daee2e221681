/*
 * Shows one topic reply with its paged sub-replies, plus a message panel for answering. The
 * adapter requests pages from the reply endpoint using the topic_reply_id extra from the host
 * intent. Section 0 shows the main reply record and section 1 the paged comments. Tapping a
 * comment sets toMemberId to its author and opens the input. Long-pressing one of the user's own
 * comments offers deletion. Sending posts a new reply, and on success clears the input, resets the
 * target, reloads and posts REPLY_CHANGE.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.TopicReply2Cell;
import com.telnonix.bkxt.cell.TopicReplyInfoCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class SocialTopicReplyFragment extends TelnonixListFragment implements MessageFragment.MessageListener {

    /**
     * Stays null until getMessageFragment or the restore path fills it, so callers check it for
     * null first.
     */
    MessageFragment messageFragment;

    public MessageFragment getMessageFragment() {
        if (messageFragment == null) {
            messageFragment = MessageFragment.newFragment(this, false, false);
        }
        return messageFragment;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new TopicReplyAdapter(this, antsQueue(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // On first creation a new MessageFragment is put into the list container. After the
        // activity is recreated, the fragment manager already holds it, so it is looked up instead
        // of being added a second time.
        if (savedInstanceState == null) {
            getTelnonixToolBarActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.telnonix__list_container, getMessageFragment()).commit();
        } else {
            messageFragment = MessageFragment.restoredIn(getTelnonixToolBarActivity().getSupportFragmentManager(), this);
        }
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list hides the input. Returning false leaves the touch to the
                // RecyclerView, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE && messageFragment != null) {
                    messageFragment.hideInput();
                }
                return false;
            }
        });
        return v;
    }

    /**
     * Member the next message is addressed to. Null means the author of the main reply. It is set
     * when a comment is tapped and cleared after a successful send.
     */
    String toMemberId = null;

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Only comment rows react. If the message fragment does not exist yet, the tap does
        // nothing.
        if (indexPath.getType() == TopicReplyAdapter.CT_TOPIC_REPLY_COMMONT) {
            if (messageFragment != null) {
                TopicReplyAdapter topicAdapter = (TopicReplyAdapter) getAdapterOf();
                Record xr = topicAdapter.recordOfIndexPath(indexPath);
                Record member = xr.getRecord("member");
                toMemberId = xr.getString("topic_reply_member_id");
                messageFragment.openInput(String.format("回复:%s", member.getString("member_name")));
            }
        }
    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        boolean result = false;
        if (indexPath.getType() == TopicReplyAdapter.CT_TOPIC_REPLY_COMMONT) {
            TopicReplyAdapter topicAdapter = (TopicReplyAdapter) getAdapterOf();
            Record xr = topicAdapter.recordOfIndexPath(indexPath);
            String topic_reply_member_id = xr.getString("topic_reply_member_id");
            String uId = UserService.service(getContext()).getMemberId();
            // Only the user's own comments can be deleted; the member id must not be null because
            // equals is called on it. The method returns true only when the dialog is shown, so
            // other long presses are not consumed.
            if (topic_reply_member_id.equals(uId)) {
                final String topicReplyId = xr.getString("topic_reply_id");
                getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        // The dialog is dismissed first and then the removal is posted. On success
                        // the list reloads and the deleted comment disappears.
                        dialog.superDismiss();
                        AntsPost post = new AntsPost();
                        post.setUrl("/BookMis/app/auth/reply/remove");
                        post.param("topic_reply_id", topicReplyId);
                        post.setAntsQueue(antsQueue());
                        post.setProgress(new PostProgress(getContext(), "删除中", null));
                        post.setResponse(new BurroPostResponse() {
                            @Override
                            public void process(boolean success, String info, Record re, Record res) {
                                getTelnonixActivity().tips(info);
                                if (success) {
                                    onRefreshBegin();
                                }
                            }
                        });
                        post.request();
                    }
                });
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onMessageSend(String text, ArrayList<String> imgeUrls) {
        UserService us = UserService.service(getActivity());
        try {
            us.requireLogin();
        } catch (Exception e) {
            return;
        }

        // getReply falls back to the activity's data if the first page has not arrived yet, so a
        // send can still name topic_id and topic_reply_id.
        TopicReplyAdapter topicAdapter = (TopicReplyAdapter) getAdapterOf();
        Record topicReply = topicAdapter.getReply();

        AntsFilePost post = new AntsFilePost();
        post.setUrl("/BookMis/app/auth/reply/add");
        post.param("topic_reply_content", text);

        // Only the first image path is attached, under the field "image"; any others are not sent.
        if (!Lang.isEmpty(imgeUrls)) {
            post.addFile("image", imgeUrls.get(0));
        }
        post.param("topic_id", topicReply.getString("topic_id"));
        post.param("topic_to_reply_id", topicReply.getString("topic_reply_id"));
        // A blank target sends to the main reply's author. For example, after tapping a comment
        // whose topic_reply_member_id is 7, topic_to_member_id is 7 until a send succeeds and
        // resets it.
        if (Strings.isBlank(toMemberId)) {
            post.param("topic_to_member_id", topicReply.getString("topic_reply_member_id"));
        } else {
            post.param("topic_to_member_id", toMemberId);
        }
        post.setProgress(new PostProgress(getActivity(), "评论中...", null));
        post.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String info, Record re, Record res) {
                getTelnonixActivity().tips(info);
                if (success) {
                    if (messageFragment != null) {
                        messageFragment.clearConent();
                    }
                    toMemberId = null;
                    onRefreshBegin();
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.REPLY_CHANGE));
                }
            }
        });
        post.setAntsQueue(antsQueue());
        post.request();
    }

    @Override
    public void onGiftSend(Record gift) {

    }

    public boolean isMessagePanalOpen() {
        // Reports false when no message fragment exists.
        return messageFragment != null ? messageFragment.isPanelShowing() : false;
    }

    public void hideMessagePanal() {
        if (messageFragment != null) messageFragment.hideInput();
    }

    @Override
    protected void decorationRecyclerView() {
        super.decorationRecyclerView();
        this.listTopExtMarginChage(48);
    }

    public class TopicReplyAdapter extends GetPagerAdapter {

        /**
         * The main reply; adapterData takes it from the "info" record of the first page only.
         */
        private Record reply;

        public TopicReplyAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress progress) {
            super(l, antsQueue, progress);
        }

        private static final int CT_TOPIC_REPLY_INFO = 1;
        private static final int CT_TOPIC_REPLY_COMMONT = 2;

        @Override
        protected void adapterData(Record r) {
            super.adapterData(r);
            if (isFirstPage()) {
                reply = r.getRecord("info");
            }
        }

        @Override
        public int getRowCountInSection(int section) {
            // Section 0 is always exactly one row, the main reply. Section 1's count comes from
            // the paged data in the superclass.
            if (section == 0) {
                return 1;
            }
            return super.getRowCountInSection(section);
        }

        @Override
        public int getSectionCount() {
            return 2;
        }

        public Record getReply() {
            // Until the first page sets it, the record comes from the host activity's
            // getDataFromStr, so the info row and onMessageSend have a record before loading
            // finishes.
            if (this.reply == null) {
                this.reply = getTelnonixToolBarActivity().getDataFromStr();
            }
            return this.reply;
        }

        @Override
        protected void initIndexPathType(IndexPath indexType) {
            // The superclass runs first, and the section checks below then replace the type it
            // set.
            super.initIndexPathType(indexType);
            if (indexType.getSection() == 0) {
                indexType.setType(CT_TOPIC_REPLY_INFO);
            }
            if (indexType.getSection() == 1) {
                indexType.setType(CT_TOPIC_REPLY_COMMONT);
            }
        }

        @Override
        protected AntsGet newGet() {
            PagerGet get = new PagerGet();
            get.setUrl("/BookMis/app/tb/topic/reply");
            // Read from the host activity's intent each time a request is built, so every page
            // asks for the same reply.
            String topic_reply_id = SocialTopicReplyFragment.this.getActivity().getIntent().getStringExtra("topic_reply_id");
            get.param("topic_reply_id", topic_reply_id);
            return get;
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected String emptyStr() {
            return "";
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder holder = null;
            if (type == TopicReplyAdapter.CT_TOPIC_REPLY_INFO) {
                holder = SimpleViewHolder.newViewHolder(TopicReplyInfoCell.class, parent, R.layout.cell_topic_reply);
            } else {
                TopicReply2Cell cell = SimpleViewHolder.newViewHolder(TopicReply2Cell.class, parent, R.layout.cell_topic_reply_reply);
                holder = cell;
                // Each comment cell gets the main reply's author id once, when it is created, from
                // whatever getReply holds at that moment.
                cell.setMainReply(getReply().getInt("topic_reply_member_id"));
            }
            return holder;
        }

        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {
            // Section 0 skips the paged data and returns the main reply record.
            if (indexPath.getSection() == 0) {
                return getReply();
            }
            return super.recordOfIndexPath(indexPath);
        }
    }
}
