/*
 * A subclass calls setHomeContentView first, fills mFragments, then calls setTabs, which needs the
 * action bar and the fragments ready. segment and showTitle then swap the toolbar's centered
 * custom view between a SegmentTabLayout and the shared title TextView. init checks the version,
 * with a refreshed request when the app-wide "_version" flag says so, and connects IM if logged
 * in. Every onResume asks the server whether the account is still online. BurroEvents keep the
 * unread dot, the push alias and the IM connection in step with the login state.
 */
package com.telnonix.bkxt;

import android.graphics.Color;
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
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.nutz.lang.Strings;

/**
 * 学生端首页(MainActivity)与社区首页(ShequActivity)共用的部分：底部tab、toolbar中间的标题或segment、
 * 在线检查、版本检查、IM、再按一次退出
 */
public abstract class HomeTabsActivity extends TelnonixActivity {
	/**
	 * Fragments in tab order; the subclass adds them before setTabs hands them to mTabLayout.
	 */
	protected ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Filled by setTabs, one entry per title.
	 */
	protected ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	protected CommonTabLayout mTabLayout;
	/**
	 * Created in setTabs; showTitle with a null segment reuses it, so setTabs must run before that
	 * call.
	 */
	protected TextView textView;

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

	/**
	 * 账号不在线时的自动登录
	 */
	protected abstract void autoLogin();

	@Override
	public void onResume() {
		super.onResume();
		checkOnline();
	}

