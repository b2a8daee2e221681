/*
 * Main community screen with five tab pages held in mFragments. Their order must match mTitles,
 * tTitles and the icon arrays, because a tab position indexes all of them. showTitle switches the
 * toolbar between a plain title and one of two segment bars. onEventMainThread lets other screens
 * switch tabs and update badges through EventBus events. autoLogin signs in again with the stored
 * account, by password or by third-party token, and broadcasts LOG_IN_OUT a second later. exit
 * ends the whole process.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.os.Handler;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.HomeFragment;
import com.telnonix.bkxt.fragment.ShopCartFragment;
import com.telnonix.bkxt.fragment.SocialDiscoveryFragment;
import com.telnonix.bkxt.fragment.SocialLxrFragment;
import com.telnonix.bkxt.fragment.SocialTopicHomeFragment;

import io.rong.eventbus.EventBus;

/**
 * 社区首页：首页(商城)、社区、发现、联系人、购物车 五个tab
 */
public class ShequActivity extends HomeTabsActivity {
	private String[] mTitles = { "首页", "社区", "发现", "联系人", "购物车" };

	/**
	 * Toolbar titles per tab position; they differ from the tab labels only at position 0.
	 */
	private String[] tTitles = { "布课学堂", "社区", "发现", "联系人", "购物车" };
	// 未选中icon
	private int[] mIconUnselectIds = {R.drawable.tab_home_unselect, R.drawable.tab_shequ_unselect,R.drawable.tab_kecheng_unselect,
			R.drawable.tab_xiaoxi_unselect,R.drawable.tab_my_unselect};
	// 选中icon
	private int[] mIconSelectIds = {R.drawable.tab_home_select, R.drawable.tab_shequ_select,R.drawable.tab_kecheng_select,
			R.drawable.tab_xiaoxi_select,R.drawable.tab_my_select };

	private SegmentTabLayout segmentTabLayout;
	private SegmentTabLayout segmentTabLayout1;
	private String[] titlesDiscover={"动态"," 人 ","群组"};
	private String[] titlesLxr={"群组","粉丝","关注"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeContentView(R.layout.activity_shequ, R.id.activity_shequ_toolbar);
		//动态，人，群组
		segmentTabLayout = segment(titlesDiscover, 1, 1100);
		//群组，粉丝，关注
		segmentTabLayout1 = segment(titlesLxr, 0, 3000);

		// Added in tab order: position 0 home, 1 topics, 2 discovery, 3 contacts, 4 cart.
		mFragments.add(new HomeFragment());
		mFragments.add(new SocialTopicHomeFragment());
		mFragments.add(new SocialDiscoveryFragment());
		mFragments.add(new SocialLxrFragment());
		mFragments.add(new ShopCartFragment());

		setTabs(mTitles, mIconSelectIds, mIconUnselectIds, R.id.activity_shequ_ctl, R.id.activity_shequ_change, new OnTabSelectListener() {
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
		// For example, position 3 shows the contacts segment bar with the title 联系人, while
		// position 0 shows no bar and the title 布课学堂.
		showTitle(position == 2 ? segmentTabLayout : position == 3 ? segmentTabLayout1 : null, tTitles[position]);
	}

	private void selectTab(int position) {
		// Used for tab changes driven by events; it refreshes the toolbar itself as well as
		// selecting the tab.
		mTabLayout.setCurrentTab(position);
		showTitle(position);
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		super.onEventMainThread(event);
		if(event.getCode() == BurroEvent.TO_SHOP){
			// 购物车"去逛逛"
			selectTab(0);
		}else if(event.getCode() == BurroEvent.TO_GROUP){
			// 加入群组：发现-群组
			selectTab(2);
			// The discovery bar is set to index 2, 群组, and the same index is posted as
			// DISCOVER_INDEX so the discovery page can follow.
			segmentTabLayout.setCurrentTab(2);
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.DISCOVER_INDEX, 2));
		}else if(event.getCode() == BurroEvent.CART_NOTIFY_NUM){
			// The assign value is the item count: a positive count appears as a badge on tab 4,
			// and zero or less hides the badge.
			int n = event.getAssign();
			if(n>0){
				mTabLayout.showMsg(4, n);
			}else{
				mTabLayout.hideMsg(4);
			}
		}else if(event.getCode() == BurroEvent.APPLY_NUM_CHANGE){
			// Any positive count marks the contacts tab with a dot rather than a number.
			int n = event.getAssign();
			if(n>0){
				mTabLayout.showDot(3);
			}else{
				mTabLayout.hideMsg(3);
			}
		}
	}

	@Override
	protected void autoLogin() {
		UserService service = UserService.service(this);
		UserService.SimpleAccount protect = service.account();
		// Nothing happens when no valid stored account exists.
		if (protect.isValid()) {
			// An ACCP account logs in with account and password; any other type is sent as a
			// third-party login that uses its stored account value as the token.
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
									// On success the member id and IM token from the reply replace
									// the stored ones; on failure the login flag is cleared.
									service.setMemberId(data.getString("uid"));
									service.setIM_Token(data.getString("im_token"));
								}else{
									service.setLogin(false);
								}
								// LOG_IN_OUT is posted after a 1000 ms delay on both outcomes.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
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
								UserService service = UserService.service(ShequActivity.this);
								if (success) {
									String unreg = data.getString("unreg");
									// When unreg is 1, the stored login state is left untouched
									// and no event is posted.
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

	@Override
	protected void exit() {
		// Ends the whole process with status 0 rather than only finishing this activity.
		System.exit(0);
	}
}
