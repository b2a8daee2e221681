/*
 * Builds the topic-circle home screen from one GET to the topic home endpoint, which returns
 * banners, navigation images, news, the user's followed bars and suggested bars. The inner adapter
 * lays these out as four sections. The fragment calls onRefresh on the adapter when it receives a
 * login, follow-change or cache-clear event. Taps on news and bar rows open screens through
 * ActivityDispatchCenter. Taps on the nav cell's three areas either open a member board or send a
 * daily sign-in POST, whose result is cached under today's date before the list reloads.
 * Pull-to-refresh uses a StoreHouseHeader that draws text taken from mStringList.
 */
package com.telnonix.bkxt.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.app.tool.Times;
import com.telnonix.bkxt.MemberBoardActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialTopicBarAllActivity;
import com.telnonix.bkxt.cell.TopicBannerCell;
import com.telnonix.bkxt.cell.TopicClassCell;
import com.telnonix.bkxt.cell.TopicClassNavExtCell;
import com.telnonix.bkxt.cell.TopicClassNewsCell;
import com.telnonix.bkxt.cell.TopicHeadCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import io.rong.eventbus.EventBus;

import java.util.Date;
import java.util.List;

import org.nutz.lang.Lang;

public class SocialTopicHomeFragment extends TelnonixListFragment {
    /**
     * Prefix for per-bar cache keys; adapterData joins it with a bar id, so bar id 12 gives the
     * key "_fb_12", and stores true under that key.
     */
    public static final String GUANZHUBAR = "_fb_";

