/*
 * Shows one topic as a three-section list: the topic info cell, a gift cell, and the paged
 * replies. The inner adapter loads these with a paged GET keyed by the intent's topic_id and sends
 * a seelz flag that the toolbar toggle flips. An embedded MessageFragment supplies reply input and
 * gift picking and calls back into onMessageSend and onGiftSend, which post to the server and
 * reload the list when the server confirms. A topic-bar record from the activity, when it has an
 * id, switches the layout and adds a clickable header row above the list. Long-pressing one's own
 * reply offers to delete it.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetPagerAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.MemberPayActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.TopicGiftCell;
import com.telnonix.bkxt.cell.TopicInfoCell;
import com.telnonix.bkxt.cell.TopicReplyCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.thridp.Share;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class SocialTopicFragment extends TelnonixListFragment implements MessageFragment.MessageListener {

    /**
     * Topic-bar record read from the activity in onCreateView, or null when absent or its id is
     * blank. It decides both the layout id and whether the header row is built.
     */
    Record topicBar;
    /**
     * Header row inflated in onCreateView, set only when topicBar is non-null, so onViewCreated
     * touches it only in that case.
     */
    View top;
    /**
     * One-shot flag read from the intent in onCreateView and cleared by the first onResume that
     * acts on it.
     */
    private boolean isShowMessage =false;

    MessageFragment messageFragment;
    /**
     * Created on first call and reused afterwards. After a restore, onCreateView points the field
     * at the restored instance instead.
     */
    public MessageFragment getMessageFragment() {
        if (messageFragment == null) {
            messageFragment = MessageFragment.newFragment(this);
        }
        return messageFragment;
    }

    /**
     * Checked after isShowMessage in onResume. If both extras are true, the first resume opens the
     * input and clears only the message flag, and the next resume shows the gift panel.
     */
    private boolean isShowGift=false;

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new TopicAdapter(this, antsQueue(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.topic, menu);
        MenuItem item = menu.findItem(R.id.action_louzhu);
        View view = MenuItemCompat.getActionView(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSeeLz is read by _loadDatas for the seelz param and by the section-2 header
                // and empty text, so the reload reflects the new mode everywhere.
                isSeeLz = !isSeeLz;
                v.setSelected(isSeeLz);
                onRefreshBegin();
            }
        });

        MenuItem item1 = menu.findItem(R.id.action_share);
        View view1 = MenuItemCompat.getActionView(item1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.sshareApp(getContext());
            }
        });
    }

    @Override
    protected int layoutResId() {
        // topicBar is read, and cleared when its id is blank, in onCreateView before
        // super.onCreateView asks for this layout id. That order is what lets the topic-bar layout
        // be chosen here.
        return topicBar != null ? R.layout.fragment_cart : super.layoutResId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (topicBar != null) {
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDispatchCenter.openTopicBar(getContext(), topicBar);
                }
            });
            TextView textView = (TextView) top.findViewById(R.id.textView1);
            textView.setText(topicBar.getString("topic_bar_name"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        topicBar = getTelnonixActivity().getDataFromStr("_data_topic_bar");
        // A record with a blank id counts as no topic bar, so layoutResId falls back to the
        // default and no header row is added.
        if (Strings.isBlank(topicBar.getString("topic_bar_id")))topicBar=null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment is added only on first creation. After a restore the fragment manager
        // re-adds the saved MessageFragment, and adding it again would stack a duplicate; the
        // field is then pointed at the restored one.
        if (savedInstanceState == null) {
            // Places the message panel into the list container, replacing whatever that container
            // held.
            getTelnonixToolBarActivity().getSupportFragmentManager().beginTransaction().replace(R.id.telnonix__list_container, getMessageFragment()).commit();
        } else {
            messageFragment = MessageFragment.restoredIn(getTelnonixToolBarActivity().getSupportFragmentManager(), this);
        }
        // Dragging the list hides the input. Returning false leaves the touch to the RecyclerView
        // so scrolling still works.
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && messageFragment != null) {
                    messageFragment.hideInput();
                }
                return false;
            }
        });

        // These extras are read again each time the view is created, so a recreated view can
        // trigger the panel once more.
        isShowMessage=getActivity().getIntent().getBooleanExtra("_is_show_message",false);
        isShowGift=getActivity().getIntent().getBooleanExtra("_is_show_gift",false);


        if (topicBar != null) {
            // Inflating with listContainer as root attaches the row at the end and returns the
            // container, hence the findViewById. It is then moved to index 0 so it sits above the
            // list.
            top = inflater.inflate(R.layout.cell_topic_bar_item, listContainer).findViewById(R.id.relativeLayout1);
            listContainer.removeView(top);
            listContainer.addView(top, 0);
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // At most one panel opens per resume, and the input takes precedence over the gift panel.
        if(isShowMessage){
            isShowMessage=false;
            if(messageFragment!=null){
                messageFragment.openInput();
            }
        }else if(isShowGift){
            isShowGift=false;
            if(messageFragment!=null){
                messageFragment.showGift();
            }
        }
    }

    @Override
    public void onGiftSend(final Record gift) {

        final UserService userService=UserService.service(getActivity());

        // Ask the server first whether this reward is still allowed
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/Seqi/add_qibi_log.ohtml");
        antsGet.param("id",getActivity().getIntent().getStringExtra("topic_id"));
        antsGet.param("sum", gift.getString("gift_price"));
        antsGet.param("member_id",userService.getMemberId());

        antsGet.setProgress(new PostProgress(getActivity(),null));
        antsGet.setResponse(new JsonResponse(){
            @Override
            public void onRequestSuccess(Request request, Record response) {
                String msg=response.getString("msg");
                // Only this exact reply text lets the gift go ahead. Any other reply shows the
                // fixed limit tip, whatever the server's actual message was.
                if("可以打赏".equals(msg)){
                    UserService userService= UserService.service(getActivity());
                    try {
                        // If requireLogin throws, the gift is dropped with no message.
                        userService.requireLogin();
                    }catch (Exception e){
                        return;
                    }
                    TopicAdapter adapter= (TopicAdapter) getAdapterOf();

                    // The topic comes from the adapter's first page, or from the activity data
                    // before that page has loaded.
                    Record topic=adapter.getTopic();
                    AntsPost antsPost = new AntsPost();
                    antsPost.setUrl("/BookMis/app/auth/gift/add");
                    antsPost.param("gift_id", gift.getString("gift_id"));
                    antsPost.param("gift_name", gift.getString("gift_name"));
                    antsPost.param("gift_biz_id",topic.getString("topic_id"));
                    antsPost.param("gift_biz_type","帖子");
                    antsPost.param("receive_member_id",topic.getString("topic_member_id"));
                    // The price prefixed with a plus sign; a price of "10" is sent as "+10".
                    antsPost.param("gift_biz_info",String.format("+%s",gift.getString("gift_price")));

                    antsPost.setProgress(new PostProgress(getActivity(),"赠送中...",null));
                    antsPost.setResponse(new BurroPostResponse() {
                        @Override
                        public void process(boolean isConfirm, String msg, Record body, Record jsonObject) {
                            if(isConfirm){
                                getTelnonixActivity().tips(msg);
                                // Broadcasts MEMBER_BASIC on the event bus, then reloads the list
                                // so the gift section reflects the new gift.
                                EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                                onRefreshBegin();
                            }else if(msg.contains("奇币不足")){
                                getTelnonixActivity().confirm("奇币不足,去充值？", new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick(BaseDialog<?> dialog) {
                                        dialog.superDismiss();
                                        startActivity(MemberPayActivity.class);
                                    }
                                });
                            }else {
                                getTelnonixActivity().tips(msg);
                            }
                        }
                    });
                    antsPost.setAntsQueue(antsQueue());
                    antsPost.request();
                }else {
                    getTelnonixActivity().tips("最多只能打赏100奇币");
                }
            }


            @Override
            public void onRequestFailure(Request request, Throwable t) {
            }
        });
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();

    }

    @Override
    public void onItemClick(final IndexPath indexPath) {
        TopicAdapter adapter = (TopicAdapter) getAdapterOf();
        // Section 0 yields the topic itself and section 1 yields null; see recordOfIndexPath.
        Record item = adapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openTopicReplyDetail(getActivity(), item);
    }

    @Override
    public boolean onItemLongClick(final IndexPath indexPath) {
        // Only reply rows (section 2) qualify, and only when the reply's author is the logged-in
        // member.
        if (indexPath.getType() == TopicAdapter.CT_TOPIC_COMMONT) {
            TopicAdapter adapter = (TopicAdapter) getAdapterOf();
            Record item = adapter.recordOfIndexPath(indexPath);
            String memberId = item.getString("topic_reply_member_id");
            String uId = UserService.service(getContext()).getMemberId();
            if (memberId.equals(uId)) {
                final String topicReplyId = item.getString("topic_reply_id");
                getTelnonixActivity().confirm("确认删除？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.superDismiss();
                        AntsPost antsPost = new AntsPost();
                        antsPost.setUrl("/BookMis/app/auth/reply/remove");
                        antsPost.param("topic_reply_id", topicReplyId);
                        antsPost.setAntsQueue(antsQueue());
                        antsPost.setProgress(new PostProgress(getContext(), "删除中", null));
                        antsPost.setResponse(new BurroPostResponse() {
                            @Override
                            public void process(boolean isConfirm, String msg, Record body, Record jsonObject) {
                                // The server message is shown whether or not the removal
                                // succeeded. The list reloads only on success.
                                getTelnonixActivity().tips(msg);
                                if (isConfirm) {
                                    onRefreshBegin();
                                }

                            }
                        });
                        antsPost.request();

                    }
                });
                // True consumes the long press once the dialog is shown; every other case returns
                // false.
                return true;
            }
        }

        return false;
    }

    @Override
    public void onMessageSend(String text, ArrayList<String> imageList) {

        UserService userService = UserService.service(getActivity());

        try {
            // If requireLogin throws, the reply is dropped silently.
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }
        TopicAdapter adapter = (TopicAdapter) getAdapterOf();

        Record topic = adapter.getTopic();


        AntsFilePost antsPost = new AntsFilePost();
        antsPost.setUrl("/BookMis/app/auth/reply/add");
        antsPost.param("topic_reply_content", text);

        // Only the first image in the list is uploaded, under the field "image".
        if (!Lang.isEmpty(imageList))
            antsPost.addFile("image", imageList.get(0));

        antsPost.param("topic_id", topic.getString("topic_id"));
        antsPost.param("topic_to_member_id", topic.getString("topic_member_id"));
        antsPost.setProgress(new PostProgress(getActivity(), "回贴中...", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean isConfirm, String msg, Record body, Record jsonObject) {
                getTelnonixActivity().tips(msg);
                if (isConfirm) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.NOTICE_RECEIVED));

                    if (messageFragment != null) {
                        // The input is cleared only after the server confirms, so a failed reply
                        // keeps the typed text.
                        messageFragment.clearConent();
                    }
                    onRefreshBegin();

                }
            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
        // Scrolls to the last row right after the request is queued, before any response arrives,
        // using the row count from before the reload.
        smoothToBottom(adapter.getItemCount() - 1);
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // A REPLY_CHANGE event from anywhere on the bus reloads the list.
        if (event.getCode() == BurroEvent.REPLY_CHANGE) onRefreshBegin();
    }

    public boolean isMessagePanalOpen() {
        // Reports false while no message fragment exists.
        return messageFragment != null ? messageFragment.isPanelShowing() : false;
    }

    public void hideMessagePanal() {
        if (messageFragment != null) messageFragment.hideInput();
    }

    @Override
    protected void decorationRecyclerView() {
        // 50dp is converted to pixels once and reused as the left inset for every section.
        final int ext = AppUtils.dip2px(getContext(), 50);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
        listTopExtMarginChage(48);
    }

    /**
     * Shared with TopicAdapter: the load param, header text and empty text all read it.
     */
    private boolean isSeeLz = false;
    /**
     * Filled from the first page's "hzs" list and handed to the info cell on bind.
     */
    private List<Record> hzs;

    /**
     * Section 0 holds the topic info and section 1 the gift row, one row each. Section 2 holds the
     * paged replies from the base adapter.
     */
    public class TopicAdapter extends GetPagerAdapter {

        /**
         * Used both as the IndexPath types set in initIndexPathType and as the viewType values
         * compared in onCreateCellViewHolder.
         */
        private static final int CT_TOPIC_COMMONT = 1;
        private static final int CT_TOPIC_GIFT = 2;
        private static final int CT_TOPIC_INFO = 3;
        private Record topic;
        private List<Record> gifts;

        public TopicAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress){
            super(onRecyclerViewListener, antsQueue, progress);
        }

        /**
         * Topic, gifts and hzs are taken from the first page only. Later pages just extend the
         * base adapter's reply data.
         */
        @Override
        protected void adapterData(Record data) {
            super.adapterData(data);
            if (isFirstPage()) {
                topic = data.getRecord("info");
                gifts = data.getRecordList("gift");
                hzs = data.getRecordList("hzs");
            }
        }

        public Record getTopic() {
            // Falls back to the activity's data until a first page supplies "info", which then
            // overwrites it.
            if (topic == null) topic = getTelnonixToolBarActivity().getDataFromStr();
            return topic;
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            // Sections 1 and 2 get a header; section 0 does not.
            if (section != 0) return true;
            return false;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            // The gift cell is bound here without calling super. Other types go through super
            // after the info cell receives hzs.
            if (indexPath.isType(CT_TOPIC_GIFT)) {
                TopicGiftCell giftCell = SimpleViewHolder.viewHolder(viewHolder);
                Record topic = getTopic();
                giftCell.setGifts(gifts, topic.getString("topic_id"), "帖子");
            } else {
                if (indexPath.isType(CT_TOPIC_INFO)) {
                    TopicInfoCell infoCell = SimpleViewHolder.viewHolder(viewHolder);
                    infoCell.setHzs(hzs);
                }
                super.onBindCellViewHolder(viewHolder, indexPath);
            }
        }

        @Override
        public Record recordOfIndexPath(IndexPath indexPath) {
            // The gift section has no record, so callers get null for it.
            if (indexPath.getSection() == 0) return getTopic();
            else if (indexPath.getSection() == 1) return null;
            return super.recordOfIndexPath(indexPath);
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            // Super runs first, and the type is then overridden by section. Only section 2 rows
            // become CT_TOPIC_COMMONT, which is what the long-press delete checks for.
            super.initIndexPathType(indexPath);

            if (indexPath.getSection() == 0) indexPath.setType(CT_TOPIC_INFO);
            if (indexPath.getSection() == 1) indexPath.setType(CT_TOPIC_GIFT);
            if (indexPath.getSection() == 2) indexPath.setType(CT_TOPIC_COMMONT);
        }

        @Override
        public int getRowCountInSection(int section) {
            // Fixed single rows for info and gifts; the reply count comes from the base adapter.
            if (section == 0 || section == 1) return 1;
            return super.getRowCountInSection(section);
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {
            if (indexPath.getSection() == 1) {
                // With 3 gifts the header reads "3个礼物". With none it falls through to super.
                int giftSum = Lang.length(gifts);
                if (giftSum > 0) return giftSum + "个礼物";
            }

            if (indexPath.getSection() == 2) {
                // The count is the number of replies loaded so far, so after one page of 20 it
                // shows (20) even if more exist.
                String str = isSeeLz ? "楼主回帖(" + Lang.length(getDatas()) + ")" : "全部回帖(" + Lang.length(getDatas()) + ")";
                return str;
            }
            return super.getHeadTextOfSection(indexPath);
        }

        @Override
        protected AntsGet newGet() {
            // topic_id comes from the intent. The seelz value is added separately in _loadDatas on
            // every load.
            PagerGet pagerGet = new PagerGet();
            pagerGet.setUrl("/BookMis/app/tb/topic");

            pagerGet.param("topic_id", getActivity().getIntent().getStringExtra("topic_id"));
            return pagerGet;
        }

        @Override
        protected void _loadDatas() {
            PagerGet pagerGet = getPagerGet();
            // Set on each load, so a refresh after the toggle queries in the new mode.
            pagerGet.cparam("seelz", isSeeLz ? "1" : "0");
            super._loadDatas();
        }

        @Override
        protected String emptyStr() {
            // In see-author mode the empty list shows blank text.
            return isSeeLz ? "" : "还没有人回复，快抢个沙发吧";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {

            final RecyclerView.ViewHolder viewHolder;
            if (viewType == CT_TOPIC_INFO) {
                viewHolder = SimpleViewHolder.newViewHolder(TopicInfoCell.class, parent, R.layout.cell_topic_info);
            } else if (viewType == CT_TOPIC_GIFT) {
                TopicGiftCell giftCell = SimpleViewHolder.newViewHolder(TopicGiftCell.class, parent, R.layout.cell_topic_gift);
                viewHolder = giftCell;
                // The gift cell's button opens the gift panel, creating the message fragment if
                // needed.
                giftCell.getDashang().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMessageFragment().showGift();
                    }
                });
            } else {
                TopicReplyCell replyCell = SimpleViewHolder.newViewHolder(TopicReplyCell.class, parent, R.layout.cell_topic_reply);
                // Each reply cell gets the topic author's member id when it is created. Cells
                // created before the first page uses the activity-data fallback topic.
                replyCell.setLouzhuId(getTopic().getString("topic_member_id"));
                viewHolder = replyCell;
            }

            return viewHolder;
        }
    }
}
