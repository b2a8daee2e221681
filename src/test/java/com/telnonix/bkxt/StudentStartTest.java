/*
 * Robolectric tests of the student app's start: the application object, its hosts and IM setup,
 * then MainActivity's five tabs, its city picker and its retry after a failed locate. guest() runs
 * both before and after each test, so every test starts and ends logged out. Screens load
 * asynchronously, so results are awaited through Waits.until conditions or waitFor on the decor
 * view rather than asserted at once. Expected contents are read through Session.standIn with the
 * same path the app uses, so the tests compare against the same data the screens were built from.
 * pager and firstImage walk the banner's view tree to reach its ViewPager and its first picture.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.BkxtApplication;
import com.telnonix.ants.Ants;
import com.telnonix.bkxt.ext.TopicBarBanner;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.IMGroupAtConversationProvider;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Backend;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The student app's start: the application (I1) and MainActivity with its five tabs (A2). */
@RunWith(RobolectricTestRunner.class)
public class StudentStartTest extends AppTest {

	@Before
	@After
	public void guest() {
		Session.logout();
	}

	@Test
	public void i1_applicationStartsThroughTheStandInsWithTheHostFromTheSetting() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BkxtApplication);
		assertSame(RuntimeEnvironment.getApplication(), BkxtApplication.instance());
		// The ordinary, local and file hosts must all equal the value Backend.start() gives, so
		// every kind of request the app makes goes to the same place.
		assertEquals(Backend.start(), Ants.HOST());
		assertEquals(Backend.start(), Ants.LOCALHOST());
		assertEquals(Backend.start(), Ants.FILE_HOST());
		// RongIM initialised in the main process, with the app's group conversation template
		assertNotNull(RongContext.getInstance());
		// The GROUP conversation type must be drawn by the app's own provider class, not a default
		// one.
		assertTrue(RongContext.getInstance().getConversationTemplate(Conversation.ConversationType.GROUP)
				instanceof IMGroupAtConversationProvider);
		// a guest: no IM connection and no push alias yet
		assertTrue(!Ims.isConnect());
		assertEquals(null, JPushInterface.getAlias());
	}

	@Test
	public void a2_studentHomeShowsTabsBannersAndMember() {
		// setup() takes the activity through create, start and resume, so its views and first
		// loads are already under way.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.activity_main_ctl);
		// The tab order matters: the clicks below reach 课程, 社区, 消息 and 我 by child index 1 to 4.
		assertEquals(5, tabs.getChildCount());
		for (String title : new String[] { "首页", "课程", "社区", "消息", "我" })
			assertNotNull(title, Views.find(tabs, title));
		// Before any pick, the toolbar city holds the literal 城市.
		assertEquals("城市", activity.getmCityString());

		// the home: one banner page per "home" banner of the stand-in, showing its image (96x48), and the pickers
		final List<Map<String, Object>> banners = standIn("/BookMis/app/home", "banners");
		final TopicBarBanner banner = (TopicBarBanner) activity.findViewById(R.id.simpleImageBanner1);
		// Waits until the first image in the banner has a drawable twice as wide as it is tall. A
		// 96x48 image passes because 96 == 2 * 48, while a missing image or a placeholder with
		// other proportions keeps the wait going.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				ImageView image = firstImage(banner);
				Drawable d = image == null ? null : image.getDrawable();
				return d != null && d.getIntrinsicWidth() == 2 * d.getIntrinsicHeight();
			}
		});
		// Checked only after an image has loaded. For example, three home banners must give an
		// adapter count of 3.
		assertEquals(banners.size(), pager(banner).getAdapter().getCount());
		assertNotNull(Views.find(activity.getWindow().getDecorView(), "作业辅导"));
		assertNotNull(Views.find(activity.getWindow().getDecorView(), "一年级"));

		// the other tabs open with their first answers
		tabs.getChildAt(1).performClick();
		// Each tab is opened by clicking its child view and is proven loaded by a text its first
		// answer produces.
		waitFor(activity, "亲，您当前没有待上课的课程哦~~");
		tabs.getChildAt(2).performClick();
		waitFor(activity, "签到");
		waitFor(activity, (String) standIn("/BookMis/app/tb/topic/home", "news").get(0).get("topic_title"));
		tabs.getChildAt(3).performClick();
		waitFor(activity, "小红"); // a member near the located position

		// 我 for a guest: login and register
		tabs.getChildAt(4).performClick();
		waitFor(activity, "登录");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cell_person_info_rl_regist).getVisibility());
		assertNotNull(Views.find(activity.findViewById(R.id.cell_person_info_rl_regist), "注册"));

		// log in through the app's login screen; 我 then shows the member's name
		activity.findViewById(R.id.cell_person_info_bt_login).performClick();
		// getNextStartedActivity takes the intent that the login button fired, and building
		// MemberLoginActivity from it repeats that launch inside the test.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), intent.getComponent().getClassName());
		final MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText("13800000001");
		((EditText) login.findViewById(R.id.editText2)).setText("123456");
		login.findViewById(R.id.button1).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// getText returns a CharSequence, so contentEquals compares characters whatever
				// its concrete type.
				return "小明".contentEquals(((TextView) activity.findViewById(R.id.cell_person_info_tv_nickname)).getText());
			}
		});
		// After login the register row is INVISIBLE, not GONE, so it still takes up layout space.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cell_person_info_rl_regist).getVisibility());
		assertEquals("1001", UserService.service(activity).getMemberId());
		// MainActivity on the login event: push alias and IM connection for the member
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return Ims.isConnect();
			}
		});
		assertEquals("u_1001", JPushInterface.getAlias());
	}

	@Test
	public void a2_cityPickedFromTheStandInsAreasShowsInTheToolbar() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.activity_main_city).performClick();
		// The city tap opens a dialog, and the test waits until the latest dialog exists and is
		// showing before using its buttons.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// the first area of the stand-in is a city of its own (北京市)
		String first = (String) standIn("/BookMis/app/area", "rows").get(0).get("name");
		// Pressing OK without turning any wheel keeps the first area. Its name must then appear
		// both in the toolbar text and in getmCityString.
		ShadowDialog.getLatestDialog().findViewById(R.id.lib_address_ok).performClick();
		assertEquals(first, ((TextView) activity.findViewById(R.id.activity_main_city)).getText().toString());
		assertEquals(first, activity.getmCityString());
	}

	@Test
	public void a2_messagesTabOffersRetryWhenLocatingFails() {
		// The property is set before the activity is built, so the first locate already sees 167.
		// The finally block clears it so later tests do not inherit it.
		System.setProperty("baidu.locType", "167");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			((ViewGroup) activity.findViewById(R.id.activity_main_ctl)).getChildAt(3).performClick();
			// With 167 the messages tab shows 定位失败 and a 重新定位 button.
			waitFor(activity, "定位失败");
			View retry = Views.find(activity.getWindow().getDecorView(), "重新定位");
			assertNotNull(retry);
			// Changed to 161 before the retry, so that the second locate produces the nearby
			// member.
			System.setProperty("baidu.locType", "161");
			retry.performClick();
			waitFor(activity, "小红");
			// Once the retry succeeds, the button's parent becomes INVISIBLE.
			assertEquals(View.INVISIBLE, ((View) retry.getParent()).getVisibility());
		} finally {
			System.clearProperty("baidu.locType");
		}
	}

	// ---- helpers ----

	/** The payload list under key of the stand-in's answer at path. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> standIn(String path, String key) {
		// An unchecked cast. A missing key gives null, and a key holding something other than a
		// list fails with ClassCastException where the list is used.
		return (List<Map<String, Object>>) Session.standIn(path).get(key);
	}

	static void waitFor(MainActivity activity, String text) {
		Views.waitForText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Looks only at direct children and returns the first ViewPager found, or null, which makes
	 * the count check above fail with a NullPointerException.
	 */
	static ViewPager pager(ViewGroup banner) {
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i) instanceof ViewPager)
				return (ViewPager) banner.getChildAt(i);
		return null;
	}

	/**
	 * A depth-first, pre-order search: the view itself if it is an ImageView, otherwise the first
	 * ImageView found child by child, or null when there is none.
	 */
	static ImageView firstImage(View v) {
		if (v instanceof ImageView)
			return (ImageView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
