/*
 * Runs the teacher's main screen: a five-tab bottom bar that switches fragments, and a toolbar
 * whose custom view is a centred title or, on tab 1, a two-item segment control. It listens on the
 * event bus for login changes, badge counts, notices and push payloads, and updates the tab 3
 * badge, the push alias and the IM connection. It checks the app version at start-up and checks
 * online status on every resume, logging in again from the stored account when the server reports
 * the user offline. A handler posts a course-time event every 30 seconds until destroy, and two
 * back presses close the process.
 */
package com.telnonix.bkxt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.DownLoadApk;
import com.telnonix.bkxt.ext.NoticeService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.ext.ViewFindUtils;
import com.telnonix.bkxt.fragment.AppNoticeFragment;
import com.telnonix.bkxt.fragment.SocialTopicHomeFragment;
import com.telnonix.bkxt.fragment.TeacherCourseFragment;
import com.telnonix.bkxt.fragment.TeacherHomePageFragment;
import com.telnonix.bkxt.fragment.TeacherPersonCenterFragment;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

public class TeacherMainActivity extends TelnonixActivity {
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Bottom tab labels; position i pairs with the icon arrays and mFragments at the same index,
	 * so all five arrays must stay the same length.
	 */
	private String[] mTitles = { "首页", "课程", "社区", "消息", "我" };

	/**
	 * Toolbar title per tab position, read by the selected position; entry 1 is never shown
	 * because tab 1 uses the segment control instead.
	 */
	private String[] tTitles = { "布课学堂", "课程", "社区", "消息",  "我" };
	// 未选中icon
	private int[] mIconUnselectIds = {R.drawable.tab_home_unselect, R.drawable.tab_kecheng_unselect,R.drawable.tab_shequ_unselect,
			R.drawable.tab_xiaoxi_unselect,R.drawable.tab_my_unselect};
	// 选中icon
	private int[] mIconSelectIds = {R.drawable.tab_home_select, R.drawable.tab_kecheng_select,R.drawable.tab_shequ_select,
			R.drawable.tab_xiaoxi_select,R.drawable.tab_my_select };

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	private View mDecorView;
	private CommonTabLayout mTabLayout;
    /**
     * Segment control put in the toolbar only while tab 1 is selected.
     */
    private SegmentTabLayout segmentTabLayout;
    /**
     * Message segment control; it starts on index 1.
     */
    private SegmentTabLayout segmentTabLayout1;
    private String[] titlesCourse={"一对一","多人团"};
    private String[] titlesMessage={"消息","人", "动态"};
	/**
	 * Title view used as the toolbar custom view for every tab except 1.
	 */
	private TextView textView;
	
	/**
	 * Set in init; updateMessage treats null as having no notice.
	 */
	private NoticeService noticeService;

	/**
	 * tab item
	 */
	public static class TabEntity implements CustomTabEntity {
		/**
		 * Plain holder that feeds titles and icon ids to CommonTabLayout.
		 */
		public String title;
		public int selectedIcon;
		public int unSelectedIcon;

		public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
			this.title = title;
			this.selectedIcon = selectedIcon;
			this.unSelectedIcon = unSelectedIcon;
		}

		@Override
		public String getTabTitle() {
			return title;
		}

		@Override
		public int getTabSelectedIcon() {
			return selectedIcon;
		}