    /**
     * All three handled codes do the same thing, and any other code is ignored. The cast holds
     * because newAdapter returns ShequHomeAdapter, which extends GetAdapter.
     */
    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.LOG_IN_OUT) {
            GetAdapter adapter = (GetAdapter) getAdapterOf();
            adapter.onRefresh();
        }
        if (event.getCode() == BurroEvent.FOLLOW_BAR_CHANGE) {
            GetAdapter adapter = (GetAdapter) getAdapterOf();
            adapter.onRefresh();
        }
        if (event.getCode() == BurroEvent.CACHE_CLEAR) {
            GetAdapter adapter = (GetAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }

    private UserService userService;
    /**
     * Extra left inset in pixels for topic-class rows. It is zero until newAdapter sets it, and
     * the section decoration reads it each time it asks for the left offset.
     */
    int ext = 0;

    @Override
    protected void decorationRecyclerView() {
        // Only rows typed CT_TOPIC_CLASS get the wider left edge. Those are the rows of sections 2
        // and 3; every other row keeps the default from SectionDecoration.
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath ip) {
                if (ip.isType(ShequHomeAdapter.CT_TOPIC_CLASS)) {
                    return SocialTopicHomeFragment.this.ext;
                }
                return super.extLeft(ip);
            }
        });
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        // Set here because converting 58dp to pixels needs a context, and the adapter is created
        // at a point where one is available.
        ext = AppUtils.dip2px(getContext(), 58);
        return new ShequHomeAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Only bar rows and news rows react to a tap. Banner and nav rows do nothing here; the nav
        // cell's own areas are wired to onClick instead.
        if (indexPath.getType() == ShequHomeAdapter.CT_TOPIC_CLASS) {
            ShequHomeAdapter adapter = (ShequHomeAdapter) getAdapterOf();
            ActivityDispatchCenter.openTopicBar(getContext(), adapter.recordOfIndexPath(indexPath));
        }
        if (indexPath.getType() == ShequHomeAdapter.CT_NEWS) {
            ShequHomeAdapter adapter = (ShequHomeAdapter) getAdapterOf();
            ActivityDispatchCenter.openTopicDetail(getContext(), adapter.recordOfIndexPath(indexPath), false);
        }
    }

    /**
     * Lays out four sections: section 0 holds the banner (row 0) and the nav extension (row 1),
     * section 1 holds news, section 2 holds followed bars and section 3 holds suggested bars. The
     * list fields stay null until the first response reaches adapterData.
     */
    public class ShequHomeAdapter extends GetAdapter {
        private List<Record> banners = null;
        /**
         * A single record that lives for the whole adapter. adapterData only adds keys to it, so
         * keys from earlier responses remain unless a later response uses the same nav name.
         */
        private Record nav = new Record();
        private List<Record> mybars = null;
        private List<Record> bars = null;
        private List<Record> news = null;

        private static final int CT_TOP_BANNER = 0;
        private static final int CT_TOP_EXT = 1;
        private static final int CT_TOPIC_CLASS = 2;
        private static final int CT_NEWS = 3;
        /**
         * Footer types are kept far from the cell types 0 to 3. 2300 is the footer shown when the
         * followed list is empty, and 2400 is the "more" footer under the suggested bars.
         */
        private static final int CT_TOPIC_CLASS_MEMBER_NONE_FOOT = 2300;
        private static final int CT_TOPIC_CLASS_FOOT = 2400;

        public ShequHomeAdapter(RecyclerViewListener l, AntsQueue antsQueue, Progress progress) {
            super(l, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            get.setUrl("/BookMis/app/tb/topic/home");
            return get;
        }

        @Override
        protected void adapterData(Record record) {
            // Each list is replaced wholesale by the matching list in the response. The nav record
            // is the exception and is only merged into.
            this.banners = record.getRecordList("banners");
            List<Record> navs = record.getRecordList("navs");
            if (!Lang.isEmpty(navs)) {
                for (Record r : navs) {
                    // Maps each topic_nav name to its image. If two entries share a name, the
                    // later one overwrites the earlier.
                    nav.getMap().put(r.getString("topic_nav"), r.getString("topic_nav_image"));
                }
            }
            this.news = record.getRecordList("news");
            this.mybars = record.getRecordList("mybars");

            // Writes true under "_fb_" plus the bar id for each followed bar that has no flag yet.
            // Existing flags are left as they are, and this code never removes flags for bars that
            // are no longer followed.
            if (!Lang.isEmpty(this.mybars)) {
                CacheService cs = CacheService.service(SocialTopicHomeFragment.this.getActivity());
                for (Record r : this.mybars) {
                    String barId = r.getString("topic_bar_id");
                    String markName = SocialTopicHomeFragment.GUANZHUBAR + barId;
                    boolean hasBool = cs.hasBool(markName);
                    if (!hasBool) {
                        cs.putKey(markName, true).commit();
                    }
                }
            }
            this.bars = record.getRecordList("bars");
        }

        @Override
        public int getRowCountInSection(int section) {
            // Section 0 always reports two rows, so the banner and nav cells appear even before
            // any data has loaded. This count must stay in step with the row check in
            // initIndexPathType.
            if (section == 0) {
                return 2;
            } else if (section == 1) {
                return Lang.length(news);
            } else if (section == 2) {
                return Lang.length(mybars);
            } else {
                return Lang.length(bars);
            }
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            // A type not matched below comes back as null.
            RecordViewHolder rvh = null;
            if (type == CT_TOPIC_CLASS) {
                rvh = SimpleViewHolder.newViewHolder(TopicClassCell.class, parent, R.layout.cell_topic_class);
            }
            if (type == CT_TOP_BANNER) {
                rvh = SimpleViewHolder.newViewHolder(TopicBannerCell.class, parent, R.layout.cell_topic_banner);
            }
            if (type == CT_TOP_EXT) {
                rvh = SimpleViewHolder.newViewHolder(TopicClassNavExtCell.class, parent, R.layout.cell_topic_class_nav_ext);
                // All three clickable areas send their taps to the fragment's onClick, which tells
                // them apart by view id (relativeLayout1, 2 and 3).
                TopicClassNavExtCell topicClassNavExtCell = SimpleViewHolder.viewHolder(rvh);
                topicClassNavExtCell.getKltc().setOnClickListener(SocialTopicHomeFragment.this);
                topicClassNavExtCell.getMlb().setOnClickListener(SocialTopicHomeFragment.this);
                topicClassNavExtCell.getPkb().setOnClickListener(SocialTopicHomeFragment.this);
            }
            if (type == CT_NEWS) {
                rvh = SimpleViewHolder.newViewHolder(TopicClassNewsCell.class, parent, R.layout.cell_topic_calss_news);
            }
            return rvh;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder result = null;
            // Footer under the suggested bars; its button opens the screen that lists all bars.
            if (type == CT_TOPIC_CLASS_FOOT) {
                result = SimpleViewHolder.viewHolder(parent, R.layout.cell_topic_class_more);
                Button btn = (Button) result.itemView.findViewById(R.id.button1);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocialTopicHomeFragment.this.startActivity(SocialTopicBarAllActivity.class);
                    }
                });
            } else if (type == CT_TOPIC_CLASS_MEMBER_NONE_FOOT) {
                result = SimpleViewHolder.viewHolder(parent, R.layout.cell_topic_class_member_none);
                // This footer holder is excluded from recycling.
                result.setIsRecyclable(false);
            } else {
                result = super.onCreateFootViewHolder(parent, type);
            }
            return result;
        }

        @Override
        public int getSectionCount() {
            return 4;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {
            int section = indexPath.getSection();
            String result = "";
            if (section == 2) {
                result = "我的圈子";
            } else if (section == 3) {
                result = "猜你喜欢";
            } else if (section == 1) {
                result = "公告";
            }
            return result;
        }

        @Override
        public boolean hasHeadViewInSection(int sectionIndex) {
            if (sectionIndex == 0) {
                return false;
            }
            if (sectionIndex == 2) {
                return userService().isLogin();
            }
            return true;
        }

        @Override
        public boolean hasFootViewInSection(int sectionIndex) {
            if (sectionIndex == 2) {
                return userService().isLogin();
            }
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent, int sectionType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_head_view, parent, false);
            return new TopicHeadCell(view);
        }

        @Override
        public void initIndexPathType(IndexPath indexType) {
            // The numbers match the constants: 0 is the banner, 1 the nav extension, 3 news and 2
            // a topic class. Sections 2 and 3 share type 2, so they use the same cell layout and
            // the same tap handling.
            if (indexType.getSection() == 0) {
                if (indexType.getRow() == 0) {
                    indexType.setType(0);
                } else {
                    indexType.setType(1);
                }
            }
            if (indexType.getSection() == 1) {
                indexType.setType(3);
            }
            if (indexType.getSection() == 2) {
                indexType.setType(2);
            }
            if (indexType.getSection() == 3) {
                indexType.setType(2);
            }
        }

        @Override
        public void initIndexPathFootType(IndexPath indexType) {
            if (indexType.getSection() == 2) {
                if (Lang.isEmpty(mybars)) {
                    indexType.setType(CT_TOPIC_CLASS_MEMBER_NONE_FOOT);
                }
            }
            if (indexType.getSection() == 3) {
                indexType.setType(CT_TOPIC_CLASS_FOOT);
            }
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            Record r = null;
            if (indexPath.getSection() == 0) {
                if (indexPath.getRow() != 0) {
                    r = nav;
                }
            } else if (indexPath.getSection() == 1) {
                r = news.get(indexPath.getRow());
            } else if (indexPath.getSection() == 2) {
                r = mybars.get(indexPath.getRow());
            } else if (indexPath.getSection() == 3) {
                r = bars.get(indexPath.getRow());
            }
            return r;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            // The label reads "签到" unless today's key is set, in which case it reads "已签N天", where
            // N is the stored _sign_times value. The key joins "_sign_at_" with the date string
            // Times.sD gives for now, so the flag covers only that one date.
            if (indexPath.isType(CT_TOP_EXT)) {
                CacheService cs = CacheService.service(SocialTopicHomeFragment.this.getActivity());
                String text = "签到";
                String markName = Times.sD(new Date());
                boolean hasSign = cs.hasBool("_sign_at_" + markName);
                if (hasSign) {
                    text = "已签" + cs.getData("_sign_times") + "天";
                }
                TextView btnSign = (TextView) viewHolder.itemView.findViewById(R.id.textView1);
                btnSign.setText(text);
            }
            // Banners go straight to the banner cell. Every other type, including the nav
            // extension after its label is set above, is bound by the superclass.
            if (indexPath.isType(CT_TOP_BANNER)) {
                TopicBannerCell topicBannerCell = SimpleViewHolder.viewHolder(viewHolder);
                topicBannerCell.setRecords(banners);
            } else {
                super.onBindCellViewHolder(viewHolder, indexPath);
            }
        }
    }

    /**
     * The array has one entry, so the index computed in onUIReset always picks "Topic Bar".
     */
    final String[] mStringList = {"Topic Bar"};

    @Override
    protected void configPtr() {
        super.configPtr();
        StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, AppUtils.dip2px(getContext(), 15), 0, 0);
        header.initWithString(mStringList[0]);
        // On each reset the counter goes up and the text is picked at mLoadTime % length; with a
        // length of 1 the result is always index 0.
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            private int mLoadTime = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mLoadTime++;
                String text = mStringList[mLoadTime % mStringList.length];
                header.initWithString(text);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
        // The header is registered both as the view and as a UI handler, so it follows the pull
        // and refresh states of the layout.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Stops horizontal drags from being read as pulls to refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // relativeLayout2 sends board type "ml" and relativeLayout3 sends "pk", both under the
        // extra "_BOARD_TYPE".
        if (v.getId() == R.id.relativeLayout2 || v.getId() == R.id.relativeLayout3) {
            String BOARD_TYPE;
            if (v.getId() == R.id.relativeLayout2) {
                BOARD_TYPE = "ml";
            } else {
                BOARD_TYPE = "pk";
            }
            startActivity(MemberBoardActivity.class, "_BOARD_TYPE", BOARD_TYPE);
        }
        if (v.getId() == R.id.relativeLayout1) {
            UserService us = UserService.service(getActivity());
            // If requireLogin throws, sign-in ends here with no message and no request.
            try {
                us.requireLogin();
            } catch (Exception e) {
                return;
            }
            final CacheService cs = CacheService.service(getActivity());
            final String markName = Times.sD(new Date());
            // Uses the same per-day key as onBindCellViewHolder. If today is already marked, the
            // user only sees a tip.
            boolean hasSign = cs.hasBool("_sign_at_" + markName);
            if (hasSign) {
                getTelnonixActivity().tips("今天已签过了");
            } else {
                AntsPost post = new AntsPost();
                post.setUrl("/BookMis/app/auth/sign");
                post.setAntsQueue(antsQueue());
                post.setProgress(new PostProgress(getActivity(), "签到中...", v));
                post.setResponse(new BurroPostResponse() {
                    @Override
                    public void process(boolean success, String info, Record re, Record res) {
                        getTelnonixActivity().tips(info);
                        if (success) {
                            // On success, stores today's flag and the count of sign-in days the
                            // server returned, posts MEMBER_BASIC, then reloads so the nav label
                            // is drawn again. markName was fixed when the user tapped, so the flag
                            // is stored for that date.
                            cs.putKey("_sign_at_" + markName, true).putKey("_sign_times", re.getString("times")).commit();
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                            onRefreshBegin();
                        }
                    }
                });
                post.request();
            }
        }
    }

    /**
     * The first call needs the fragment to be attached to an activity; after that the cached
     * service is returned.
     */
    public UserService userService() {
        if (userService == null) {
            userService = UserService.service(getActivity());
        }
        return userService;
    }
}
