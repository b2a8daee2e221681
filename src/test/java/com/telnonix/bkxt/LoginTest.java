/*
 * Drives the app's login, registration, password-reset and logout screens under Robolectric
 * against the backend that Session talks to. Each test checks both the UI (field errors, toasts,
 * which screen opens next) and the member record the server returns. A test builds a starting
 * activity and acts on views by id or by visible text. It then calls open, which takes the next
 * started Intent of a given type and builds that activity, so moving between screens is replayed
 * by hand. Shared state is Session and the system property sharesdk.userId; the @After method
 * clears both. verifyPhone and completeInfo hold the common registration flow that three tests
 * share.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.UserService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Login, registration, passwords and logout from the three entries (A3-A9), and the student home's re-login (I4). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

	/**
	 * Both accounts are expected to exist already with Session.PASSWORD. The registration tests
	 * use fresh numbers, so these accounts are only logged in and out.
	 */
	static final String STUDENT = "13907000001", TEACHER = "13800000003"; // 登录同学 (2701); 王老师 (1003), "实名认证"

	@After
	public void logout() {
		// Two tests set this property before a third-party login, and a leftover value would make
		// a later third-party login resolve to that id.
		System.clearProperty("sharesdk.userId");
		Session.logout();
	}

	@Test
	public void a3_studentLogsInFromTheMeTabAndAWrongPasswordShowsTheStandInsMessage() {
		// setup() runs create, start and resume, so the home is live and can react to later logins
		// and logouts.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.activity_main_ctl);
		// Child 4 of the tab bar is taken to be the personal tab; changing the tab order breaks
		// every test that uses this index.
		tabs.getChildAt(4).performClick();
		// The tab content fills in asynchronously, so wait for the login text before clicking the
		// button.
		Views.waitForText(home.getWindow().getDecorView(), "登录");
		Views.click(home.findViewById(R.id.cell_person_info_bt_login));
		MemberLoginActivity login = open(MemberLoginActivity.class);

		// the form's own checks: a phone, then a password of 6 or more
		Views.click(login.findViewById(R.id.button1));
		// The phone field is empty, so its check fails first and the password check is never
		// reached.
		assertEquals("请输入正确的手机号.", error(login, R.id.textInputLayout1));
		type(login, R.id.editText1, STUDENT);
		type(login, R.id.editText2, "123");
		Views.click(login.findViewById(R.id.button1));
		// The phone is now valid, so only the three-character password fails the length rule.
		assertEquals("请输入6位密码.", error(login, R.id.textInputLayout2));

		// A well-formed but wrong password passes the form checks and reaches the server, whose
		// refusal shows as a toast without recording a login.
		type(login, R.id.editText2, "654321");
		Views.click(login.findViewById(R.id.button1));
		waitToast("账号或密码错误");
		assertFalse(UserService.service(login).isLogin());

		type(login, R.id.editText2, Session.PASSWORD);
		Views.click(login.findViewById(R.id.button1));
		// A successful login finishes the login screen, and the still-running home then shows the
		// member's name.
		waitFinished(login);
		Views.waitForText(home.getWindow().getDecorView(), "登录同学");
		assertEquals("2701", UserService.service(home).getMemberId());
		// Also confirms the server-side session belongs to this phone, not just the app's local
		// state.
		assertEquals(STUDENT, Session.member().getRecord("info").getString("account"));
	}

	@Test
	public void a3_knownQQAccountLogsInFromALoginPrompt() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			// After @After no one is logged in, so requireLogin throws and the catch taps the
			// login button of the prompt dialog that is showing.
			UserService.service(home).requireLogin();
		} catch (Exception e) {
			Views.click(Views.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即登录"));
		}
		MemberLoginActivity login = open(MemberLoginActivity.class);
		// Set after the login screen exists but before the tap, so the third-party login reports
		// this id; the assertions expect it to resolve to member 2703 with account type "qq".
		System.setProperty("sharesdk.userId", "qq-user-2703");
		tap(login, "QQ");
		waitFinished(login);
		assertEquals("2703", UserService.service(home).getMemberId());
		assertEquals("qq", UserService.service(home).account().getType());
		assertEquals("QQ登录同学", Session.member().getRecord("info").getString("member_name"));
	}

	@Test
	public void a4_teacherEntryLogsInToTheTeacherHome() {
		List<String> entries = new ArrayList<String>();
		// Collects each launcher activity of the app's package as "SimpleName label", so one
		// assertion proves all three entry points and their labels.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telnonix.bkxt");
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			entries.add(r.activityInfo.name.replace("com.telnonix.bkxt.", "") + " "
					+ r.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()));
		assertTrue(entries.toString(), entries.contains("MainActivity 布课学堂") && entries.contains("TeacherLoginActivity 布课学堂老师版")
				&& entries.contains("ShequLoginActivity 布课社区"));

		TeacherLoginActivity login = Robolectric.buildActivity(TeacherLoginActivity.class).setup().get();
		type(login, R.id.editText1, TEACHER);
		type(login, R.id.editText2, Session.PASSWORD);
		Views.click(login.findViewById(R.id.button1));
		// Waits for the started teacher home and builds it from that Intent; the login screen must
		// have finished itself by then.
		TeacherMainActivity home = open(TeacherMainActivity.class);
		assertTrue(login.isFinishing());
		Views.waitForText(home.getWindow().getDecorView(), "实名认证");
		assertNotNull(Views.find(home.getWindow().getDecorView(), "我要开课"));
		assertEquals("1003", UserService.service(home).getMemberId());
	}

	@Test
	public void a5_newPhoneRegistersAsTeacherAndLogsInAgainWithItsPassword() throws Exception {
		TeacherLoginActivity login = Robolectric.buildActivity(TeacherLoginActivity.class).setup().get();
		tap(login, "注册");
		TeacherRegisterActivity register = open(TeacherRegisterActivity.class);
		verifyPhone(register, "13907000011");
		TeacherCompleteInfoActivity info = open(TeacherCompleteInfoActivity.class);
		completeInfo(info, "新老师");
		open(TeacherMainActivity.class);

		Record member = Session.member().getRecord("info");
		assertEquals("新老师", member.getString("member_name"));
		// part is "1" for a member registered from the teacher entry, while the student entry
		// gives "0".
		assertEquals("1", member.getString("part"));
		assertEquals("女", member.getString("member_sex"));
		// The chosen avatar must have been uploaded, so the record holds a server path and not the
		// local file.
		assertTrue(member.getString("member_avatar"), member.getString("member_avatar").startsWith("/files/up/"));
		assertEquals("13907000011", UserService.service(info).getAccount());
		// Proves that the password set during registration works on the plain login endpoint after
		// a logout.
		assertLogsInWith("13907000011", "abc12345");
	}

	@Test
	public void a6_newPhoneRegistersAsStudentFromTheMeTab() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.activity_main_ctl)).getChildAt(4).performClick();
		Views.waitForText(home.getWindow().getDecorView(), "注册");
		Views.click(home.findViewById(R.id.cell_person_info_bt_regist));
		MemberRegisterActivity register = open(MemberRegisterActivity.class);
		verifyPhone(register, "13907000012");
		MemberCompleteInfoActivity info = open(MemberCompleteInfoActivity.class);
		completeInfo(info, "新同学");
		open(MainActivity.class);
		Views.waitForText(home.getWindow().getDecorView(), "新同学");
		assertEquals("0", Session.member().getRecord("info").getString("part"));
		assertLogsInWith("13907000012", "abc12345");
	}

	@Test
	public void a6_unknownWechatAccountRegistersThenLogsInWithIt() throws Exception {
		MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class).setup().get();
		// This id is not bound to any member yet, so instead of logging in the app opens the
		// complete-info screen with _type set to wechat.
		System.setProperty("sharesdk.userId", "wx-2713");
		tap(register, "微信");
		MemberCompleteInfoActivity info = open(MemberCompleteInfoActivity.class);
		assertEquals("wechat", info.getIntent().getStringExtra("_type"));
		completeInfo(info, "微信同学");
		open(MainActivity.class);
		assertEquals("微信同学", Session.member().getRecord("info").getString("member_name"));
		// The third-party login is then replayed straight against tlogin, without the UI.
		Session.logout();

		AntsPost tlogin = new AntsPost();
		tlogin.param("type", "wechat");
		tlogin.param("token", "wx-2713");
		Record answer = Session.request(tlogin, "/BookMis/app/tlogin");
		// code 1 with unreg not "1" means the token is now bound to the member made above, and the
		// session becomes that member.
		assertEquals(1, answer.getInt("code"));
		assertFalse("1".equals(answer.getString("unreg")));
		assertEquals("微信同学", Session.member().getRecord("info").getString("member_name"));
	}

	@Test
	public void a7_communityEntryRegistersAndLogsInToTheCommunityHome() throws Exception {
		ShequLoginActivity login = Robolectric.buildActivity(ShequLoginActivity.class).setup().get();
		tap(login, "注册");
		ShequRegisterActivity register = open(ShequRegisterActivity.class);
		verifyPhone(register, "13907000013");
		ShequCompleteInfoActivity info = open(ShequCompleteInfoActivity.class);
		completeInfo(info, "社区新人");
		open(ShequActivity.class);
		Session.logout();

		// A fresh login screen, because the first one started the register flow and is not reused.
		login = Robolectric.buildActivity(ShequLoginActivity.class).setup().get();
		type(login, R.id.editText1, "13907000013");
		type(login, R.id.editText2, "abc12345");
		Views.click(login.findViewById(R.id.button1));
		ShequActivity home = open(ShequActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("社区新人", Session.member().getRecord("info").getString("member_name"));
		assertNotNull(Views.find(home.getWindow().getDecorView(), "社区"));
	}

	@Test
	public void a8_forgottenPasswordIsResetBySmsCode() {
		TeacherLoginActivity login = Robolectric.buildActivity(TeacherLoginActivity.class).setup().get();
		tap(login, "忘记密码？");
		TeacherForgetPasswordActivity reset = open(TeacherForgetPasswordActivity.class);
		type(reset, R.id.editText1, "13907000099");
		tap(reset, "获取验证码");
		// An unregistered number is refused before any code is sent.
		waitToast("该手机号未注册");

		type(reset, R.id.editText1, "13907000004");
		tap(reset, "获取验证码");
		waitToast("验证码已发送");
		// Picks a code sure to differ from the real one: if the logged code is 000000 it types
		// 111111, otherwise 000000.
		type(reset, R.id.editText2, "000000".equals(smsCode("13907000004")) ? "111111" : "000000");
		type(reset, R.id.editText3, "new123456");
		tap(reset, "提交");
		waitToast("验证码错误");

		// Read again after the send, so the newest logged code for this phone is used.
		type(reset, R.id.editText2, smsCode("13907000004"));
		tap(reset, "提交");
		waitToast("密码修改成功");
		waitFinished(reset);
		AntsPost old = new AntsPost();
		old.param("account", "13907000004");
		old.param("password", Session.PASSWORD);
		// The old password must now be refused.
		assertEquals("账号或密码错误", Session.request(old, "/BookMis/app/login").getString("msg"));
		assertLogsInWith("13907000004", "new123456");
	}

	@Test
	public void a9_logoutFromTheStudentSettingsShowsLoginInTheMeTab() {
		// Logging in before the home is built lets the personal tab show the member at once.
		Session.login(STUDENT);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.activity_main_ctl)).getChildAt(4).performClick();
		Views.waitForText(home.getWindow().getDecorView(), "登录同学");

		// Built directly, not opened from the home, so only the logout itself is exercised.
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		Views.click(Views.find(settings.getWindow().getDecorView(), "退出当前账号"));
		confirmLogout(settings);
		// The home was never rebuilt, so this shows it reacts to the logout by showing its login
		// and register row again.
		assertEquals(View.VISIBLE, home.findViewById(R.id.cell_person_info_rl_regist).getVisibility());
	}

	@Test
	public void a9_logoutFromTheTeacherSettingsShowsLoginInTheMeTab() {
		Session.login(TEACHER);
		TeacherMainActivity home = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		// Searches only inside the teacher tab bar, so the tab's label is not confused with other
		// text on the screen.
		Views.click(Views.find(home.findViewById(R.id.activity_teacher_main_ctl), "我"));
		Views.waitForText(home.getWindow().getDecorView(), "王老师");

		TeacherSettingActivity settings = Robolectric.buildActivity(TeacherSettingActivity.class).setup().get();
		Views.click(Views.waitForText(settings.getWindow().getDecorView(), "退出当前账号"));
		confirmLogout(settings);
		Views.waitForText(home.getWindow().getDecorView(), "登录");
	}

	@Test
	public void i4_studentHomeLogsInAgainWhenTheSessionWasLost() {
		Session.login(STUDENT);
		AntsGet online = new AntsGet();
		online.setUrl("/BookMis/app/online");
		online.setAntsQueue(Ants.antsQueue(RuntimeEnvironment.getApplication()));
		// The cache file the online request writes for this queue; deleting it first means its
		// reappearance proves the new home made the call.
		final File answered = online.getCacheFile();
		answered.delete();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return answered.exists();
			}
		});
		// Per the following assertions, the home must log in again after the session is lost: the
		// service holds the member's IM token, is logged in, and the server session is that
		// member's again.
		UserService user = Session.loseAndResume(controller);
		assertEquals("im-2701", user.getIM_Token());
		assertTrue(user.isLogin());
		assertEquals("登录同学", Session.member().getRecord("info").getString("member_name"));
	}

	// ---- helpers ----

	/** The next screen started, of the type, created from its Intent. */
	static <T extends Activity> T open(final Class<T> type) {
		// A one-element array because the anonymous Callable cannot assign a local variable.
		final Intent[] next = new Intent[1];
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll drains every started Intent and keeps the last one aimed at this
				// class; Intents for other screens are consumed and dropped.
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
					if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))
						next[0] = i;
				return next[0] != null;
			}
		});
		// Built from the captured Intent, so extras such as _id or _load_url reach the new screen.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/**
	 * Sets the text directly, with no key events, so only checks made on submit see it.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, String text) {
		View v = Views.find(a.getWindow().getDecorView(), text);
		// The text is the failure message, so a missing label names itself.
		assertNotNull(text, v);
		Views.click(v);
	}

	static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null", which no expected message matches.
		return String.valueOf(((TextInputLayout) a.findViewById(id)).getError());
	}

	static void waitToast(final String text) {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Only the most recent toast is compared, and it must match exactly.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitFinished(final Activity a) {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** The code the stand-in's SMS service last "sent" to the phone (from its log). */
	static String smsCode(String phone) {
		try {
			// Scans the whole log, and the last matching line wins, so a resent code replaces an
			// earlier one. For example, a line "SMS to=P code=123456" gives "123456", the text
			// after "code=". Returns null when the phone never got a code.
			String code = null;
			// A path relative to the working directory, so the tests must run from the project
			// root.
			for (String line : Files.readAllLines(new File("target/backend.log").toPath()))
				if (line.startsWith("SMS to=" + phone + " code="))
					code = line.substring(line.indexOf("code=") + 5);
			return code;
		} catch (Exception e) {
			// Any read failure stops the test instead of returning null.
			throw new IllegalStateException(e);
		}
	}

	/** The register screen: code for the phone, a wrong code refused, then the right one. */
	static void verifyPhone(Activity register, String phone) {
		type(register, R.id.editText1, phone);
		tap(register, "获取验证码");
		waitToast("验证码已发送");
		String code = smsCode(phone);
		// The same trick as the reset test: a code certain to be wrong, so the refusal toast is
		// checked before the real code is typed.
		type(register, R.id.editText2, "000000".equals(code) ? "111111" : "000000");
		tap(register, "下一步");
		waitToast("验证码错误");
		type(register, R.id.editText2, code);
		// With the right code the screen moves on, and callers then open the complete-info screen
		// of their flow.
		tap(register, "下一步");
	}

	/** The complete-info screen: name, password abc12345, 女, an avatar from the photo picker (cropped), agreement. */
	static void completeInfo(Activity info, String name) throws Exception {
		type(info, R.id.editText1, name);
		type(info, R.id.editText2, "abc12345");
		((TextView) info.findViewById(R.id.radio2)).performClick();
		TextView agree = (TextView) info.findViewById(R.id.checkBox1);
		// Ticks the agreement box; its text also carries the link tapped next.
		agree.performClick();
		// 《用户协议》 opens the stand-in's page in the web view
		Spanned text = (Spanned) agree.getText();
		// The first clickable span in the text is taken as the agreement link.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agree);
		String url = open(AppWebviewActivity.class).getIntent().getStringExtra("_load_url");
		// toASCIIString percent-encodes any non-ASCII characters so java.net.URL can open the
		// page.
		Scanner page = new Scanner(new URL(new URI(url).toASCIIString()).openStream(), "UTF-8");
		// The \A delimiter makes the Scanner return the whole stream as one token.
		assertTrue(url, page.useDelimiter("\\A").next().contains("<h3>用户协议</h3>"));
		page.close();
		Views.click(info.findViewById(R.id.imageView1));
		// Tapping the avatar starts the photo picker for a result; the shadow records that Intent
		// instead of running a picker.
		Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Files.copy(new File("stubs/server/files/avatar_pink.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(photo.getPath());
		// The picker's answer is a list of file paths under SELECTED_PHOTOS, here the one copied
		// photo.
		shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
		// the system's crop screen writes the picture where it was asked to
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// No crop screen runs, so the test writes the file to the output Uri the app passed.
		Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Success with no data, because the cropped picture is read from the output file.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		Views.click(info.findViewById(R.id.button1));
		waitToast("注册成功");
	}

	static void assertLogsInWith(String account, String password) {
		// Logging out first makes the login call start without an existing session.
		Session.logout();
		AntsPost post = new AntsPost();
		post.param("account", account);
		post.param("password", password);
		assertEquals("登录成功", Session.request(post, "/BookMis/app/login").getString("msg"));
	}

	/** Confirms "确认退出当前账号？": the stand-in's session ends and the app's login is cleared. */
	static void confirmLogout(Activity settings) {
		// Taps the confirm button of the dialog the logout button raised.
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		// The settings screen finishes itself once logout is done.
		waitFinished(settings);
		assertFalse(UserService.service(settings).isLogin());
		assertFalse(Session.member().getBoolean("login"));
	}
}
