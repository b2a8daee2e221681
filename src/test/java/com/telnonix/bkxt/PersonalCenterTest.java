/*
 * Robolectric tests of the personal centre: the student and teacher 我 tabs, and the screens their
 * rows open for profile, phone, password, QQ binding, cash, coins, notices, follows, help,
 * customer service and settings. Each test logs in a seeded account with Session.login, drives the
 * screens by clicks, typing and menu items, waits for texts or toasts, and checks the stored
 * member through Session.member() or a direct request. guest() logs out after each test. row()
 * finds a text by scrolling the visible RecyclerView, and opens() checks which screen a row
 * starts. save(), submit() and waitToast() reset the toasts before acting, so only a toast caused
 * by that action can satisfy the wait.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.NoticeService;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

/** The personal centre (E1-E12): both 我 tabs and the screens their rows open, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTest {

	@After
	public void guest() {
		// Ends the session so the next test starts as a guest.
		Session.logout();
	}


	@Test
	public void e1_bothMeTabsShowTheMemberOpenEachRowAndAGuestIsAskedToLogIn() {
		// No login yet: the 我 tab shows 登录, and rows that need an account refuse with a toast.
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(guest.findViewById(R.id.activity_main_ctl), "我"));
		Views.waitForText(root(guest), "登录");
		for (String needsLogin : new String[] { "我的钱包", "我的老师" }) {
			// Reset inside the loop so each row's own toast is the one checked.
			ShadowToast.reset();
			Views.click(row(guest, needsLogin));
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}

		// A student account: the header shows its name, and every row opens its screen.
		Session.login("13912000002");
		MainActivity student = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(student.findViewById(R.id.activity_main_ctl), "我"));
		Views.waitForText(root(student), "钱包同学");
		opens(student, "钱包同学", PersonalInfoActivity.class);
		opens(student, "我的订单", PersonalOrdersActivity.class);
		opens(student, "我的钱包", PersonalPurseActivity.class);
		opens(student, "我的奖学券", PersonalScholarShipActivity.class);
		opens(student, "我的老师", PersonalMyTeacherActivity.class);
		opens(student, "我的关注", PersonalCollectActivity.class);
		opens(student, "给老师的评价", PersonalRatedActivity.class);
		opens(student, "我的帖子", MemberTopicActivity.class);
		opens(student, "意见反馈", PersonalRequestActivity.class);
		opens(student, "设置", PersonalSettingActivity.class);
		Session.logout();

		Session.login("13912000003");
		// A teacher account has its own main screen and tab bar.
		TeacherMainActivity teacher = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		Views.click(Views.find(teacher.findViewById(R.id.activity_teacher_main_ctl), "我"));
		Views.waitForText(root(teacher), "钱包老师");
		opens(teacher, "我的订单", TeacherOrdersActivity.class);
		opens(teacher, "我的钱包", TeacherPurseActivity.class);
		opens(teacher, "收到的评价", ReceivedCommentActivity.class);
		opens(teacher, "我的资料", TeacherInfoActivity.class);
		opens(teacher, "我要开课", OpenCourseActivity.class);
		opens(teacher, "认证中心", TeacherRZZXActivity.class);
		opens(teacher, "意见反馈", PersonalRequestActivity.class);
		opens(teacher, "帮助中心", TeacherHelpActivity.class);
		opens(teacher, "设置", TeacherSettingActivity.class);
		// the header opens the teacher's own page as students see it
		Views.click(row(teacher, "个人主页 >"));
		PreviewPageActivity preview = next(PreviewPageActivity.class);
		Views.waitForText(root(preview), "华东师范大学");
		Views.waitForText(root(preview), "钱包老师");
	}

	@Test
	public void e2_studentEditsNameSexGradeCityAndAvatarAndEachShowsAfterSaving() throws Exception {
		Session.login("13912000004");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		Views.waitForText(root(info), "资料同学");

		Views.click(row(info, "资料同学"));
		MemberNameActivity name = next(MemberNameActivity.class);
		// An empty nickname is refused before a valid one is saved.
		type(name, R.id.editText1, "");
		save(name, "昵称不能为空");
		type(name, R.id.editText1, "改名同学");
		save(name, "修改成功");
		Views.waitForText(root(info), "改名同学");

		Views.click(row(info, "性别"));
		MemberSexActivity sex = next(MemberSexActivity.class);
		sex.findViewById(R.id.radio2).performClick();
		save(sex, "修改成功");
		// Used only as a wait: row() fails the test if 女 never shows.
		row(info, "女");
		// once set, the sex stays
		Views.click(row(info, "性别"));
		// Once set, the sex is refused on the next save.
		save(next(MemberSexActivity.class), "性别不可更改");

		Views.click(row(info, "年级"));
		SelectedGradeActivity grade = next(SelectedGradeActivity.class);
		// Tapping a grade stores it without a 保存, and 初二 then shows on the info screen.
		grade.findViewById(R.id.activity_selected_grade_rb_middleTwo).performClick();
		row(info, "初二");

		Views.click(row(info, "城市"));
		MemberLocationActivity city = next(MemberLocationActivity.class);
		city.findViewById(R.id.relativeLayout1).performClick();
		// The address dialog's ok takes its preset city; the screen's 保存 then stores it.
		dialog().findViewById(R.id.lib_address_ok).performClick();
		save(city, "保存成功");
		row(info, "北京市 北京市");
		// the city the member keeps hidden stays hidden
		assertEquals(true, Session.member().getRecord("info").getBoolean("member_city_private"));
		// the avatar: a photo picked, cropped (the system's crop writes the file it was given) and uploaded
		Views.click(info.findViewById(R.id.relativeLayout));
		// The avatar tap queues the photo picker, which is answered with a file from the test
		// server's folder.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
				new ArrayList<String>(Arrays.asList(new File("stubs/server/files/avatar_pink.png").getAbsolutePath()))));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Copies the photo to the crop's "output" path, as a crop app would.
		Files.copy(new File("stubs/server/files/avatar_pink.png").toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Reset so that only the upload's toast can satisfy the wait.
		ShadowToast.reset();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("上传成功");
		Record stored = Session.member().getRecord("info");
		assertEquals(true, stored.getString("member_avatar").startsWith("/files/up/"));
		// The wall image is a thumbnail stored next to the avatar, at the avatar path followed by
		// ".thumb.".
		assertEquals(true, stored.getString("member_avatar_wall").startsWith(stored.getString("member_avatar") + ".thumb."));
		// Checks every edit in one string; the grade is stored in seqi_score.
		assertEquals("改名同学 女 初二 北京市 北京市", stored.getString("member_name") + " " + stored.getString("member_sex") + " "
				+ stored.getString("seqi_score") + " " + stored.getString("member_areainfo"));
	}

	@Test
	public void e3_studentBindsAPhoneBySmsCodeThenChangesItAndAWrongCodeIsRefused() {
		Session.login("13912000005");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		Views.waitForText(root(info), "换号同学");
		Views.click(row(info, "手机号码"));
		PersonalBandPhoneActivity bind = next(PersonalBandPhoneActivity.class);
		smsTo(bind, "13912000055");
		// A code that surely differs from the real one must be refused first.
		type(bind, R.id.activity_updata_et_code, wrong(LoginTest.smsCode("13912000055")));
		submit(bind, R.id.activity_updata_phone_bt_submit, "验证码错误");
		type(bind, R.id.activity_updata_et_code, LoginTest.smsCode("13912000055"));
		submit(bind, R.id.activity_updata_phone_bt_submit, "绑定成功");
		Views.waitForText(root(info), "13912000055");

		// change: the current phone, the login password, then the new phone by its code
		Views.click(row(info, "手机号码"));
		PersonalChangePhoneActivity change = next(PersonalChangePhoneActivity.class);
		Views.waitForText(root(change), "13912000055");
		Views.click(change.findViewById(R.id.activity_changephone_change));
		// The change flow checks the login password first; a wrong one is refused before
		// Session.PASSWORD passes.
		PersonalTextCodeActivity password = next(PersonalTextCodeActivity.class);
		type(password, R.id.activity_test_code_et, "654321");
		submit(password, R.id.activity_test_code_bt, "密码错误");
		type(password, R.id.activity_test_code_et, Session.PASSWORD);
		submit(password, R.id.activity_test_code_bt, "验证成功");
		PersonalUpdataPhoneActivity update = next(PersonalUpdataPhoneActivity.class);
		smsTo(update, "13912000056");
		type(update, R.id.activity_updata_et_code, LoginTest.smsCode("13912000056"));
		submit(update, R.id.activity_updata_phone_bt_submit, "绑定成功");
		Views.waitForText(root(info), "13912000056");
	}


	@Test
	public void e4_memberEditsSignatureBirthdayWithItsStarSignMarriageAndSeesTheLevel() {
		Session.login("13912000006");
		MemberProfileAcivity profile = Robolectric.buildActivity(MemberProfileAcivity.class).setup().get();
		Views.waitForText(root(profile), "社交同学");

		Views.click(row(profile, "签名"));
		MemberSignActivity sign = next(MemberSignActivity.class);
		type(sign, R.id.editText1, "爱画画的社交同学");
		save(sign, "修改成功");
		row(profile, "爱画画的社交同学");

		Views.click(row(profile, "年龄"));
		MemberAgeActivity age = next(MemberAgeActivity.class);
		age.findViewById(R.id.relativeLayout1).performClick();
		DatePickerDialog picker = (DatePickerDialog) dialog();
		// DatePicker months count from 0, so 2 is March, as the 2010-03-25 text confirms.
		picker.updateDate(2010, 2, 25);
		Views.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2010-03-25", ((TextView) age.findViewById(R.id.textView2)).getText().toString());
		save(age, "修改成功");
		Calendar now = Calendar.getInstance();
		int years = now.get(Calendar.YEAR) - 2010 - (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < 225 ? 1 : 0);
		row(profile, years + "岁 白羊座");

		Views.click(row(profile, "婚恋情况"));
		MemberMarriageActivity marriage = next(MemberMarriageActivity.class);
		// Saving with nothing chosen is refused.
		save(marriage, "请选择婚恋情况");
		marriage.findViewById(R.id.radio3).performClick();
		save(marriage, "修改成功");
		row(profile, "已婚");
		// the level: title, points to the next level and the points log
		Views.click(row(profile, "等级"));
		MemberLevelActivity level = next(MemberLevelActivity.class);
		// The level screen shows the points still needed and the points log.
		Views.waitForText(root(level), "距Lv3还差50积分");
		Views.waitForText(root(level), "每日签到");
		Record stored = Session.member().getRecord("info");
		assertEquals("2010-03-25 已婚", stored.getString("member_birthday") + " " + stored.getString("member_marriage"));
	}

	@Test
	public void e5_memberBindsAndUnbindsQqAndChangesThePassword() {
		Session.login("13912000007");
		MemberSafeActivity safe = Robolectric.buildActivity(MemberSafeActivity.class).setup().get();
		Views.waitForText(root(safe), "13912000007");
		final TextView qq = (TextView) safe.findViewById(R.id.button1);
		assertEquals("绑定", qq.getText().toString());
		// The QQ bind reads this property. The finally block clears it so other tests don't see
		// it.
		System.setProperty("sharesdk.userId", "qq-user-3207");
		try {
			Views.click(safe.findViewById(R.id.relativeLayout3));
			waitToast("绑定成功");
		} finally {
			System.clearProperty("sharesdk.userId");
		}
		// After binding, the button reads 解绑; unbinding asks for confirmation.
		Views.waitForText(root(safe), "解绑");
		Views.click(safe.findViewById(R.id.relativeLayout3));
		Views.click(Views.find(dialog().getWindow().getDecorView(), "确定"));
		waitToast("解绑成功");
		// Waits until the label reads 绑定 again once the unbind succeeds.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "绑定".contentEquals(qq.getText());
			}
		});

		Views.click(safe.findViewById(R.id.relativeLayout2));
		MemberPasswordActivity password = next(MemberPasswordActivity.class);
		// The password screen sends a code to the phone, then takes the code and the new password.
		type(password, R.id.editText1, "13912000007");
		submit(password, R.id.button1, "验证码已发送");
		type(password, R.id.editText2, LoginTest.smsCode("13912000007"));
		type(password, R.id.editText3, "765432");
		submit(password, R.id.button2, "密码修改成功");
		Session.logout();
		AntsPost login = new AntsPost();
		login.param("account", "13912000007");
		login.param("password", "765432");
		// A fresh login with the new password answers code 1.
		assertEquals(1, Session.request(login, "/BookMis/app/login").getInt("code"));
	}

	@Test
	public void e6_studentSeesCashBalanceWithdrawsAndTooLargeIsRefused() {
		Session.login("13912000002");
		// The balance read before the screen opens is the base for each check below.
		double before = balance();
		PersonalPurseActivity purse = Robolectric.buildActivity(PersonalPurseActivity.class).setup().get();
		Views.click(Views.find(root(purse), "我的现金"));
		PersonalCashActivity cash = next(PersonalCashActivity.class);
		// money() prints whole amounts without a decimal, matching the label.
		Views.waitForText(root(cash), "￥" + money(before));

		Views.click(Views.find(root(cash), "提现"));
		PostalCashActivity postal = next(PostalCashActivity.class);
		// The withdrawal screen shows the balance cut to whole yuan.
		Views.waitForText(root(postal), "您拥有现金余额：￥" + (long) before + "元");
		type(postal, R.id.activity_postal_cash_et_zfb_account, "pay@example.com");
		type(postal, R.id.activity_postal_cash_et_zfb_phone, "13912000002");
		type(postal, R.id.activity_postal_cash_et_zfb_name, "钱包同学");
		// One yuan more than the balance is refused, and the balance stays as it was.
		type(postal, R.id.activity_postal_cash_et_cash, money(before + 1));
		submit(postal, R.id.activity_postal_cash_bt_submit, "现金余额不足");
		assertEquals(before, balance(), 0.001);

		// 20 is accepted and the screen closes; the stored balance drops by exactly 20.
		type(postal, R.id.activity_postal_cash_et_cash, "20");
		submit(postal, R.id.activity_postal_cash_bt_submit, "提现申请已提交");
		assertEquals(true, postal.isFinishing());
		assertEquals(before - 20, balance(), 0.001);
		// the cash log shows the withdrawal first
		Views.click(Views.find(root(cash), "明细"));
		// The cash log opens from the cash screen, with the withdrawal listed.
		Activity detail = next(CashDetailActivity.class);
		Views.waitForText(root(detail), "提现到支付宝");
	}

	@Test
	public void e7_memberSeesGiftsReceivedAndCoinLogAndCashOutAboveTheBalanceIsRefused() {
		Session.login("13912000002");
		// member_gold is parsed as a double and truncated to whole coins.
		long gold = (long) Double.parseDouble(Session.member().getRecord("info").getString("member_gold"));
		PersonalPurseActivity purse = Robolectric.buildActivity(PersonalPurseActivity.class).setup().get();
		Views.click(Views.find(root(purse), "我的奇币"));
		PersonalMyQibiActivity qibi = next(PersonalMyQibiActivity.class);
		// The header shows the coins and the gift count, separated by two spaces on each side of
		// |.
		Views.waitForText(root(qibi), "奇币:" + gold + "  |  1个礼物");
		Views.waitForText(root(qibi), "咖啡");
		Views.waitForText(root(qibi), "收到礼物咖啡");

		shadowOf(qibi).clickMenuItem(R.id.action_cash);
		MemberCashActivity cash = next(MemberCashActivity.class);
		Views.waitForText(root(cash), "您拥有奇币：" + gold);
		type(cash, R.id.activity_member_cash_et_zfb_account, "pay@example.com");
		type(cash, R.id.activity_member_cash_et_zfb_phone, "13912000002");
		type(cash, R.id.activity_member_cash_et_zfb_name, "钱包同学");
		// 100 coins more than the balance are refused; 100 coins are then accepted.
		type(cash, R.id.activity_member_cash_et_num, String.valueOf(gold + 100));
		submit(cash, R.id.activity_member_cash_bt_submit, "奇币不足");
		type(cash, R.id.activity_member_cash_et_num, "100");
		submit(cash, R.id.activity_member_cash_bt_submit, "提现申请已提交");
		// The stored string must equal the whole number; a stored value with a decimal part would
		// not match.
		assertEquals(String.valueOf(gold - 100), Session.member().getRecord("info").getString("member_gold"));
	}

	@Test
	public void e8_aNoticeAndATopicReplyShowInTheirListsAndOpeningClearsTheDot() {
		Session.login("13912000002");
		// One member replies to topic 3201; the member who logs in below sees it among their reply
		// notices.
		AntsPost reply = new AntsPost();
		reply.param("topic_id", "3201");
		reply.param("topic_reply_content", "开头先写一个问题");
		reply.param("topic_to_member_id", "3209");
		assertEquals(1, Session.request(reply, "/BookMis/app/auth/reply/add").getInt("code"));
		Session.logout();

		Session.login("13912000009");
		// Sets the flag that puts the dot on 帖子回复.
		NoticeService.service(RuntimeEnvironment.getApplication()).putKey("_topic_reply", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "消息"));
		Views.click(Views.waitForText(root(main), "消息"));
		View replies = row(main, "帖子回复");
		View dot = ((ViewGroup) replies.getParent()).findViewById(R.id.imageView2);
		// The dot is visible before the tap; after it the dot is INVISIBLE and the flag is
		// removed.
		assertEquals(View.VISIBLE, dot.getVisibility());
		Views.click(replies);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		assertFalse(NoticeService.service(main).hasBool("_topic_reply"));
		AppTopicReplyNoticeActivity list = next(AppTopicReplyNoticeActivity.class);
		Views.waitForText(root(list), "开头先写一个问题");
		Views.waitForText(root(list), "钱包同学");

		Views.click(row(main, "系统通知"));
		AppPushNoticeActivity pushes = next(AppPushNoticeActivity.class);
		Views.waitForText(root(pushes), "你的提问有了新回复");
	}

	@Test
	public void e9_studentSeesTheirTeachersAndFollowedTeachersAndUnfollowsOne() {
		Session.login("13912000008");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "我"));
		Views.waitForText(root(main), "追师同学");
		Views.click(row(main, "我的老师"));
		PersonalMyTeacherActivity mine = next(PersonalMyTeacherActivity.class);
		Views.waitForText(root(mine), "钱包老师");
		assertNotNull(Views.find(root(mine), "语文"));

		Views.click(row(main, "我的关注"));
		PersonalCollectActivity followed = next(PersonalCollectActivity.class);
		Views.waitForText(root(followed), "钱包老师");
		View wang = Views.waitForText(root(followed), "王老师");
		ShadowToast.reset();
		// The cancel button sits in the same row as 王老师.
		Views.click(((View) wang.getParent()).findViewById(R.id.cell_personal_myteacher_tv_cancelFocus));
		waitToast("取消成功");
		// Waits for the row to disappear; the other followed teacher stays.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return Views.find(root(followed), "王老师") == null;
			}
		});
		assertNotNull(Views.find(root(followed), "钱包老师"));
	}

	@Test
	public void e10_helpPageOpensInTheWebViewAndFeedbackIsStoredButABlankOneRefused() throws Exception {
		Session.login("13912000004");
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
		Views.click(Views.find(root(settings), "帮助中心"));
		StudentHelpActivity help = next(StudentHelpActivity.class);
		Views.click(Views.find(root(help), "账号使用说明"));
		AppWebviewActivity page = next(AppWebviewActivity.class);
		// The help row loads its page in the WebView.
		assertEquals(Ants.HOST() + "/Seqi/helpcentre/MyAccounts1.jsp", shadowOf(webView(root(page))).getLastLoadedUrl());
		// A real request to that address answers 200.
		assertEquals(200, ((HttpURLConnection) new URL(Ants.HOST() + "/Seqi/helpcentre/MyAccounts1.jsp").openConnection()).getResponseCode());

		PersonalRequestActivity feedback = Robolectric.buildActivity(PersonalRequestActivity.class).setup().get();
		// A blank feedback is refused; a filled one is stored and closes the screen.
		save(feedback, "请填写反馈内容");
		type(feedback, R.id.activity_personal_feedback_et, "希望增加夜间模式");
		save(feedback, "感谢您的反馈");
		assertEquals(true, feedback.isFinishing());
	}

	@Test
	public void e11_customerServiceListOpensAChatWithTheChosenMember() {
		Session.login("13912000009");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "我"));
		Views.waitForText(root(main), "通知同学");
		Views.click(row(main, "在线客服"));
		Dialog list = dialog();
		// The dialog's title shows the service hours.
		assertNotNull(Views.find(list.getWindow().getDecorView(), "在线客服(9:00-17:00)"));
		ListView names = listView(list.getWindow().getDecorView());
		assertEquals("在线客服小布", ((TextView) Views.find(list.getWindow().getDecorView(), "在线客服小布")).getText().toString());
		// Tapping item 0 starts a private conversation with member 3201.
		names.performItemClick(names.getChildAt(0), 0, 0);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("3201", chat.getData().getQueryParameter("targetId"));
		assertEquals(true, chat.getData().getPath().contains("conversation/private"));
	}

	@Test
	public void e12_settingsKeepTheSwitchClearCachesCheckTheVersionAndOpenGuideAndAbout() {
		Session.login("13912000003");
		TeacherSettingActivity settings = Robolectric.buildActivity(TeacherSettingActivity.class).setup().get();
		SwitchCompat notify = (SwitchCompat) settings.findViewById(R.id.switch1);
		// The starting state is read so the check works whichever way the switch is set.
		boolean on = notify.isChecked();
		notify.performClick();
		// A fresh screen shows the toggled value, so the switch's state outlives the screen; the
		// click after it restores it.
		TeacherSettingActivity again = Robolectric.buildActivity(TeacherSettingActivity.class).setup().get();
		assertEquals(!on, ((SwitchCompat) again.findViewById(R.id.switch1)).isChecked());
		((SwitchCompat) again.findViewById(R.id.switch1)).performClick();

		// Reset so the first clear's toast is not an earlier one.
		ShadowToast.reset();
		Views.click(row(again, "清空数据"));
		Views.click(Views.find(dialog().getWindow().getDecorView(), "确定"));
		waitToast("清除数据成功");
		Views.click(row(again, "清空图片"));
		Views.click(Views.find(dialog().getWindow().getDecorView(), "确定"));
		waitToast("清除图片成功");
		Views.click(row(again, "版本更新"));
		waitToast("已经是最新版本");
		opens(again, "用户引导", AppUserGuideActivity.class);
		opens(again, "关于我们", AppAboutUsActivity.class);
	}

	// ---- helpers ----

	static View root(Activity a) {
		// The window's top view, from which every text search starts.
		return a.getWindow().getDecorView();
	}

	/** The shown view with the text, looking through the screen's list from its top (waits for it). */
	static View row(final Activity a, final String text) {
		// A one-slot array, because the anonymous Callable can write only to a final variable.
		final View[] found = new View[1];
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Only a shown RecyclerView is used, so lists on hidden tabs are skipped.
				RecyclerView list = list(root(a));
				if (list != null)
					list.scrollToPosition(0);
				// Up to 12 rounds of settle, search and a 200-pixel scroll: 2400 pixels per
				// attempt.
				for (int i = 0; i < 12 && found[0] == null; i++) {
					Waits.settle();
					found[0] = Views.find(root(a), text);
					if (list != null)
						list.scrollBy(0, 200);
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The dialog shown last, once it shows. */
	static Dialog dialog() {
		// Waits until a dialog exists and is showing, since some are opened after a delay.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first; returns the first WebView, or null.
	 */
	static WebView webView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	/**
	 * Depth-first; returns the first ListView, or null.
	 */
	static ListView listView(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listView(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	static RecyclerView list(View v) {
		// An unshown RecyclerView is passed over, but its children are still searched.
		if (v instanceof RecyclerView && v.isShown())
			return (RecyclerView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = list(((ViewGroup) v).getChildAt(i));
				if (r != null)
					return r;
			}
		return null;
	}

	/** Tapping the row with the text starts the screen. */
	static void opens(Activity a, String text, Class<?> type) {
		// The row text is the assert message, so a failure names the row; with no start queued,
		// null is compared.
		Views.click(row(a, text));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(text, type.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	/** The toolbar's 保存, then the toast. */
	static void save(final Activity a, String toast) {
		// Reset, then 保存 from the toolbar, then wait for exactly this toast.
		ShadowToast.reset();
		shadowOf(a).clickMenuItem(R.id.action_save);
		waitToast(toast);
	}

	static void waitToast(final String toast) {
		try {
			// Waits until the latest toast equals the expected text.
			Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		} catch (AssertionError e) {
			// Rethrown with the toast that did show, to explain the failure.
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + toast);
		}
	}

	/** Types the phone and asks for its SMS code. */
	static void smsTo(Activity a, String phone) {
		// Fills the phone field, taps the code button and waits for the sent toast.
		type(a, R.id.activity_updata_phone_et_phone, phone);
		submit(a, R.id.activity_updata_phone_tv_code, "验证码已发送");
	}

	static String wrong(String code) {
		// Returns "000000" unless that is the real code, in which case "111111", so the result
		// always differs from code.
		return "000000".equals(code) ? "111111" : "000000";
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the button and waits for the toast. */
	static void submit(Activity a, int id, final String toast) {
		// Reset first, so only this tap's toast can match.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitToast(toast);
	}

	static String money(double v) {
		// Whole values lose the ".0": 120.0 gives "120", while 12.5 stays "12.5".
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	/** The session member's cash balance on the stand-in. */
	static double balance() {
		// Read fresh from the member's stored info, so it reflects each withdrawal.
		return Double.parseDouble(Session.member().getRecord("info").getString("member_rmb"));
	}
}
