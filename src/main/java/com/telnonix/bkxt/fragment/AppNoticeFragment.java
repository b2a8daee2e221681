/*
 * Shows a fixed menu of four notice categories. Each row has an icon, a label and a dot that
 * follows a boolean flag stored in NoticeService under the category's tag. The entries and
 * noticeService are created in newAdapter, so that call must happen before any row is bound or
 * tapped. A tap clears the category's flag when it is set, then opens the category's activity, or
 * the IM conversation list for the first row. Incoming BurroEvents redraw the list so the dots
 * match the stored flags, and an unread-IM event first sets the message flag through unRead.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.awesome.material.FontCharacterMaps;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleSectionAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.AppPushNoticeActivity;
import com.telnonix.bkxt.AppTopicReplyNoticeActivity;
import com.telnonix.bkxt.MemberGiftActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.NoticeItemCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.NoticeService;
import com.telnonix.bkxt.im.Ims;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

public class AppNoticeFragment extends TelnonixSectionFragment {

    /**
     * The row index maps straight onto this list: row 0 is "_message", 1 is "_push", 2 is "_gift"
     * and 3 is "_topic_reply".
     */
    List<NoticeEntity> noticeEntities = new ArrayList<>();

    private NoticeService noticeService ;

    @Override
    public void onItemClick(IndexPath indexPath) {
        NoticeEntity noticeEntity = noticeEntities.get(indexPath.getRow());
        // Tapping the "_push" row removes every JPush notification from the tray, whether or not
        // its flag is set.
        if("_push".equals(noticeEntity.getTag())){
            JPushInterface.clearAllNotifications(getContext());
        }
        // When the flag is set, it is cleared and committed before the redraw so the dot goes
        // away, and the target activity gets the "_is_refresh" extra. When it is not set, the
        // activity opens with no extra.
        if (noticeService.hasBool(noticeEntity.getTag())) {
            noticeService.putKey(noticeEntity.getTag(),false).commit();
            getAdapter().notifyDataSetChanged();
            if(noticeEntity.getNavTo() != null){
                startActivity(noticeEntity.getNavTo(),"_is_refresh","1");
            }
            if(indexPath.getRow() == 0){
                Ims.toConversationList(getContext());
            }
        } else {
            if(noticeEntity.getNavTo() != null){
                startActivity(noticeEntity.getNavTo());
            }
            // Row 0 ("_message") has no target activity; it opens the IM conversation list
            // instead.
            if(indexPath.getRow() == 0){
                Ims.toConversationList(getContext());
            }
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // The dot state is read from NoticeService at bind time, so a redraw is enough to show
        // flags changed elsewhere.
        if(event.getCode() == BurroEvent.NOTICE_RECEIVED || event.getCode() == BurroEvent.MEMBER_BASIC){
            NoticeAdapter noticeAdapter = (NoticeAdapter) getAdapterOf();
            noticeAdapter.notifyDataSetChanged();
        }
        if(event.getCode() == BurroEvent.UNREAD_IM_MSG){
            // unRead must run before the redraw so that a positive unread count has already set
            // the "_message" flag.
            unRead();
            NoticeAdapter noticeAdapter = (NoticeAdapter) getAdapterOf();
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void decorationRecyclerView() {
        // 25dp is converted to pixels and used as the left extent for every index path.
        final int ext = AppUtils.dip2px(getContext(), 25);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext() ) {

            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }


    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {

        noticeEntities.add(makeNoticeEntity("我的消息", "_message", FontCharacterMaps.MaterialDesign.MD_MESSAGE,null));
        noticeEntities.add(makeNoticeEntity("系统通知", "_push", FontCharacterMaps.MaterialDesign.MD_WHATSHOT, AppPushNoticeActivity.class));
        noticeEntities.add(makeNoticeEntity("收到礼物", "_gift", FontCharacterMaps.MaterialDesign.MD_WALLET_GIFTCARD, MemberGiftActivity.class));
        noticeEntities.add(makeNoticeEntity("帖子回复", "_topic_reply", FontCharacterMaps.MaterialDesign.MD_PAGES, AppTopicReplyNoticeActivity.class));
        noticeService = NoticeService.service(getContext());
        return new NoticeAdapter(this);
    }

    public NoticeEntity makeNoticeEntity(String name, String tag, FontCharacterMaps.MaterialDesign meDesign, Class<?> navTo) {
        return new NoticeEntity(name, tag, meDesign, navTo);
    }

    /**
     * A plain holder for one menu entry: tag is the NoticeService key, and navTo is the activity
     * to open, or null when there is none.
     */
    public static class NoticeEntity {
        private String tag;
        private String name;
        private FontCharacterMaps.MaterialDesign icon;
        private Class<?> navTo;

        public NoticeEntity() {
        }

        public NoticeEntity(String name, String tag, FontCharacterMaps.MaterialDesign meDesign, Class<?> navTo) {
            setName(name);
            setTag(tag);
            setIcon(meDesign);
            setNavTo(navTo);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public FontCharacterMaps.MaterialDesign getIcon() {
            return icon;
        }

        public void setIcon(FontCharacterMaps.MaterialDesign icon) {
            this.icon = icon;
        }

        public Class<?> getNavTo() {
            return navTo;
        }

        public void setNavTo(Class<?> navTo) {
            this.navTo = navTo;
        }
    }

    public class NoticeAdapter extends SimpleSectionAdapter {

        /**
         * Holds the image view of the most recently created cell; each new cell overwrites it.
         */
        public ImageView imageView;

        public NoticeAdapter(RecyclerViewListener onRecyclerViewListener) {
            super(onRecyclerViewListener);
        }

        @Override
        public int getRowCountInSection(int sectionIndex) {
            // Lang.length returns 0 for null, so the row count is the number of entries.
            return Lang.length(noticeEntities);
        }


        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            NoticeEntity noticeEntity = noticeEntities.get(indexPath.getRow());
            NoticeItemCell noticeItemCell = (NoticeItemCell) SimpleViewHolder.viewHolder(viewHolder);
            noticeItemCell.setIcon(noticeEntity.getIcon());
            noticeItemCell.setText(noticeEntity.getName());
            // The dot shows when the tag's stored flag is true.
            noticeItemCell.setDot(noticeService.hasBool(noticeEntity.getTag()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            NoticeItemCell noticeItemCell = SimpleViewHolder.newViewHolder(NoticeItemCell.class, parent, R.layout.cell_notice_item);
            imageView = noticeItemCell.getImageView();
            RecyclerView.ViewHolder viewHolder = noticeItemCell;
            return viewHolder;
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {
        }

    }

    /**
     * Sets the "_message" flag only when Ims.unRead() reports more than zero. A count of zero
     * leaves the stored flag as it was, so in this fragment the flag is cleared only by tapping
     * row 0.
     */
    public void unRead() {//有未读消息时置位消息标志
        int i = Ims.unRead();
        NoticeService noticeService  = NoticeService.service(getActivity());
        if(i > 0){
            noticeService.putKey("_message", true).commit();
        }

    }
}