		@Override
		public int getTabUnselectedIcon() {
			return unSelectedIcon;
		}
	}

	@Override
	public void onResume() {
		// isLoaded2 is set on every resume and cleared only by ExitSystem.
		super.onResume();
		isLoaded2=true;
		// On first launch this runs after onCreate, so noticeService and mTabLayout are already
		// assigned when updateMessage reads them.
		checkOnline();
		updateMessage();
	}

	/**
	 * fragment数组添加
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 移除残留的fragment
		List<Fragment> fg=getSupportFragmentManager().getFragments();if (null!=fg){
			for (Fragment f:fg){
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
		}
        setContentView(R.layout.activity_teacher_main);
        toolbar = (Toolbar)this.findViewById(R.id.activity_teacher_main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Inflated with no parent, so the toolbar's layout params are supplied later in
        // setCustomView.
        segmentTabLayout=(SegmentTabLayout)getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
        segmentTabLayout.setTabData(titlesCourse);
        segmentTabLayout.setCurrentTab(0);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
        	@Override
        	public void onTabSelect(int position) {
                // Posts the chosen segment index (0 for one-to-one, 1 for group) for whichever
                // subscriber handles COURSE_INDEX_TWO.
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_INDEX_TWO, position));
        	}

        	@Override
        	public void onTabReselect(int position) {

        	}
        });
        //消息，人，动态
        segmentTabLayout1=(SegmentTabLayout)getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
        segmentTabLayout1.setTabData(titlesMessage);
        segmentTabLayout1.setCurrentTab(1);
        segmentTabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.MESSAGE_INDEX, position));
            }

			@Override
			public void onTabReselect(int position) {

			}
		});
        // 显示自定义的布局
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        //下面自定义的布局
        textView=new TextView(this);
        textView.setText("布课学堂");
        textView.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
        textView.setTextColor(Color.WHITE);
        // -2 is WRAP_CONTENT for both width and height, centred in the toolbar.
        Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
        getSupportActionBar().setCustomView(textView, lp);

		// The icon arrays are indexed by the mTitles index, so a shorter icon array would throw
		// here.
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i],
					mIconUnselectIds[i]));
		}
		mDecorView = getWindow().getDecorView();
		mTabLayout = ViewFindUtils.find(mDecorView, R.id.activity_teacher_main_ctl);

		removeFragments(fragmentsIn(R.id.activity_teacher_main_change));
		// Order must match mTitles: setTabData pairs tab i with fragment i in the container.
		mFragments.add(new TeacherHomePageFragment());
		mFragments.add(new TeacherCourseFragment());
		mFragments.add(new SocialTopicHomeFragment());
		mFragments.add(new AppNoticeFragment());
		mFragments.add(new TeacherPersonCenterFragment());
		
		
		mTabLayout.setTabData(mTabEntities,this,R.id.activity_teacher_main_change, mFragments);
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				//为1的时候显示srgment
                if (position==1){
                    Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,AppUtils.dip2px(TeacherMainActivity.this,32),Gravity.CENTER);
                    getSupportActionBar().setCustomView(segmentTabLayout, lp);
                }else {
                	//显示上面标题的
                    Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
                	// For example, selecting position 3 sets the title to "消息".
                	textView.setText(tTitles[position]);
                    getSupportActionBar().setCustomView(textView, lp);
                }
			}
			@Override
			public void onTabReselect(int position) {
			}
		});
		// Must run after mTabLayout is assigned, since version and notice handling touch the tab
		// bar.
		init();
		//设置定时器
        handler.postDelayed(runnable, 30000);
	}

	private void init() {
		noticeService = NoticeService.service(this);
		CacheService cache = CacheService.service(this);
		// The mId must be set before reading "_version", because onNewVersion writes that key
		// under the same APP_MID.
		cache.setmId(CacheService.APP_MID); // the "version" push sets the app-wide flag
		// The stored flag becomes the refresh setting of the version request.
		checkVersion(cache.hasBool("_version"));
		initIMs();
	}
	
	/**
	 * Tab 3 shows a dot only when the notice service reports a notice, and the badge is hidden
	 * otherwise.
	 */
	private void updateMessage(){
		if(noticeService==null){
			mTabLayout.hideMsg(3);
		}else{
			if(noticeService.hasNotice()){
				mTabLayout.showDot(3);
			}else{
				mTabLayout.hideMsg(3);
			}
		}
	}
	
	// 初始化IM
	private void initIMs() {
		UserService service = UserService.service(this);
		// Connects only when logged in and not already connected, so a repeated init does not open
		// a second connection.
		if (service.isLogin() && !Ims.isConnect()) {
			Ims.connect(this);
		}
	}
	
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reschedules itself before posting, so a tick follows every 30 s until onDestroy
			// removes it; the handler belongs to the main thread, so ticks run there.
			handler.postDelayed(this, 30000);
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.CHANGE_TEACHER_COURSE_TIME));
		}
	};
	
	Toolbar toolbar;

	@Override
	public void onEventMainThread(BurroEvent event) {

		// Not part of the else-if chain, so the checks below still run; it switches to tab 1 after
		// one second.
		if(event.getCode() == 4015){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTabLayout.setCurrentTab(1);
				}
			}, 1000);
		}
		// On login the push alias becomes "u_" plus the member id (member 42 gives "u_42") and IM
		// connects; on logout the alias is cleared with an empty string and IM logs out.
		if(event.getCode() == BurroEvent.IM_LOG_IN_OUT){
			unRead();
		}else if(event.getCode() == BurroEvent.LOG_IN_OUT){
			UserService service = UserService.service(this);
			if(service.isLogin()){
				JPushInterface.setAlias(this, "u_"+service.getMemberId(), new TagAliasCallback(){
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}});
				Ims.connect(getApplicationContext());
			}else{
				JPushInterface.setAlias(this, "", null);
				Ims.logout(this);	
			}
		}
		
		// Tab 3 is shared: this count, the apply dot, IM unread and notices all write the same
		// badge, and the last event wins.
		if(event.getCode() == BurroEvent.CART_NOTIFY_NUM){
			// CART_NOTIFY_NUM shows the count itself, for example 5, while APPLY_NUM_CHANGE below
			// only shows a dot.
			int n = event.getAssign();
			if(n>0){	
				mTabLayout.showMsg(3, n);
			}else{
				mTabLayout.hideMsg(3);
			}
		}else if(event.getCode() == BurroEvent.APPLY_NUM_CHANGE){
			int n = event.getAssign();
			if(n>0){	
				mTabLayout.showDot(3);
			}else{
				mTabLayout.hideMsg(3);
			}
		}
		
		else if(event.getCode() == BurroEvent.UNREAD_IM_MSG){
			unRead();
		}else if(event.getCode() == BurroEvent.NOTICE_RECEIVED){
			updateMessage();
		}else if(event.getCode() == BurroEvent.EXIT_SYSTEM_INFO){
			finish();
		}else if(event.getCode() == BurroEvent.PUSH_NAV){
			// The payload is a JSON string; a blank payload is skipped and a parse error is
			// swallowed by the empty catch.
			String nav = event.getAssign();
			if(!Strings.isBlank(nav)){
				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> sMap = Json.fromJsonAsMap(Object.class, nav);
					Record record = new Record(sMap);
					String navurl = record.getString("nav_url");
					// A "version" push clears "_push", refreshes the badge and forces a version
					// check; any other nav_url goes to the dispatch centre.
					if("version".equals(navurl)){
					noticeService.putKey("_push", false).commit();
					updateMessage();
					checkVersion(true);
				}else{
					ActivityDispatchCenter.autoNavToWith(this, record);	
				}
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * 升级版本
	 */
	protected void checkVersion(boolean refresh) {
		// Asks the server for the latest version; only a reply whose code is 1 reaches
		// onNewVersion, and failures are ignored.
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/version");
		antsGet.setRefresh(refresh);
		// 24*60*60*1000 = 86,400,000 ms, one day; the long literals keep the product in long
		// arithmetic.
		antsGet.setCacheTimeMillis(24L*60L*60L*1000L);
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				if (1 == t.getInt("code"))
					onNewVersion(t.getRecord("body"));
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}
	
	/**
	 * Runs on every resume and acts only on network replies, not cached ones, when the server says
	 * the user is not online.
	 */
	protected void checkOnline(){
		AntsGet antsGet = new AntsGet();
		antsGet.setAntsQueue(antsQueue());
		antsGet.setUrl("/BookMis/app/online");
		antsGet.setResponse(new BurroPostResponse(){

			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if(isFromNetWork()){
				if(success && !data.getBoolean("online")){
					//执行自动登录
					UserService.service(TeacherMainActivity.this).setLogin(false);
					autoLogin();
				}
			}}});
		antsGet.request();
	}

	/**
	 * Logs in again with the stored account when it is valid: the ACCP type posts account and
	 * password to /login, and other types post type and token to /tlogin.
	 */
	protected void autoLogin() {
		UserService service = UserService.service(this);
		UserService.SimpleAccount protect = service.account();
		if (protect.isValid()) {
			if (UserService.ACCP.equals(protect.getType())) {
						AntsPost antspost = new AntsPost();
						antspost.setUrl("/BookMis/app/login");
						antspost.param("account", protect.getAccount());
						antspost.param("password", protect.getPassword());
						antspost.setResponse(new BurroPostResponse(){
							@Override
							public void process(boolean success, String msg,Record data, Record record) {
								UserService service = UserService.service(TeacherMainActivity.this);
								if (success) {
									service.setLogin(true);
									service.setMemberId(data.getString("uid"));
									service.setIM_Token(data.getString("im_token"));
								}else{
									service.setLogin(false);
								}	
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// The LOG_IN_OUT event, one second later, goes back to
										// onEventMainThread, which resets the push alias and IM to
										// match the new state.
										EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
									}
								}, 1000);
							}});
						antspost.setAntsQueue(antsQueue());
						antspost.request();
			}else{
				AntsPost antspost = new AntsPost();
				antspost.setUrl("/BookMis/app/tlogin");
				antspost.param("type", protect.getType());
				antspost.param("token", protect.getAccount());
				antspost.setResponse(new BurroPostResponse(){
							@Override
							public void process(boolean success, String msg, Record data, Record bodyRecord) {
								UserService service = UserService.service(TeacherMainActivity.this);
								if (success) {
									String unreg = data.getString("unreg");
									// An unregistered third-party account changes no state and
									// posts no event.
									if("1".equals(unreg)){
										// 未绑定、注册
									}else{
										service.setLogin(true);
										service.setMemberId(data.getString("uid"));
										service.setIM_Token(data.getString("im_token"));
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
											}
										}, 1000);
									}		
								}else{
									service.setLogin(false);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
										}
									}, 1000);
								}
							}
				});
				antspost.setAntsQueue(antsQueue());
				antspost.request();
			}
		}
	}

	protected void onNewVersion(final Record record) {
		CacheService service = CacheService.service(this);
		service.setmId(CacheService.APP_MID);
		// Stores "_version" as false whenever the server answers, whether or not the build is
		// newer.
		service.putKey("_version", false).commit();
		int code = record.getInt("build");
		int versionCode = AppUtils.packageInfo(this).versionCode;
		// Build 12 against installed 11 prompts; an equal or lower build does nothing.
		if (code > versionCode) {
			String msg = String.format(
					"发现新版本:%s\n升级内容:\n%s\n发布时间:%s\n现在更新？",
					record.getString("version"), record.getString("content"),
					record.getString("add_time"));
			confirm(msg, new OnBtnClickL() {
				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					// The download URL is the file host joined to the relative file_url.
					DownLoadApk.intoDownloadManager(getApplication(), Ants.FILE_HOST()+record.getString("file_url"), record.getString("version"));
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Dot on tab 3 when IM reports any unread message, and hidden otherwise.
	 */
	public void unRead(){
		int u = Ims.unRead();
		if (u > 0)
			mTabLayout.showDot(3);
		else
			mTabLayout.hideMsg(3);
	}

	public static boolean isLoaded2 = false;
	/**
	 * -1 means no recent back press.
	 */
	private long lastExit = -1;

	public void ExitSystem() {
		// Integer division makes the window up to 2999 ms: 2999/1000 = 2 exits, 3000/1000 = 3
		// shows the toast again and restarts the window.
		if (lastExit != -1
				&& (System.currentTimeMillis() - lastExit) / 1000 <= 2) {
			isLoaded2 = false;
			lastExit = -1;
			System.exit(0);
		} else {
			showShort2("再按一次退出布课学堂");
			lastExit = System.currentTimeMillis();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by the usual route.
		ExitSystem();
	}
	
	public void showShort2(String msg) {
		// Blank messages are skipped and show no toast.
		if (!Strings.isBlank(msg)) {
			Toast taToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			taToast.show();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the 30-second loop so the runnable does not keep posting after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
