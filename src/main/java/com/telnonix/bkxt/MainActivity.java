/*
 * Runs the student home screen: five fragment tabs built through HomeTabsActivity helpers, with a
 * city label on the first tab and a segment control in the toolbar for the course and message
 * tabs. The message tab's dot follows NoticeService. It is refreshed on every resume and whenever
 * a notice event arrives. Push navigation events either start a version check or are handed to
 * ActivityDispatchCenter. autoLogin replays the stored account against the server, records the
 * result in UserService and broadcasts LOG_IN_OUT a second later.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CityPicker;
import com.telnonix.bkxt.ext.NoticeService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.BuKeMessageFragment;
import com.telnonix.bkxt.fragment.HomePageFragment;
import com.telnonix.bkxt.fragment.PersonalCenterFragment;
import com.telnonix.bkxt.fragment.SocialTopicHomeFragment;
import com.telnonix.bkxt.fragment.StuCourseFragment;

import io.rong.eventbus.EventBus;

import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

/**
 * 学生端首页：首页、课程、社区、消息、我 五个tab
 */
public class MainActivity extends HomeTabsActivity {
	/**
	 * Tab labels, matched by index with mFragments and both icon arrays.
	 */
	private String[] mTitles = { "首页", "课程", "社区", "消息", "我" };

	/**
	 * Toolbar title for each tab position; only index 0 differs from the tab label.
	 */
	private String[] tTitles = { "布课学堂", "课程", "社区", "消息", "我" };
	// 未选中icon
	private int[] mIconUnselectIds = {R.drawable.tab_home_unselect, R.drawable.tab_kecheng_unselect,R.drawable.tab_shequ_unselect,
			R.drawable.tab_xiaoxi_unselect,R.drawable.tab_my_unselect};
	// 选中icon
	private int[] mIconSelectIds = {R.drawable.tab_home_select, R.drawable.tab_kecheng_select,R.drawable.tab_shequ_select,
			R.drawable.tab_xiaoxi_select,R.drawable.tab_my_select };

	private SegmentTabLayout segmentTabLayout;
	private SegmentTabLayout segmentTabLayout1;
	private String[] titlesCourse={"一对一","多人团"};
	private String[] titlesMessage={"消息","人", "动态"};
	// 城市
	private TextView cityTextView;

	private NoticeService noticeService;

	/**
	 * 选择的城市，未选择时为"城市"
	 */
	public String getmCityString() {
		return cityTextView.getText().toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMessage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeContentView(R.layout.activity_main, R.id.activity_main_toolbar);
		cityTextView = (TextView) findViewById(R.id.activity_main_city);
		cityTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPicker();
			}
		});
		//一对一，多人团
		segmentTabLayout = segment(titlesCourse, 0, 4000);
		//消息，人，动态
		segmentTabLayout1 = segment(titlesMessage, 1, 3000);

		// The order of adds must match mTitles and the icon arrays, because the selected tab
		// position indexes all of them.
		mFragments.add(new HomePageFragment());
		mFragments.add(new StuCourseFragment());
		mFragments.add(new SocialTopicHomeFragment());
		mFragments.add(new BuKeMessageFragment());
		mFragments.add(new PersonalCenterFragment());

		setTabs(mTitles, mIconSelectIds, mIconUnselectIds, R.id.activity_main_ctl, R.id.activity_main_change, new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// 城市只在首页显示
				cityTextView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				// Position 1 shows the course segment and position 3 the message segment; any
				// other position passes null. For example, position 2 shows only the title "社区".
				showTitle(position == 1 ? segmentTabLayout : position == 3 ? segmentTabLayout1 : null, tTitles[position]);
			}
			@Override
			public void onTabReselect(int position) {
			}
		});
		// init() runs here, before the first onResume, so updateMessage always finds noticeService
		// set.
		init();
	}

	@Override
	protected void init() {
		noticeService = NoticeService.service(this);
		super.init();
	}

	private void updateMessage(){
		// Index 3 is the 消息 tab: a dot is shown while NoticeService reports a notice and is hidden
		// otherwise.
		if(noticeService.hasNotice()){
			mTabLayout.showDot(3);
		}else{
			mTabLayout.hideMsg(3);
		}
	}

	@Override
	public void onEventMainThread(BurroEvent event) {
		// The base class handles the event first; only notice and push-navigation codes get extra
		// handling here.
		super.onEventMainThread(event);
		if(event.getCode() == BurroEvent.NOTICE_RECEIVED){
			updateMessage();
		}else if(event.getCode() == BurroEvent.PUSH_NAV){
			// The payload is expected to be a JSON object string; a blank one is ignored.
			String nav = (String) event.getAssign();
			if(!Strings.isBlank(nav)){
				// Any parse or navigation exception is swallowed, so a malformed payload changes
				// nothing.
				try {
					@SuppressWarnings("unchecked")
					Map<String, Object> sMap = Json.fromJsonAsMap(Object.class, nav);
					Record record = new Record(sMap);
					String navurl = record.getString("nav_url");
					// A "version" target clears the "_push" flag, refreshes the message dot and
					// forces a version check. Every other target is routed by the whole record.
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
	 * 选择城市
	 */
	private void openPicker() {
		CityPicker.open(this, null, new CityPicker.OnCityPickListener() {
			@Override
			public void onCityPicked(String province, String city) {
				cityTextView.setText(city);
			}
		});
	}

	@Override
	protected void autoLogin() {
		UserService service = UserService.service(this);
		UserService.SimpleAccount protect = service.account();
		// The server is contacted only when a stored account is valid; otherwise login state is
		// left untouched.
		if (protect.isValid()) {
			AntsPost antspost = new AntsPost();
			// ACCP accounts log in with account and password. Every other type sends its type and
			// puts the stored account value in "token".
			if (UserService.ACCP.equals(protect.getType())) {
				antspost.setUrl("/BookMis/app/login");
				antspost.param("account", protect.getAccount());
				antspost.param("password", protect.getPassword());
			}else{
				antspost.setUrl("/BookMis/app/tlogin");
				antspost.param("type", protect.getType());
				antspost.param("token", protect.getAccount());
			}
			antspost.setResponse(new BurroPostResponse(){
				@Override
				public void process(boolean success, String msg, Record data, Record bodyRecord) {
					UserService service = UserService.service(MainActivity.this);
					// Success counts only when the server does not mark the user with unreg "1";
					// any other outcome sets login to false.
					if (success && !"1".equals(data.getString("unreg"))) {
						service.setLogin(true);
						service.setMemberId(data.getString("uid"));
						service.setIM_Token(data.getString("im_token"));
					}else{
						service.setLogin(false);
					}
					// LOG_IN_OUT is posted 1000 ms later, after the login flags above are stored.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
						}
					}, 1000);
				}});
			antspost.setAntsQueue(antsQueue());
			antspost.request();
		}
	}
}
