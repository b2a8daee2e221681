/*
 * Robolectric tests of the teacher main screen, each logging in through Session first and logging
 * out afterwards. Two tests check the dashboard shortcuts, the five bottom tabs, the back-press
 * toast, and the course tab's lesson list with its segment switch. Two more check what a resume
 * does once the server's session is gone. The start helper makes those two begin only after the
 * launch's online check has been answered.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.fragment.MyTeacherDskFragment;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** A1: the teacher home for a logged-in teacher; I4: the silent re-login when the server lost the session. */
@RunWith(RobolectricTestRunner.class)
public class TeacherStartTest extends AppTest {

	/**
	 * Login of the teacher fixture used by every test here; its member id 1003 and its certified
	 * label are what the waits and assertions expect.
	 */
	static final String TEACHER = "13800000003"; // 王老师 (member 1003), certified "实名认证"

	@After
	public void logout() {
		Session.logout();
	}

	@Test
	public void a1_loggedInTeacherSeesDashboardFromHomeTeacherAndFiveTabs() {
		Session.login(TEACHER);
		TeacherMainActivity activity = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		// Waiting for the certified label keeps the shortcut checks from running before the
		// dashboard has filled in.
		Views.waitForText(activity.getWindow().getDecorView(), "实名认证");

		View home = activity.getWindow().getDecorView();
		for (String shortcut : new String[] { "资料", "认证", "钱包", "课程管理", "订单", "帮助", "我要开课" })
			assertNotNull(shortcut, Views.find(home, shortcut));
		CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.activity_teacher_main_ctl);
		assertEquals(5, tabs.getChildCount());
		for (String tab : new String[] { "首页", "课程", "社区", "消息", "我" })
			assertNotNull(tab, Views.find(tabs, tab));

		// A first back press shows the toast asking for a second press to exit.
		activity.onBackPressed();
		assertEquals("再按一次退出布课学堂", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void a1_courseTabListsTheTeachersLessonsByStateAndSegmentShowsGroupClasses() {
		Session.login(TEACHER);
		TeacherMainActivity activity = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		Views.click(Views.find(activity.findViewById(R.id.activity_teacher_main_ctl), "课程"));

		final Fragment dsk = Views.fragment(activity.getSupportFragmentManager(), MyTeacherDskFragment.class);
		// Waits for a lesson's confirm button, so the list has been filled before its texts are
		// gathered.
		Views.waitForText(dsk.getView(), "确认开课");
		String shown = Views.texts(dsk.getView(), new StringBuilder()).toString();
		// The gathered text is used as the failure message, so a failing run shows what the tab
		// held.
		assertTrue(shown, shown.contains("2024-06-08 19:00:00") && shown.contains("小明"));
		assertFalse("only 待上课 lessons", shown.contains("小红"));

		// the toolbar's segment 一对一/多人团 (event 4001)
		Views.click(Views.find(activity.findViewById(R.id.activity_teacher_main_toolbar), "多人团"));
		Waits.settle();
		View screen = activity.getWindow().getDecorView();
		assertNotNull(Views.find(screen, "功能升级中，请期待~~"));
		// After the group segment is chosen, the upgrade notice shows and no lesson row is left on
		// the screen.
		assertFalse(Views.texts(screen, new StringBuilder()).toString().contains("确认开课"));
	}

	@Test
	public void i4_lostSessionIsLoggedInAgainSilentlyOnResume() {
		Session.login(TEACHER);
		ActivityController<TeacherMainActivity> controller = start();

		// The server loses the session and the activity resumes; the returned UserService then
		// shows whether the silent re-login restored the IM token, the login flag and the member
		// id.
		UserService user = Session.loseAndResume(controller);
		assertEquals("im-1003", user.getIM_Token());
		assertTrue(user.isLogin());
		assertEquals("1003", user.getMemberId());
		Record member = Session.member();
		assertTrue(member.getBoolean("login"));
		assertEquals("王老师", member.getRecord("info").getString("member_name"));
	}

	@Test
	public void i4_withoutSavedAccountLostSessionStaysLoggedOut() {
		Session.login(TEACHER, false);
		ActivityController<TeacherMainActivity> controller = start();

		// Calls the logout endpoint directly, so the app is not told until the pause and resume
		// make it check.
		Session.request(new AntsPost(), "/BookMis/app/logout");
		controller.pause().resume();

		final UserService user = UserService.service(RuntimeEnvironment.getApplication());
		// The logged-out state arrives asynchronously, so the test polls for it, then settles
		// pending work before checking the account.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !user.isLogin();
			}
		});
		Waits.settle();
		assertNull(user.account().getAccount());
		assertFalse(Session.member().getBoolean("login"));
	}

	// ---- helpers ----

	/** Starts TeacherMainActivity and waits until its dashboard shows and the start's online check was answered. */
	private ActivityController<TeacherMainActivity> start() {
		AntsGet online = new AntsGet();
		online.setUrl("/BookMis/app/online");
		online.setAntsQueue(Ants.antsQueue(RuntimeEnvironment.getApplication()));
		// The online request's cache file is deleted first, so its existence afterwards shows that
		// this start's online check was answered.
		final File answered = online.getCacheFile();
		answered.delete();
		ActivityController<TeacherMainActivity> controller = Robolectric.buildActivity(TeacherMainActivity.class).setup();
		Views.waitForText(controller.get().getWindow().getDecorView(), "实名认证");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return answered.exists();
			}
		});
		Waits.settle();
		return controller;
	}
}
