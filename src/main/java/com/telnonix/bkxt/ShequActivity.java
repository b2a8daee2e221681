package com.telnonix.bkxt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.DownLoadApk;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.ext.ViewFindUtils;
import com.telnonix.bkxt.fragment.HomeFragment;
import com.telnonix.bkxt.fragment.ShopCartFragment;
import com.telnonix.bkxt.fragment.SocialDiscoveryFragment;
import com.telnonix.bkxt.fragment.SocialLxrFragment;
import com.telnonix.bkxt.fragment.SocialTopicHomeFragment;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.nutz.lang.Strings;

/**
 * 社区首页：首页(商城)、社区、发现、联系人、购物车 五个tab
 */
public class ShequActivity extends TelnonixActivity {
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private String[] mTitles = { "首页", "社区", "发现", "联系人", "购物车" };

	private String[] tTitles = { "布课学堂", "社区", "发现", "联系人", "购物车" };
	// 未选中icon
	private int[] mIconUnselectIds = {R.drawable.tab_home_unselect, R.drawable.tab_shequ_unselect,R.drawable.tab_kecheng_unselect,
			R.drawable.tab_xiaoxi_unselect,R.drawable.tab_my_unselect};
	// 选中icon
	private int[] mIconSelectIds = {R.drawable.tab_home_select, R.drawable.tab_shequ_select,R.drawable.tab_kecheng_select,
			R.drawable.tab_xiaoxi_select,R.drawable.tab_my_select };

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	private CommonTabLayout mTabLayout;
	private SegmentTabLayout segmentTabLayout;
	private SegmentTabLayout segmentTabLayout1;
	private String[] titlesDiscover={"动态"," 人 ","群组"};
	private String[] titlesLxr={"群组","粉丝","关注"};
	private TextView textView;

	Toolbar toolbar;