	/**
	 * 移除残留的fragment，显示布局，toolbar作为ActionBar
	 */
	protected void setHomeContentView(int layoutResID, int toolbarId) {
		// Each fragment the manager still lists is removed in its own transaction before the
		// layout is set. commitAllowingStateLoss lets this commit even after the activity's state
		// was saved.
		List<Fragment> fg=getSupportFragmentManager().getFragments();if (null!=fg){
			for (Fragment f:fg){
				getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}
		}
		setContentView(layoutResID);
		toolbar = (Toolbar)this.findViewById(toolbarId);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * toolbar中间的segment，选中时发 eventCode 事件(位置)
	 */
	protected SegmentTabLayout segment(String[] titles, int current, final int eventCode) {
		SegmentTabLayout segmentTabLayout=(SegmentTabLayout)getLayoutInflater().inflate(R.layout.telnonix___segment_view_ext, null);
		segmentTabLayout.setTabData(titles);
		segmentTabLayout.setCurrentTab(current);
		// Each call inflates a new segment. A pick posts eventCode with the position through
		// EventBus, so the listeners, not this class, switch the content.
		segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				EventBus.getDefault().post(BurroEvent.event(eventCode, position));
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		return segmentTabLayout;
	}

	/**
	 * 标题"布课学堂"，底部tab(mFragments 已加好)
	 */
	protected void setTabs(String[] titles, int[] selectIds, int[] unselectIds, int ctlId, int changeId, OnTabSelectListener l) {
		// 显示自定义的布局
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		textView=new TextView(this);
		textView.setText("布课学堂");
		textView.setTextAppearance(this, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		textView.setTextColor(Color.WHITE);
		// -2 is WRAP_CONTENT for both width and height.
		Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
		getSupportActionBar().setCustomView(textView, lp);

		// selectIds and unselectIds must be at least as long as titles, because entry i pairs the
		// three arrays at the same index.
		for (int i = 0; i < titles.length; i++) {
			mTabEntities.add(new TabEntity(titles[i], selectIds[i],
					unselectIds[i]));
		}
		mTabLayout = ViewFindUtils.find(getWindow().getDecorView(), ctlId);
		// Fragments left in the change container are removed before the tab layout places
		// mFragments there.
		removeFragments(fragmentsIn(changeId));
		mTabLayout.setTabData(mTabEntities,this,changeId, mFragments);
		mTabLayout.setOnTabSelectListener(l);
	}

	/**
	 * segment不为null时在toolbar中间显示segment，否则显示标题
	 */
	protected void showTitle(SegmentTabLayout segment, String title) {
		if (segment != null){
			// The segment is 32dp tall, converted to pixels, and wraps its width; the title view
			// instead wraps both sides.
			Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,AppUtils.dip2px(this,32),Gravity.CENTER);
			getSupportActionBar().setCustomView(segment, lp);
		}else {
			Toolbar.LayoutParams lp=new Toolbar.LayoutParams(-2,-2,Gravity.CENTER);
			textView.setText(title);
			getSupportActionBar().setCustomView(textView, lp);
		}
	}

	protected void init() {
		CacheService cache = CacheService.service(this);
		cache.setmId(CacheService.APP_MID); // the "version" push sets the app-wide flag
		// The "_version" value read here becomes checkVersion's refresh flag; onNewVersion writes
		// it back as false once an answer with code 1 arrives.
		checkVersion(cache.hasBool("_version"));
		initIMs();
	}

	// 初始化IM
	private void initIMs() {
		UserService service = UserService.service(this);
		// Connects only when logged in and not yet connected, so repeated init calls don't
		// reconnect.
		if (service.isLogin() && !Ims.isConnect()) {
			Ims.connect(this);
		}
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		if(event.getCode() == BurroEvent.IM_LOG_IN_OUT || event.getCode() == BurroEvent.UNREAD_IM_MSG){
			unRead();
		}else if(event.getCode() == BurroEvent.LOG_IN_OUT){
			UserService service = UserService.service(this);
			if(service.isLogin()){
				// The push alias is "u_" plus the member id, so member 42 gets "u_42"; the result
				// callback ignores the outcome.
				JPushInterface.setAlias(this, "u_"+service.getMemberId(), new TagAliasCallback(){
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}});
				Ims.connect(getApplicationContext());
			}else{
				// On logout the alias is set to an empty string and IM is logged out.
				JPushInterface.setAlias(this, "", null);
				Ims.logout(this);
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
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, computed in long arithmetic.
		antsGet.setCacheTimeMillis(24L*60L*60L*1000L);
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				// Only an answer with code 1 carries a body to compare versions against.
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
				// Only an answer that came from the network can log the user out; a cached reply
				// is ignored.
				if(isFromNetWork()){
					if(success && !data.getBoolean("online")){
						//执行自动登录
						UserService.service(HomeTabsActivity.this).setLogin(false);
						autoLogin();
					}
				}}});
		antsGet.request();
	}

	protected void onNewVersion(final Record record) {
		CacheService service = CacheService.service(this);
		service.setmId(CacheService.APP_MID);
		// The flag is reset before the build comparison, so it is cleared even when no update is
		// offered.
		service.putKey("_version", false).commit();
		int code = record.getInt("build");
		int versionCode = AppUtils.packageInfo(this).versionCode;
		// The server's build number is compared with this package's versionCode. For example,
		// build 12 against 11 offers the update; build 11 against 11 does not.
		if (code > versionCode) {
			String msg = String.format(
					"发现新版本:%s\n升级内容:\n%s\n发布时间:%s\n现在更新？",
					record.getString("version"), record.getString("content"),
					record.getString("add_time"));
			confirm(msg, new OnBtnClickL() {
				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					// The download URL is the file host followed by the relative file_url.
					DownLoadApk.intoDownloadManager(getApplication(), Ants.FILE_HOST()+record.getString("file_url"), record.getString("version"));
					dialog.dismiss();
				}
			});
		}
	}

	public void unRead(){
		int u = Ims.unRead();
		// Tab index 3 carries the dot: it is shown while any IM message is unread and hidden at
		// zero.
		if (u > 0)
			mTabLayout.showDot(3);
		else
			mTabLayout.hideMsg(3);
	}

	private long lastExit = -1;

	public void ExitSystem() {
		if (lastExit != -1
				&& (System.currentTimeMillis() - lastExit) / 1000 <= 2) {
			// Reset, so a third press starts a new double-press window.
			lastExit = -1;
			exit();
		} else {
			showShort2("再按一次退出布课学堂");
			lastExit = System.currentTimeMillis();
		}
	}

	/**
	 * 两秒内按两次返回时退出
	 */
	protected void exit() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back never goes straight to super; every press runs the double-press check.
		ExitSystem();
	}

	public void showShort2(String msg) {
		// A blank message shows no toast.
		if (!Strings.isBlank(msg)) {
			Toast taToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			taToast.show();
		}
	}
}
