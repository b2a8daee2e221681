/*
 * Builds the teacher's personal center as a pull-to-refresh list of five sections. The adapter
 * fetches /BookMis/app/member, stores the reply in personalInfo and shows it in the profile cell
 * of section 0. Sections 1 to 4 are navigation rows built from parallel arrays of labels, icons
 * and target activities. Buttons inside the profile cell are routed to onClick and list rows to
 * onItemClick; both block some destinations until the user has logged in. The list reloads when
 * the view is created and again on login/logout or member-basic events.
 */
package com.telnonix.bkxt.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.MemberLoginActivity;
import com.telnonix.bkxt.MemberRegisterActivity;
import com.telnonix.bkxt.MemberTopicActivity;
import com.telnonix.bkxt.OpenCourseActivity;
import com.telnonix.bkxt.PersonalRequestActivity;
import com.telnonix.bkxt.PreviewPageActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ReceivedCommentActivity;
import com.telnonix.bkxt.TeacherHelpActivity;
import com.telnonix.bkxt.TeacherInfoActivity;
import com.telnonix.bkxt.TeacherOrdersActivity;
import com.telnonix.bkxt.TeacherPurseActivity;
import com.telnonix.bkxt.TeacherRZZXActivity;
import com.telnonix.bkxt.TeacherSettingActivity;
import com.telnonix.bkxt.cell.NavItemCellTwo;
import com.telnonix.bkxt.cell.TeacherPersonInfoCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.thridp.Share;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class TeacherPersonCenterFragment extends TelnonixListFragment {
    /**
     * The header text cycles through this array on each reset. With one entry it always shows the
     * same text.
     */
    final String[] mStringList = new String[]{
            "V I P"};

    @Override
    protected void decorationRecyclerView() {
        // 25dp is converted to pixels once, and every index path uses that value as its left
        // inset.
        final int ext= AppUtils.dip2px(getContext(),25);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()){
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    protected void configPtr() {
        super.configPtr();
        final StoreHouseHeader header=new StoreHouseHeader(getContext());
        header.setPadding(0, AppUtils.dip2px(getContext(),15), 0, 0);
        header.initWithString(mStringList[0]);
        // Counts resets and picks the next string by mLoadTime % length. With length 1, every
        // reset picks index 0.
        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            private int mLoadTime = 0;
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mLoadTime++;
                final String string = mStringList[mLoadTime % mStringList.length];
                header.initWithString(string);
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
        // The header is both the visible view and a UI handler, so it is drawn and also follows
        // each pull and refresh.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new TeacherPersonAdapter(this, antsQueue(), this);
    }

    /**
     * Sections: 0 is the profile, 1 is course links, 2 is posts, 3 is the invite/share row and 4
     * is app links. Every cell reads its text and icons from the fragment's arrays.
     */
    public class TeacherPersonAdapter extends GetAdapter {

        public TeacherPersonAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void adapterData(Record data) {
            // The whole reply record becomes personalInfo, which every index path reads.
            personalInfo=data;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Worked counts: section 0 has 1 row, 1 has 3, 2 has 1, 3 has 1, and section 4 (and
            // any higher index) has 3. The counts come from the label arrays, so each new label
            // needs a matching icon and, except in section 3, a matching target.
            return section == 0 ? 1 : section==1?navsCourse.length:section==2?navsActivity.length:section==3?navsInvited.length:navsApp.length ;
        }

        @Override
        public int getSectionCount() {
            // Must agree with the five branches in getRowCountInSection and onBindCellViewHolder.
            return 5;
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Only section 4 always gets a footer; the other sections defer to the base adapter.
            if(section==4){return true;}
            return super.hasFootViewInSection(section);
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            // The profile cell never has a header above it.
            if(section==0){return false;}
            return super.hasHeadViewInSection(section);
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            // Section 0 uses the profile cell type and every other section uses the nav cell type,
            // matching onCreateCellViewHolder.
            if(indexPath.getSection()==0){
                indexPath.setType(TEACHER_PERSON_INFO);
            }else {
                indexPath.setType(NAV);
            }
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get=new AntsGet();
            get.setUrl("/BookMis/app/member");
            return get;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Every index path gets the same record; only the profile cell uses it.
            return personalInfo;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            if(indexPath.getSection()==0){
                TeacherPersonInfoCell cell= SimpleViewHolder.viewHolder(viewHolder);
                Record r=recordOfIndexPath(indexPath);
                cell.setRecord(r);
            }
            if (indexPath.getSection()==1) {
                NavItemCellTwo cell = SimpleViewHolder.viewHolder(viewHolder);
                cell.setText(navsCourse[indexPath.getRow()]);
                cell.setIcon(navsCourseIcon[indexPath.getRow()]);
                cell.setTextColor(Color.parseColor("#4a4a4a"));
            }
            if (indexPath.getSection()==2){
                NavItemCellTwo cell = SimpleViewHolder.viewHolder(viewHolder);
                cell.setText(navsActivity[indexPath.getRow()]);
                cell.setIcon(navsActivityIcon[indexPath.getRow()]);
                cell.setTextColor(Color.parseColor("#4a4a4a"));
            }
            if (indexPath.getSection()==3){
                NavItemCellTwo cell = SimpleViewHolder.viewHolder(viewHolder);
                cell.setText(navsInvited[indexPath.getRow()]);
                cell.setIcon(navsInvitedIcon[indexPath.getRow()]);
                // The invite row is drawn orange; every other nav row is grey (#4a4a4a).
                cell.setTextColor(Color.parseColor("#ff7100"));
            }
            if(indexPath.getSection()==4){
                NavItemCellTwo cell = SimpleViewHolder.viewHolder(viewHolder);
                cell.setText(navsApp[indexPath.getRow()]);
                cell.setIcon(navsAppIcon[indexPath.getRow()]);
                cell.setTextColor(Color.parseColor("#4a4a4a"));
            }
        }
        /**
         * View-type ids that initIndexPathType sets and onCreateCellViewHolder checks.
         */
        static final int TEACHER_PERSON_INFO=1;
        static final int NAV=2;
        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType==TEACHER_PERSON_INFO){
                TeacherPersonInfoCell cell=SimpleViewHolder.newViewHolder(TeacherPersonInfoCell.class,parent,R.layout.cell_teacher_person_info);
                // All six click targets in the profile cell are routed to the fragment's onClick.
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_rl_personCenter).setOnClickListener(TeacherPersonCenterFragment.this);
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_rl_orders).setOnClickListener(TeacherPersonCenterFragment.this);
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_rl_purse).setOnClickListener(TeacherPersonCenterFragment.this);
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_rl_comment).setOnClickListener(TeacherPersonCenterFragment.this);
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_bt_regist).setOnClickListener(TeacherPersonCenterFragment.this);
                cell.getItemView().findViewById(R.id.cell_teacher_person_info_bt_login).setOnClickListener(TeacherPersonCenterFragment.this);
                viewHolder=cell;
            }else {
                NavItemCellTwo cell=SimpleViewHolder.newViewHolder(NavItemCellTwo.class,parent,R.layout.cell_nav_item_layout);
                viewHolder = cell;
            }
            return viewHolder;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The profile, register and login buttons open without a login check.
        if (v.getId()==R.id.cell_teacher_person_info_rl_personCenter){
            startActivity(PreviewPageActivity.class);
        }else if(v.getId()==R.id.cell_teacher_person_info_bt_regist){
            startActivity(MemberRegisterActivity.class);
        }else if(v.getId()==R.id.cell_teacher_person_info_bt_login){
            startActivity(MemberLoginActivity.class);
        }else {
            //登录后操作
            UserService service=UserService.service(getActivity());
            // Orders, purse and comments need a login. Any other view id also reaches this check,
            // so an unmatched click while logged out still shows the tip.
            if(!service.isLogin()){
                getTelnonixActivity().tips("请先登录");
                return;
            }
            if (v.getId()==R.id.cell_teacher_person_info_rl_orders){
                startActivity(TeacherOrdersActivity.class);
            }else if(v.getId()==R.id.cell_teacher_person_info_rl_purse){
                startActivity(TeacherPurseActivity.class);
            }else if(v.getId()==R.id.cell_teacher_person_info_rl_comment){
                startActivity(ReceivedCommentActivity.class);
            }
        }
    }

    /**
     * Per section, labels, icons and targets are parallel by row. Section 3 has no target array
     * because it shares the app instead of opening an activity.
     */
    private String[] navsCourse={"我的资料","我要开课","认证中心"};
    private int[] navsCourseIcon={R.drawable.icon_my_ziliao,R.drawable.icon_my_kaike,R.drawable.icon_my_renzheng};
    private Class<?>[] navsCourseTo={TeacherInfoActivity.class, OpenCourseActivity.class, TeacherRZZXActivity.class};
    private String[] navsActivity={"我的帖子"};
    private int[] navsActivityIcon={R.drawable.icon_my_tiezi};
    private Class<?>[] navsActivityTo={MemberTopicActivity.class};
    private String[] navsInvited={"推荐给老师"};
    private int[] navsInvitedIcon={R.drawable.icon_my_tuijian};
    private String[] navsApp={"意见反馈","帮助中心","设置"};
    private int[] navsAppIcon={R.drawable.icon_my_yijian,R.drawable.icon_my_bangzhu,R.drawable.icon_my_shezhi};
    private Class<?>[] navsAppTo={PersonalRequestActivity.class,TeacherHelpActivity.class,TeacherSettingActivity.class};

    @Override
    public void onItemClick(IndexPath indexPath) {
        super.onItemClick(indexPath);
        //登录后操作
        if( indexPath.getSection()==1 ||
                indexPath.getSection()==2 ||
                        indexPath.getSection()==3 ||
                            indexPath.getRow()==2 ){
            UserService userService=UserService.service(getActivity());
            if(!userService.isLogin()){
                getTelnonixActivity().tips("请先登录");
                return;
            }
        }
        if (indexPath.getSection()==1){
            startActivity(navsCourseTo[indexPath.getRow()]);
        }
        if (indexPath.getSection()==2){
            startActivity(navsActivityTo[indexPath.getRow()]);
        }
        if(indexPath.getSection()==3) {
            // The invite row shares the app instead of opening an activity.
            Share.tshareApp(getActivity());
        }
        if (indexPath.getSection()==4){
            startActivity(navsAppTo[indexPath.getRow()]);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because newAdapter returns a TeacherPersonAdapter. This starts the first
        // member fetch.
        TeacherPersonAdapter adapter= (TeacherPersonAdapter) getAdapterOf();
        adapter.onRefresh();
    }

    /**
     * Starts as an empty record so the profile cell can bind before the first reply arrives.
     */
    Record personalInfo =new Record();

    @Override
    public void onEventMainThread(BurroEvent event) {
        // A login change or a member-basic update refetches the member record and rebinds the
        // list.
        if (event.getCode()==BurroEvent.LOG_IN_OUT ||  event.getCode()==BurroEvent.MEMBER_BASIC ){
            TeacherPersonAdapter adapter= (TeacherPersonAdapter) getAdapterOf();
            adapter.onRefresh();
        }
    }
}