	/**
	 * tab item
	 */
	public static class TabEntity implements CustomTabEntity {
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
		super.onResume();
		checkOnline();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 移除残留的fragment
		List<Fragment> fg=getSupportFragmentManager().getFragments();if (null!=fg){
			for (Fragment f:fg){
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
		}
		setContentView(R.layout.activity_shequ);
		toolbar = (Toolbar)this.findViewById(R.id.activity_shequ_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		//动态，人，群组
		segmentTabLayout=(SegmentTabLayout)getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
		segmentTabLayout.setTabData(titlesDiscover);
		segmentTabLayout.setCurrentTab(1);
		segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				EventBus.getDefault().post(BurroEvent.event(1100, position));
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		//群组，粉丝，关注
		segmentTabLayout1=(SegmentTabLayout)getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
		segmentTabLayout1.setTabData(titlesLxr);
		segmentTabLayout1.setCurrentTab(0);
		segmentTabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				EventBus.getDefault().post(BurroEvent.event(3000, position));
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		// 显示自定义的布局
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		textView=new TextView(this);
		textView.setText("布课学堂");
		textView.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		textView.setTextColor(Color.WHITE);
		Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
		getSupportActionBar().setCustomView(textView, lp);

		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i],
					mIconUnselectIds[i]));
		}
		mTabLayout = ViewFindUtils.find(getWindow().getDecorView(), R.id.activity_shequ_ctl);

		mFragments.add(new HomeFragment());
		mFragments.add(new SocialTopicHomeFragment());
		mFragments.add(new SocialDiscoveryFragment());
		mFragments.add(new SocialLxrFragment());
		mFragments.add(new ShopCartFragment());

		mTabLayout.setTabData(mTabEntities,this,R.id.activity_shequ_change, mFragments);
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				showTitle(position);
			}
			@Override
			public void onTabReselect(int position) {
			}
		});
		init();
	}

	/**
	 * 发现、联系人显示segment，其它显示标题
	 */
	private void showTitle(int position) {
		if (position==2 || position==3){
			Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,AppUtils.dip2px(ShequActivity.this,32),Gravity.CENTER);
			getSupportActionBar().setCustomView(position==2 ? segmentTabLayout : segmentTabLayout1, lp);
		}else {
			Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
			textView.setText(tTitles[position]);
			getSupportActionBar().setCustomView(textView, lp);
		}
	}

	private void selectTab(int position) {
		mTabLayout.setCurrentTab(position);
		showTitle(position);
	}

	private void init() {
		CacheService cache = CacheService.service(this);
		checkVersion(cache.hasBool("_version"));
		initIMs();
	}

	// 初始化IM
	private void initIMs() {
		UserService service = UserService.service(this);
		if (service.isLogin() && !Ims.isConnect()) {
			Ims.connect(this);
		}
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		if(event.getCode() == 1300 || event.getCode() == 1200){
			unRead();
		}else if(event.getCode() == 100){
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
		}else if(event.getCode() == 700){
			// 购物车"去逛逛"
			selectTab(0);
		}else if(event.getCode() == 3200){
			// 加入群组：发现-群组
			selectTab(2);
			segmentTabLayout.setCurrentTab(2);
			EventBus.getDefault().post(BurroEvent.event(1100, 2));
		}else if(event.getCode() == 1000){
			int n = event.getAssign();
			if(n>0){
				mTabLayout.showMsg(4, n);
			}else{
				mTabLayout.hideMsg(4);
			}
		}else if(event.getCode() == 3700){
			int n = event.getAssign();
			if(n>0){
				mTabLayout.showDot(3);
			}else{
				mTabLayout.hideMsg(3);
			}
		}
	}

	/**
	 * 升级版本
	 */
	protected void checkVersion(boolean refresh) {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/version");
		antsGet.setRefresh(refresh);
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
					UserService.service(ShequActivity.this).setLogin(false);
					autoLogin();
				}
			}}});
		antsGet.request();
	}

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
								UserService service = UserService.service(ShequActivity.this);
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
										EventBus.getDefault().post(BurroEvent.event(100));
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
								UserService service = UserService.service(ShequActivity.this);
								if (success) {
									String unreg = data.getString("unreg");
									if("1".equals(unreg)){
										// 未绑定、注册
									}else{
										service.setLogin(true);
										service.setMemberId(data.getString("uid"));
										service.setIM_Token(data.getString("im_token"));
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												EventBus.getDefault().post(BurroEvent.event(100));
											}
										}, 1000);
									}
								}else{
									service.setLogin(false);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											EventBus.getDefault().post(BurroEvent.event(100));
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
		service.putKey("_version", false).commit();
		int code = record.getInt("build");
		int versionCode = AppUtils.packageInfo(this).versionCode;
		if (code > versionCode) {
			String msg = String.format(
					"发现新版本:%s\n升级内容:\n%s\n发布时间:%s\n现在更新？",
					record.getString("version"), record.getString("content"),
					record.getString("add_time"));
			confirm(msg, new OnBtnClickL() {
				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					DownLoadApk.intoDownloadManager(getApplication(), Ants.FILE_HOST()+record.getString("file_url"), record.getString("version"));
					dialog.dismiss();
				}
			});
		}
	}

	public void unRead(){
		int u = Ims.unRead();
		if (u > 0)
			mTabLayout.showDot(3);
		else
			mTabLayout.hideMsg(3);
	}

	private long lastExit = -1;

	public void ExitSystem() {
		if (lastExit != -1
				&& (System.currentTimeMillis() - lastExit) / 1000 <= 2) {
			lastExit = -1;
			System.exit(0);
		} else {
			showShort2("再按一次退出布课学堂");
			lastExit = System.currentTimeMillis();
		}
	}

	@Override
	public void onBackPressed() {
		ExitSystem();
	}

	public void showShort2(String msg) {
		if (!Strings.isBlank(msg)) {
			Toast taToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			taToast.show();
		}
	}
}
