/*
 * Builds the personal-center screen as a five-section list. Section 0 is a member-info header
 * filled from the member request, and sections 1 to 4 are fixed navigation rows described by
 * parallel label, icon and target arrays. Header buttons route through onClick and rows through
 * onItemClick. Some entries first check the login state and show a tip instead of navigating. The
 * customer-service row fetches a staff list and opens a chooser that starts an IM conversation
 * with the picked member. Login and member-info events refresh the adapter, and configPtr installs
 * a custom pull-to-refresh header.
 */
package com.telnonix.bkxt.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.MemberLoginActivity;
import com.telnonix.bkxt.MemberRegisterActivity;
import com.telnonix.bkxt.MemberTopicActivity;
import com.telnonix.bkxt.PersonalCollectActivity;
import com.telnonix.bkxt.PersonalInfoActivity;
import com.telnonix.bkxt.PersonalMyTeacherActivity;
import com.telnonix.bkxt.PersonalOrdersActivity;
import com.telnonix.bkxt.PersonalPurseActivity;
import com.telnonix.bkxt.PersonalRatedActivity;
import com.telnonix.bkxt.PersonalRequestActivity;
import com.telnonix.bkxt.PersonalScholarShipActivity;
import com.telnonix.bkxt.PersonalSettingActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.NavItemCellTwo;
import com.telnonix.bkxt.cell.PersonInfoCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.bkxt.thridp.Share;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

import org.nutz.lang.Lang;

public class PersonalCenterFragment extends TelnonixListFragment {

    /**
     * Captions for the pull-to-refresh header; onUIReset cycles through them, so with one entry
     * the same text is always shown.
     */
    final String[] mStringList = { "V I P" };

    //老师相关
    private String[] navsTeacher = { "我的老师", "我的关注", "给老师的评价" };
    /**
     * Icons and targets are parallel to navsTeacher: index i of each array belongs to row i of
     * section 1. Row counts come from the label array, so all three lengths must match.
     */
    private int[] navsTeacherIcon = { R.drawable.icon_my_teacher, R.drawable.icon_my_collection, R.drawable.icon_my_rated };
    private Class<?>[] navsTeacherTo = { PersonalMyTeacherActivity.class, PersonalCollectActivity.class, PersonalRatedActivity.class };
    //活动相关
    private String[] navsActivity = { "我的帖子" };
    /**
     * Parallel to navsActivity for section 2; both arrays must stay the same length as the labels.
     */
    private int[] navsActivityIcon = { R.drawable.icon_my_tiezi };
    private Class<?>[] navsActivityTo = { MemberTopicActivity.class};
    //邀请好友相关
    private String[] navsInvited = { "邀请好友" };
    /**
     * Section 3 has no target array because its only row shares the app instead of opening a
     * screen.
     */
    private int[] navsInvitedIcon = { R.drawable.icon_my_invited};
    //程序相关，第一项客服不跳转页面
    private String[] navsApp = { "在线客服", "意见反馈", "设置" };
    private int[] navsAppIcon = { R.drawable.icon_my_kefu, R.drawable.icon_my_request, R.drawable.icon_my_setting };
    /**
     * The null first entry is never started, because onItemClick sends row 0 of section 4 to
     * kefuInfo.
     */
    private Class<?>[] navsAppTo = { null, PersonalRequestActivity.class, PersonalSettingActivity.class };

