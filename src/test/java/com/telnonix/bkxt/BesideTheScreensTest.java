/*
 * Robolectric tests of the app beside its ordinary screens: chat, push broadcasts, the update
 * check and APK download, settings flags and cache clearing, sharing and help pages. Each test
 * builds activities with Robolectric, waits for asynchronous answers with Waits, and follows each
 * screen change by taking the next started intent and building the named activity from it through
 * next. push sends a broadcast and settles; image and edit search a view tree depth-first for a
 * view to act on. The @After method logs out after every test, so a login from one test does not
 * carry into the next.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.telnonix.ants.Ants;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.IMConversationActivity;
import com.telnonix.bkxt.im.Ims;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The parts beside the screens (H1-H3, I2, I3, I5-I8): chat, push, version update, web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BesideTheScreensTest extends AppTest {

	/**
	 * Phone number of the student account that the chat and connection tests log in with.
	 */
	static final String STUDENT = "13916000001";

	@After
	public void guest() {
		Session.logout();
	}

	/**
	 * The chat title is awaited rather than read at once; sending must show the typed text and the
	 * sender label, then leave the input empty.
	 */
	@Test
	public void h1_aStudentsMessageOnACourseOpensTheChatTitledWithTheTeacher() throws Exception {
		Session.login(STUDENT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuOneCourseDetailActivity.class);
		intent.putExtra("course_id", "3601");
		intent.putExtra("teacher_id", "3602");
		Activity detail = Robolectric.buildActivity(StuOneCourseDetailActivity.class, intent).setup().get();
		Views.waitForText(detail.getWindow().getDecorView(), "林老师");
		Views.click(Views.find(detail.getWindow().getDecorView(), "留言"));
		final IMConversationActivity chat = next(IMConversationActivity.class);
		Waits.until(() -> "林老师".equals(String.valueOf(chat.getSupportActionBar().getTitle())));
		View screen = chat.getWindow().getDecorView();
		EditText input = edit(screen);
		input.setText("老师好，明天几点上课？");
		Views.click(Views.find(screen, "发送"));
		Views.waitForText(screen, "老师好，明天几点上课？");
		Views.waitForText(screen, "留言同学");
		assertEquals("", input.getText().toString());

		// + 图片: a picked photo is sent, and a tap on it opens the photo viewer
		java.io.File photo = new java.io.File(chat.getCacheDir(), "h1.png");
		// A 40x40 PNG written into the chat's cache dir is the file the picker result hands back.
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Views.click(Views.find(screen, "+"));
		Views.click(Views.find(screen, "图片"));
		// The picker is started for a result; its request intent is kept so receiveResult can
		// answer it, while nextIntent checks the start went to PhotoPickerActivity.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(me.iwf.photopicker.PhotoPickerActivity.class.getName(), nextIntent().getComponent().getClassName());
		java.util.ArrayList<String> picked = new java.util.ArrayList<String>(java.util.Arrays.asList(photo.getPath()));
		// The photo path goes back under SELECTED_PHOTOS; the sent image is then the first
		// clickable plain ImageView found, and tapping it must open the viewer with the file name
		// among its photos.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
		Waits.until(() -> image(screen) != null);
		image(screen).performClick();
		Intent viewer = nextIntent();
		assertEquals(me.iwf.photopicker.PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(String.valueOf(viewer.getExtras().get("photos")).contains("h1.png"));

		// 消息 -> 我的消息: the conversation list has the chat with 林老师
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After the 消息 tab is clicked, the 消息 text is awaited again and clicked before 我的消息, so
		// the page content has loaded before the next click.
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "消息"));
		Views.click(Views.waitForText(main.getWindow().getDecorView(), "消息"));
		Views.click(Views.waitForText(main.getWindow().getDecorView(), "我的消息"));
		Activity list = next(com.telnonix.bkxt.im.IMSubConversationListActivity.class);
		Views.waitForText(list.getWindow().getDecorView(), "林老师");
	}

	@Test
	public void h2_aGroupChatIsTitledFromTheStandInAndAPickedMemberIsMentioned() throws Exception {
		Session.login(STUDENT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialGroupInfoActivity.class).putExtra("_id", "3601");
		Activity info = Robolectric.buildActivity(SocialGroupInfoActivity.class, intent).setup().get();
		Views.waitForText(info.getWindow().getDecorView(), "物理答疑群");
		Views.click(info.findViewById(R.id.button1)); // 群聊
		final IMConversationActivity chat = next(IMConversationActivity.class);
		Waits.until(() -> "物理答疑群".equals(String.valueOf(chat.getSupportActionBar().getTitle())));
		EditText input = edit(chat.getWindow().getDecorView());
		input.setText("@");
		Activity members = next(SocialGroupMemberActivity.class);
		Views.click(Views.waitForText(members.getWindow().getDecorView(), "林老师"));
		Waits.until(() -> "@林老师 ".equals(input.getText().toString()));
	}

	@Test
	public void h3_theStartConnectsARejectedTokenIsRenewedAndLogoutDisconnects() {
		Session.login(STUDENT);
		UserService user = UserService.service(RuntimeEnvironment.getApplication());
		user.setIM_Token("stale");
		Robolectric.buildActivity(MainActivity.class).setup();
		Waits.until(() -> Ims.isConnect());
		assertEquals("im-3601", user.getIM_Token());
		Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		Views.click(Views.find(settings.getWindow().getDecorView(), "退出当前账号"));
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Waits.until(() -> !Ims.isConnect());
		assertFalse(user.isLogin());
	}

	@Test
	public void i2_aCustomMessageSetsTheDotAndAnOpenedNotificationOpensItsTarget() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.settle();
		CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.activity_main_ctl);
		// Child 3 of the tab layout is a FrameLayout whose child 1 is the dot; it must be hidden
		// before the message broadcast and visible after it.
		View dot = ((FrameLayout) tabs.getChildAt(3)).getChildAt(1);
		assertEquals(View.GONE, dot.getVisibility());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "_push");
		Waits.until(() -> dot.getVisibility() == View.VISIBLE);

		String url = Ants.HOST() + "/BookMis/app/at?tag=帮助中心";
		// The extra is JSON whose nav_url is the word web, a comma and the URL; opening it shows
		// the notice list first, then starts AppWebviewActivity with the same URL in _load_url.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"nav_url\":\"web," + url + "\"}");
		Activity notices = next(AppPushNoticeActivity.class);
		Views.waitForText(notices.getWindow().getDecorView(), "欢迎使用布课学堂！");
		// The web page starts after the notice screen, so the next started activity is awaited
		// rather than read at once.
		Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent web = nextIntent();
		assertEquals(AppWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("_load_url"));
	}

	@Test
	public void i3_aNewerVersionIsDownloadedAndItsInstallerOpened() {
		Context app = RuntimeEnvironment.getApplication();
		// the installed build is older than the stand-in's; a "version" push forces the check at the next start
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "version");
		assertTrue(app.getSharedPreferences("_burro_s_cache", 0).getBoolean("_app_version", false));
		Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(app.getSharedPreferences("_burro_s_cache", 0).getBoolean("_app_version", false));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Views.texts(dialog, new StringBuilder()).toString().contains("发现新版本:1.0"));
		Views.click(Views.find(dialog, "确定"));
		// The id saved under bkxtapk ties the DownloadManager request, and the completion
		// broadcast below, to this download.
		long id = app.getSharedPreferences("downloadapk", 0).getLong("bkxtapk", -1);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(Ants.FILE_HOST() + "/files/bkxt.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Waits.settle();
		Intent install = nextIntent();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void i5_theSettingsKeepTheMuteFlagAndClearTheCachedData() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity settings = Robolectric.buildActivity(TeacherSettingActivity.class).setup().get();
		Waits.settle();
		android.support.v7.widget.SwitchCompat notify = (android.support.v7.widget.SwitchCompat) settings.findViewById(R.id.switch1);
		assertTrue(notify.isChecked());
		notify.performClick(); // 消息提醒 off: muted app-wide
		assertTrue(app.getSharedPreferences("_burro_s_cache", 0).getBoolean("_app__notyfy", false));
		settings = Robolectric.buildActivity(TeacherSettingActivity.class).setup().get();
		Waits.settle();
		notify = (android.support.v7.widget.SwitchCompat) settings.findViewById(R.id.switch1);
		assertFalse(notify.isChecked());
		notify.performClick();
		assertFalse(app.getSharedPreferences("_burro_s_cache", 0).contains("_app__notyfy"));

		// 清空数据: the request cache goes
		java.io.File cached = new java.io.File(com.telnonix.app.tool.AppUtils.getExternalCacheDir(app), "cached");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		Views.click(Views.find(settings.getWindow().getDecorView(), "清空数据"));
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Waits.until(() -> "清除数据成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void i7_sharingAGoodsPagePassesItsLink() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("_id", "1501");
		ShopGoodsDetailActivity goods = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
		Views.waitForText(goods.getWindow().getDecorView(), "很好写，不断墨。");
		shadowOf(goods).clickMenuItem(R.id.action_share);
		Intent chooser = nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + Ants.HOST() + "/item/1501.html"));
	}

	@Test
	public void i8_aHelpPageOpensInTheWebViewWithItsTitle() {
		Activity help = Robolectric.buildActivity(StudentHelpActivity.class).setup().get();
		Views.click(Views.find(help.getWindow().getDecorView(), "账号使用说明"));
		AppWebviewActivity web = next(AppWebviewActivity.class);
		Views.waitForText(web.getWindow().getDecorView(), "账号使用说明");
		// The WebView is the first child of activity_app_webview_fl; its last loaded URL must be
		// the help page path on Ants.HOST().
		android.webkit.WebView page = (android.webkit.WebView) ((FrameLayout) web.findViewById(R.id.activity_app_webview_fl)).getChildAt(0);
		assertEquals(Ants.HOST() + "/Seqi/helpcentre/MyAccounts1.jsp", shadowOf(page).getLastLoadedUrl());
	}

	/**
	 * Broadcasts the action with the category and one string extra, then settles so the receiver's
	 * effects can be asserted right after the call.
	 */
	static void push(String action, String key, String value) {
		Intent intent = new Intent(action).addCategory("com.telnonix.bkxt").putExtra(key, value);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		Waits.settle();
	}

	/**
	 * Takes the next activity start off the application's queue, so each call sees a different
	 * start; null when none is queued.
	 */
	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Depth-first, in child order, finds the first view whose class is exactly ImageView, so
	 * subclasses never match, and that has a click listener; null when none.
	 */
	static android.widget.ImageView image(View v) {
		if (v.getClass() == android.widget.ImageView.class && v.hasOnClickListeners())
			return (android.widget.ImageView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ImageView e = image(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/**
	 * Depth-first, in child order, returns the first EditText, subclasses included; null when the
	 * tree has none.
	 */
	static EditText edit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/**
	 * Checks that the next started intent targets the type, then builds the activity from that
	 * same intent so its extras arrive, and settles before returning it.
	 */
	protected static <T extends Activity> T next(Class<T> type) {
		Intent intent = nextIntent();
		if (intent.getComponent() != null)
			assertEquals(type.getName(), intent.getComponent().getClassName());
		else // RongIM opens its screens by a rong:// address, as the manifest's filter takes it
			assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		T a = Robolectric.buildActivity(type, intent).setup().get();
		Waits.settle();
		return a;
	}
}