    @Override
    protected void decorationRecyclerView() {

        // A 25 dp inset is converted to pixels once and returned as the left offset for every
        // index path.
        int ext = AppUtils.dip2px(getContext(), 25);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });

    }

    @Override
    protected void configPtr() {
        super.configPtr();

        // Declared final so the anonymous handler below can re-initialise it on each reset.
        final StoreHouseHeader header = new StoreHouseHeader(getContext());
        header.setPadding(0, AppUtils.dip2px(getContext(), 15), 0, 0);
        header.initWithString(mStringList[ 0 ]);

        ptrFrameLayout.addPtrUIHandler(new PtrUIHandler() {

            // Counts resets. onUIReset increments it and indexes modulo the array length, so with
            // one caption 1 % 1, 2 % 1 and so on all give 0.
            private int mLoadTime = 0;

            @Override public void onUIReset(PtrFrameLayout frame) {
                mLoadTime++;
                String string = mStringList[ mLoadTime % mStringList.length ];
                header.initWithString(string);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });

        // The header serves both as the visible view and as a UI handler, so it receives pull
        // events alongside the caption handler.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);

    }

    @Override
    protected int layoutResId() {
        // Reuses the home screen's layout resource.
        return R.layout.fragment_home;
    }

    @Override
    protected RecyclerView.Adapter< ? extends RecyclerView.ViewHolder > newAdapter() {
        return new MemberAdapter(this, antsQueue(), this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The profile area, register and login buttons work without login; the branch below covers
        // every other id.
        if (v.getId() == R.id.cell_person_info_rl_personalcenter) {
            startActivity(PersonalInfoActivity.class);
        } else if (v.getId() == R.id.cell_person_info_bt_regist) {
            startActivity(MemberRegisterActivity.class);
        } else if (v.getId() == R.id.cell_person_info_bt_login) {
            startActivity(MemberLoginActivity.class);
        } else {
            // Orders, purse and scholarship need a logged-in user. Any other id that reaches here
            // does nothing once logged in.
            UserService userService = UserService.service(getActivity());
            if (!userService.isLogin()) {

                getTelnonixActivity().tips("请先登录");
            } else {
                if (v.getId() == R.id.cell_person_info_rl_orders) {
                    startActivity(PersonalOrdersActivity.class);

                } else if (v.getId() == R.id.cell_person_info_rl_purse) {
                    startActivity(PersonalPurseActivity.class);

                } else if (v.getId() == R.id.cell_person_info_rl_scholarship) {
                    startActivity(PersonalScholarShipActivity.class);
                }

            }
        }

    }



    @Override
    public void onItemClick(IndexPath indexPath) {
        super.onItemClick(indexPath);

        // Only sections 1 and 2 are gated here. Section 3 shares without a check, and section 4's
        // customer-service row checks inside kefuInfo.
        if (indexPath.getSection() == 1 || indexPath.getSection() == 2) {
            UserService userService = UserService.service(getActivity());
            if (!userService.isLogin()) {
                getTelnonixActivity().tips("请先登录");
                return;
            }
        }

        // Section 0, the header row, matches no branch and does nothing on tap.
        if (indexPath.getSection() == 1) {
            // The row index reads the target array directly; for example, row 2 opens
            // PersonalRatedActivity.
            startActivity(navsTeacherTo[indexPath.getRow()]);
        } else if (indexPath.getSection() == 2) {
            startActivity(navsActivityTo[indexPath.getRow()]);

        } else if (indexPath.getSection() == 3) {//分享邀请好友

            Share.sshareApp(getActivity());

        } else if (indexPath.getSection() == 4) {//因为第一项是客服 需要特殊处理
            // Row 0 has a null target in navsAppTo, so it must be diverted before startActivity.
            if (indexPath.getRow() == 0) {
                kefuInfo();
            } else {
                startActivity(navsAppTo[indexPath.getRow()]);

            }

        }

    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.LOG_IN_OUT || event.getCode() == BurroEvent.MEMBER_BASIC) {
            MemberAdapter memberAdapter = (MemberAdapter) getAdapterOf();
            memberAdapter.onRefresh();
        }
    }

    /**
     * Fetches the customer-service staff list and passes it to makeCsDialog. Any exception from
     * requireLogin ends the method silently, with no request and no tip.
     */
    private void kefuInfo() {

        UserService userService = UserService.service(getContext());

        try {
            userService.requireLogin();
        } catch (Exception e) {
            //未登录
            return;
        }

        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/BookMis/app/cs");
        antsGet.setProgress(new PostProgress(getContext(), null));
        // Only a successful response reaches the dialog; when success is false this callback does
        // nothing further.
        antsGet.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                if (success) {
                    List<Record> csList = data.getRecordList("rows");
                    makeCsDialog(csList);

                }
            }
        });

        // The request runs on the fragment's queue, with a PostProgress dialog shown while it is
        // pending.
        antsGet.setAntsQueue(antsQueue());
        antsGet.request();

    }

    /**
     * Shows nothing when the list is empty. Otherwise the names are built in the same order as
     * rows, so a picked position maps back to its record; picking the second name reads
     * rows.get(1)'s member_id.
     */
    private void makeCsDialog(final List<Record> rows) {
        if (!Lang.isEmpty(rows)) {

            String[] items = new String[ rows.size() ];
            for (int i = 0; i < items.length; i++) {
                items[ i ] = rows.get(i).getString("member_name");
            }
            final NormalListDialog normalListDialog = new NormalListDialog(getContext(), items);
            normalListDialog.title("在线客服(9:00-17:00)");
            normalListDialog.layoutAnimation(null);

            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The dialog is dismissed before the conversation opens, so it does not remain
                    // behind the chat screen.
                    normalListDialog.dismiss();

                    String memberId = rows.get(position).getString("member_id");

                    Ims.toConversation(PersonalCenterFragment.this.getContext(), memberId, null);

                }
            });

            normalListDialog.show();

        }

    }

    /**
     * Loads one member record and serves it for every index path. Section and row counts, header
     * and footer presence, and cell types come from the fixed layout below, not from the response.
     */
    public class MemberAdapter extends GetAdapter {

        /**
         * Cell type codes: initIndexPathType assigns them and onCreateCellViewHolder reads them to
         * choose the cell class.
         */
        final static int MEMBER_INFO = 1;
        final static int NAV = 2;
        /**
         * Starts as an empty Record, so the header can bind before the first response arrives.
         */
        Record memberInfo = new Record();

        public MemberAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected void adapterData(Record responseRecord) {
            // The whole response replaces memberInfo; no field is extracted here.
            memberInfo = responseRecord;
        }

        @Override
        public int getRowCountInSection(int section) {

            // The default branch covers section 4, the last one given a count of 5. For example,
            // section 1 yields 3 rows, one per entry in navsTeacher.
            switch (section) {
                case 0:
                    return 1; //顶栏
                case 1:
                    return navsTeacher.length;
                case 2:
                    return navsActivity.length;
                case 3:
                    return navsInvited.length;
                default:
                    return navsApp.length;

            }

        }

        @Override
        public int getSectionCount() {
            return 5;
        }

        @Override public boolean hasFootViewInSection(int section) {

            // Section 4 always has a footer; every other section defers to the base rule.
            if (section == 4) {
                return true;
            }

            return super.hasFootViewInSection(section);
        }

        @Override public boolean hasHeadViewInSection(int section) {

            // Section 0 never has a header view, so the info cell sits at the very top.
            if (section == 0) {
                return false;
            }

            return super.hasHeadViewInSection(section);
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {
            // Section 0 maps to the info cell and every other section maps to the navigation cell;
            // the section checks in onBindCellViewHolder rely on this split.
            if (indexPath.getSection() == 0) {
                indexPath.setType(MEMBER_INFO);
            } else {
                indexPath.setType(NAV);
            }

        }

        @Override
        protected AntsGet newGet() {
            // The request carries no parameters.
            AntsGet ants = new AntsGet();
            ants.setUrl("/BookMis/app/member");
            return ants;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {

            if (indexPath.getSection() == 0) {
                // The cast holds because section 0 is typed MEMBER_INFO, which
                // onCreateCellViewHolder builds as a PersonInfoCell.
                PersonInfoCell memberInfoCell = (PersonInfoCell) SimpleViewHolder.viewHolder(viewHolder);
                Record record = recordOfIndexPath(indexPath);
                memberInfoCell.setRecord(record);
            }
            if (indexPath.getSection() == 1) {
                NavItemCellTwo navTeacherCell = (NavItemCellTwo) SimpleViewHolder.viewHolder(viewHolder);
                navTeacherCell.setText(navsTeacher[indexPath.getRow()]);
                navTeacherCell.setIcon(navsTeacherIcon[indexPath.getRow()]);
                navTeacherCell.setTextColor(Color.parseColor("#4a4a4a"));
            }
            if (indexPath.getSection() == 2) {
                NavItemCellTwo navActivityCell = (NavItemCellTwo) SimpleViewHolder.viewHolder(viewHolder);
                navActivityCell.setText(navsActivity[indexPath.getRow()]);
                navActivityCell.setTextColor(Color.parseColor("#4a4a4a"));
                navActivityCell.setIcon(navsActivityIcon[indexPath.getRow()]);
            }
            if (indexPath.getSection() == 3) {
                NavItemCellTwo navInvitedCell = (NavItemCellTwo) SimpleViewHolder.viewHolder(viewHolder);
                navInvitedCell.setText(navsInvited[indexPath.getRow()]);
                navInvitedCell.setIcon(navsInvitedIcon[indexPath.getRow()]);
                // The invite row alone uses orange text; every other navigation row uses #4a4a4a.
                navInvitedCell.setTextColor(Color.parseColor("#ff7100"));
            }
            if (indexPath.getSection() == 4) {
                NavItemCellTwo navAppCell = (NavItemCellTwo) SimpleViewHolder.viewHolder(viewHolder);
                navAppCell.setText(navsApp[indexPath.getRow()]);
                navAppCell.setIcon(navsAppIcon[indexPath.getRow()]);
                navAppCell.setTextColor(Color.parseColor("#4a4a4a"));
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int indexPathType) {
            RecyclerView.ViewHolder cellHolder;
            if (indexPathType == MEMBER_INFO) {
                // The listeners are attached once, when the cell is created, and all point to the
                // fragment, whose onClick dispatches on the view id.
                PersonInfoCell holder = SimpleViewHolder.newViewHolder(PersonInfoCell.class, parent, R.layout.cell_person_info);
                holder.getItemView().findViewById(R.id.cell_person_info_rl_personalcenter).setOnClickListener(PersonalCenterFragment.this);//头像区布局
                holder.getItemView().findViewById(R.id.cell_person_info_rl_orders).setOnClickListener(PersonalCenterFragment.this);
                holder.getItemView().findViewById(R.id.cell_person_info_rl_purse).setOnClickListener(PersonalCenterFragment.this);
                holder.getItemView().findViewById(R.id.cell_person_info_rl_scholarship).setOnClickListener(PersonalCenterFragment.this);
                holder.getItemView().findViewById(R.id.cell_person_info_bt_regist).setOnClickListener(PersonalCenterFragment.this);
                holder.getItemView().findViewById(R.id.cell_person_info_bt_login).setOnClickListener(PersonalCenterFragment.this);
                cellHolder = holder;
            } else {
                NavItemCellTwo navItemCellTwo = SimpleViewHolder.newViewHolder(NavItemCellTwo.class, parent, R.layout.cell_nav_item_layout);
                cellHolder = navItemCellTwo;
            }
            return cellHolder;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Every index path returns the same member record, which only the section 0 binding
            // reads.
            return memberInfo;
        }

    }

}
