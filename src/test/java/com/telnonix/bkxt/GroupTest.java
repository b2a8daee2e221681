/*
 * Robolectric tests that drive the community screens: each test builds activities, types into
 * fields, clicks, waits for texts and then checks toasts, EventBus events and server records. The
 * records are read back through get(), which goes through Session.request, or through
 * Session.standIn. Every test except the first logs in with Session.login, and out() logs out
 * after each one. Navigation follows one pattern: a click queues a started Intent, and next() pops
 * it and builds that screen. Results that Robolectric does not pass between screens are forwarded
 * by hand with receiveResult. The tests rely on seeded groups 3401-3406 and activity 3403, and
 * some of them (F13 and F14) touch the same applications.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.fragment.HomeFragment;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import io.rong.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Community: the community home (ShequActivity), contacts, groups (F11-F14), activities (F15-F18) and Q&A (F19). */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends AppTest {
	// the group members' accounts (ids 3401-3406): 3401 owns the groups 3401-3405, 3404 owns 3406
	static final String OWNER = "13914000001", BLUE = "13914000002", PURPLE = "13914000003", ORANGE = "13914000004";

	@After
	public void out() {
		// Clears the login so the next test starts either as a guest or with its own
		// Session.login.
		Session.logout();
	}

	@Test
	public void shequActivity_fromItsEntryTabsOpenWithTheirAnswersAndEventsSwitchThem() {
		// the community entry: its login screen lands in ShequActivity
		ShequLoginActivity login = Robolectric.buildActivity(ShequLoginActivity.class).setup().get();
		// Fills the account and the shared password, then taps login.
		type(login, R.id.editText1, ORANGE);
		type(login, R.id.editText2, Session.PASSWORD);
		Views.click(login.findViewById(R.id.button1));
		// Login finishes asynchronously, so wait until a start is queued. Peeking leaves the
		// Intent in the queue for next() to pop.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		ShequActivity a = (ShequActivity) next();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.activity_shequ_ctl);
		// The five tabs are addressed by index 0-4 below.
		assertEquals(5, tabs.getChildCount());
		// Each tab click is confirmed by a text that only that tab shows.
		tabs.getChildAt(1).performClick();
		waitText(a, "签到");
		tabs.getChildAt(2).performClick();
		waitText(a, "小红"); // nearby people
		tabs.getChildAt(3).performClick();
		waitText(a, "小橙的群");
		waitText(a, "学习互助群");
		tabs.getChildAt(4).performClick();
		waitText(a, "全选");
		tabs.getChildAt(0).performClick();
		// Return to tab 0 and let it settle, so the tab asserted after each event is that event's
		// doing.
		Waits.settle();
		// 3200 (加入 in an empty group list): 发现 with its 群组 segment, nearby groups
		EventBus.getDefault().post(BurroEvent.event(3200));
		waitText(a, "周末篮球群");
		assertEquals(2, a.mTabLayout.getCurrentTab());
		// 700 (the cart's 去逛逛): the shop tab
		EventBus.getDefault().post(BurroEvent.event(700));
		Waits.settle();
		assertEquals(0, a.mTabLayout.getCurrentTab());
		// 1000: the cart badge
		EventBus.getDefault().post(BurroEvent.event(1000, 3));
		Waits.settle();
		assertNotNull(Views.find(tabs.getChildAt(4), "3"));
		EventBus.getDefault().post(BurroEvent.event(1000, 0));
		Waits.settle();
		assertNull(Views.find(tabs.getChildAt(4), "3"));
	}

	@Test
	public void f11_contactsListGroupsFollowersAndFollowing() {
		// ORANGE's contacts tab (index 3) lists both a group it created and one it joined.
		Session.login(ORANGE);
		ShequActivity a = Robolectric.buildActivity(ShequActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.activity_shequ_ctl)).getChildAt(3).performClick();
		waitText(a, "我创建的");
		// Checked without waiting, because 我创建的 showing means the list has loaded.
		assertNotNull(Views.find(a.getWindow().getDecorView(), "小橙的群"));
		waitText(a, "学习互助群");
		// the toolbar's segment (event 3000): 粉丝, then 关注
		Views.click(waitText(a, "粉丝"));
		waitText(a, "群友小蓝");
		Views.click(waitText(a, "关注"));
		waitText(a, "群主阿青");
		// 群友小蓝 is gone once 关注 is shown, so the segment replaces the list rather than adding to
		// it.
		assertNull(Views.find(a.getWindow().getDecorView(), "群友小蓝"));
	}

	@Test
	public void f12_createAGroupThenEditItsName() {
		Session.login(BLUE);
		// Final because the anonymous Callable below reads it.
		final SocialGroupCreateActivity create = Robolectric.buildActivity(SocialGroupCreateActivity.class).setup().get();
		Waits.settle(); // the location arrives
		type(create, R.id.editText1, "新建测试群");
		type(create, R.id.editText2, "F12 建的群");
		// the avatar: a photo from the picker, then the crop app writes its output
		Views.click(create.findViewById(R.id.imageView1));
		// getNextStartedActivityForResult pops the picker's request, which receiveResult then
		// answers with one photo path under SELECTED_PHOTOS.
		Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(java.util.Arrays.asList(png(create, "g.png").getPath()))));
		// The crop request is started only after the picker's result is handled.
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Nothing runs the crop, so the test writes a PNG at the EXTRA_OUTPUT path the screen gave
		// it.
		png(create, ((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		// The result carries no data; the cropped image is the file written just above.
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Views.click(create.findViewById(R.id.button1));
		// The create screen finishes once the submit succeeds.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return create.isFinishing();
			}
		});
		// Looks the group up by name among the member's owned groups; find() fails the test if it
		// is absent.
		Record group = find(get("/BookMis/app/auth/member/group").getRecordList("owners"), "group_name", "新建测试群");
		assertEquals("F12 建的群", group.getString("group_desc"));
		// A nonzero latitude shows that the location awaited at the top was sent with the group.
		assertTrue(group.getDouble("latitude") != 0);
		// The avatar was uploaded and stored under the server's upload path.
		assertTrue(group.getString("group_avatar").startsWith("/files/up/"));

		// the owner's info page: 编辑群资料 -> the editor with the group
		SocialGroupInfoActivity info = open(SocialGroupInfoActivity.class, "_id", group.getString("group_id"));
		waitText(info, "新建测试群");
		Views.click(info.findViewById(R.id.button5));
		SocialGroupEditActivity edit = (SocialGroupEditActivity) next();
		// The editor opens prefilled with the current name.
		assertEquals("新建测试群", ((EditText) edit.findViewById(R.id.editText1)).getText().toString());
		type(edit, R.id.editText1, "改名测试群");
		Views.click(edit.findViewById(R.id.button1));
		// The info page shows the new name after the editor saves.
		waitText(info, "改名测试群");
		// Confirms the rename on the server as well as on screen.
		assertEquals("改名测试群", ((Map<?, ?>) Session.standIn("/BookMis/app/tb/group?group_id=" + group.getString("group_id")).get("info")).get("group_name"));
	}

	@Test
	public void f13_applyToAGroupQuitAnotherAndTheOwnerDismisses() {
		Session.login(PURPLE);
		SocialGroupInfoActivity info = open(SocialGroupInfoActivity.class, "_id", "3402");
		waitText(info, "读书会");
		// The first tap sends an application. The second tap only reports the pending one, so each
		// tap's toast is checked.
		Views.click(info.findViewById(R.id.button2));
		assertEquals("申请已发送，请等待群主同意", ShadowToast.getTextOfLatestToast());
		Views.click(info.findViewById(R.id.button2));
		assertEquals("已申请，请等待群主同意", ShadowToast.getTextOfLatestToast());

		// quit 摄影群: menu 更多 -> 退出 -> confirm
		info = open(SocialGroupInfoActivity.class, "_id", "3403");
		waitText(info, "2人");
		// 群聊 starts the group conversation by a URI and finishes this page, so the page is opened
		// again below.
		Views.click(info.findViewById(R.id.button1)); // 群聊
		assertTrue(shadowOf(info).getNextStartedActivity().getDataString().contains("conversation/group?targetId=3403"));
		assertTrue(info.isFinishing());
		info = open(SocialGroupInfoActivity.class, "_id", "3403");
		waitText(info, "2人");
		// The apply button is hidden for someone who is already a member.
		assertEquals(View.GONE, info.findViewById(R.id.button2).getVisibility());
		menuThenConfirm(info, "退出");
		assertTrue(info.isFinishing());
		// indexOf of -1 means the name is no longer in the member list.
		assertEquals(-1, Session.standIn("/BookMis/app/tb/group/member?group_id=3403").toString().indexOf("活动小紫"));
		// Logs out so that OWNER's login below gets its own session.
		Session.logout();

		// the owner sees the application, and dismisses 旧的群
		Session.login(OWNER);
		// The application sent at the top of this test is now in the owner's 'applies' list.
		assertNotNull(find(get("/BookMis/app/auth/member/group").getRecordList("applies"), "apply_msg", "活动小紫 申请加入 读书会"));
		info = open(SocialGroupInfoActivity.class, "_id", "3404");
		waitText(info, "旧的群");
		menuThenConfirm(info, "解散");
		assertEquals("该群已解散", ShadowToast.getTextOfLatestToast());
		// Asking for the dismissed group 3404 answers with code 0.
		assertEquals(0.0, ((Number) Session.standIn("/BookMis/app/tb/group?group_id=3404").get("code")).doubleValue(), 0);
	}

	@Test
	public void f14_ownerAcceptsAndRejectsApplicationsKicksAMemberAndTheSelectModeReturnsAMember() {
		Session.login(OWNER);
		ShequActivity home = Robolectric.buildActivity(ShequActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.activity_shequ_ctl);
		tabs.getChildAt(3).performClick();
		// Waits for the pending application row; the accept button is found through its parent.
		View apply = waitText(home, "活动小紫 申请加入 周末篮球群");
		// The dot is the second child of the contacts tab.
		View dot = ((ViewGroup) tabs.getChildAt(3)).getChildAt(1); // 联系人's dot while applications wait (event 3700)
		assertEquals(View.VISIBLE, dot.getVisibility());
		// button1 in the row accepts the application.
		Views.click(((View) apply.getParent()).findViewById(R.id.button1));
		assertEquals("已同意入群", ShadowToast.getTextOfLatestToast());
		assertTrue(Session.standIn("/BookMis/app/tb/group/member?group_id=3401").toString().contains("活动小紫"));
		// The row disappears once the list reloads after the accept.
		Waits.until(gone(home, "活动小紫 申请加入 周末篮球群"));
		// a second after the screen's silent login, and again after the IM connection it brings, an
		// event sets this dot too (the IM one hides it when no chat is unread): let both run, so that
		// the reload after the next answer is what the dot shows
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Waits.settle();
		}
		// 拒绝 another application
		Views.click(((View) waitText(home, "联系人小橙 申请加入 摄影群").getParent()).findViewById(R.id.button2));
		assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
		Waits.until(gone(home, "联系人小橙 申请加入 摄影群"));
		// Fetched fresh, so the list reflects the rejection.
		List<Record> applies = get("/BookMis/app/auth/member/group").getRecordList("applies");
		assertTrue(applies.toString().indexOf("联系人小橙") < 0);
		assertEquals(applies.isEmpty() ? View.GONE : View.VISIBLE, dot.getVisibility()); // (F13 may have applied)
		assertTrue(Session.standIn("/BookMis/app/tb/group/member?group_id=3403").toString().indexOf("联系人小橙") < 0);

		// 群资料 -> 群成员: long-press 群友小蓝 -> 确认踢出？
		SocialGroupInfoActivity info = open(SocialGroupInfoActivity.class, "_id", "3401");
		// Three members before the kick.
		waitText(info, "3人");
		// relativeLayout3 opens the member list, which next() builds.
		Views.click(info.findViewById(R.id.relativeLayout3));
		Activity members = next();
		View blue = waitText(members, "群友小蓝");
		// The name's own view is not long-clickable, so climb to the row that is.
		while (!blue.isLongClickable())
			blue = (View) blue.getParent();
		blue.performLongClick();
		// Confirms the kick in the dialog shown last.
		clickDialog("确定");
		Waits.until(gone(members, "群友小蓝"));
		assertTrue(Session.standIn("/BookMis/app/tb/group/member?group_id=3401").toString().indexOf("群友小蓝") < 0);

		// select mode (typing @ in a group chat): a tap returns the member's name (event 3600)
		Picks listener = new Picks();
		EventBus.getDefault().register(listener);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialGroupMemberActivity.class);
			// "_isSelect" puts the member list into select mode for group 3405, owned by 3401.
			intent.putExtra("_id", "3405").putExtra("_owner", "3401").putExtra("_isSelect", true);
			Activity select = Robolectric.buildActivity(SocialGroupMemberActivity.class, intent).setup().get();
			Views.click(waitText(select, "联系人小橙"));
			// Exactly one tap, so exactly one name was picked.
			assertEquals("[联系人小橙]", listener.picked.toString());
			assertTrue(select.isFinishing());
		} finally {
			EventBus.getDefault().unregister(listener);
		}
	}

	@Test
	public void f15_activitiesFilteredByATag() {
		// 同去 from the community home's 首页 (the shop home's navs)
		ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
		Views.click(Views.waitForText(Views.fragment(shequ.getSupportFragmentManager(), HomeFragment.class).getView(), "同去"));
		SocialTongQuActivity list = (SocialTongQuActivity) next();
		waitText(list, "羽毛球约战");
		Views.click(waitText(list, "全部"));
		// Peeked rather than popped, so that next() can still pop the same start and build the tag
		// screen.
		Intent pick = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity tags = next();
		// The list asks for tags with request code 201.
		assertEquals(201, pick.getIntExtra("CODE", 0));
		waitText(tags, "户外").performClick();
		// Tapping a tag finishes the picker at once.
		assertTrue(tags.isFinishing());
		// Robolectric does not deliver results between screens, so the tag screen's result is
		// passed to the list by hand.
		shadowOf(list).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		// The list reloads with only 户外 activities.
		Waits.until(gone(list, "羽毛球约战"));
		waitText(list, "周末爬香山");
		assertNull(Views.find(list.getWindow().getDecorView(), "读书分享会"));
		assertNotNull(Views.find(list.getWindow().getDecorView(), "户外"));
	}

	@Test
	public void f16_createAnActivityWithTwoTagsAThirdIsRefused() {
		Session.login(PURPLE);
		SocialTongQuActivity list = Robolectric.buildActivity(SocialTongQuActivity.class).setup().get();
		waitText(list, "周末爬香山");
		// action_add opens the create screen through next().
		shadowOf(list).clickMenuItem(R.id.action_add);
		SocialHdCreateActivity create = (SocialHdCreateActivity) next();
		type(create, R.id.editText1, "周日合唱");
		// tags: 运动 and 音乐; 美食 is refused
		Views.click(create.findViewById(R.id.textView1));
		// Peeked for the same reason as in F15: next() pops it to build the tag screen.
		Intent pick = shadowOf(create).peekNextStartedActivityForResult().intent;
		Activity tags = next();
		waitText(tags, "运动").performClick();
		waitText(tags, "音乐").performClick();
		// The third tag is refused with a toast and left unchecked.
		android.widget.CheckBox third = (android.widget.CheckBox) waitText(tags, "美食");
		third.performClick();
		assertEquals("最多只能添加2个标签", ShadowToast.getTextOfLatestToast());
		assertTrue(!third.isChecked());
		// action_true confirms the two chosen tags and sets the screen's result.
		shadowOf(tags).clickMenuItem(R.id.action_true);
		shadowOf(create).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		// The chosen tags are joined with commas in the order they were picked.
		assertEquals("运动,音乐", ((android.widget.TextView) create.findViewById(R.id.textView1)).getText().toString());
		type(create, R.id.editText2, "音乐厅");
		// Start time is tomorrow and end time is the day after, so the end sorts after the start
		// in the check at the end.
		pickTime(create, R.id.textView2, 1);
		pickTime(create, R.id.textView3, 2);
		type(create, R.id.editText3, "20");
		type(create, R.id.editText4, "免费");
		type(create, R.id.editText5, "13914000003");
		type(create, R.id.editText6, "一起唱歌");
		// one photo from the picker
		java.io.File photo = png(create, "hd.png");
		ViewGroup photos = (ViewGroup) create.findViewById(R.id.flowLayout1);
		// The flow layout's last child opens the photo picker.
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(java.util.Arrays.asList(photo.getPath()))));
		// After one photo the layout holds two children.
		assertEquals(2, photos.getChildCount());
		Views.click(create.findViewById(R.id.button1));
		// After submit the list shows the new activity.
		waitText(list, "周日合唱");
		Record hd = find(get("/BookMis/app/auth/hd").getRecordList("rows"), "hd_theme", "周日合唱");
		assertEquals("运动,音乐", hd.getString("hd_tag"));
		assertEquals(20, hd.getInt("hd_num_limit"));
		// The one picked photo is stored as a single image path.
		assertEquals(1, hd.getAsList("hd_images", String.class).size());
		assertTrue(hd.getString("hd_end_time").compareTo(hd.getString("hd_start_time")) > 0);
	}

	@Test
	public void f17_signUpTheListShowsTheMemberPastTheLimitRefused() {
		Session.login(PURPLE);
		SocialTongQuActivity list = Robolectric.buildActivity(SocialTongQuActivity.class).setup().get();
		// Opens the 羽毛球约战 detail, whose description shows 双打缺两人.
		Views.click(waitText(list, "羽毛球约战"));
		Activity detail = next();
		waitText(detail, "双打缺两人");
		Views.click(detail.findViewById(R.id.button1));
		// Signs up one person with the sign-up form that button1 opened.
		join(next(), "小紫", "1");
		// relativeLayout6 opens the sign-up list, which now names the member.
		Views.click(detail.findViewById(R.id.relativeLayout6));
		waitText(next(), "活动小紫");
		Session.logout();

		// 2 places, 1 taken: 2 more are refused
		Session.login(ORANGE);
		// The same activity, 3403, is opened straight from its id.
		Activity form = open(SocialHdJoinActivity.class, "hd_id", "3403");
		join(form, "小橙", "2");
		// The refusal names the one remaining place.
		assertNotNull(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "名额不足，只剩1人"));
		// The form stays open after the refusal.
		assertTrue(!form.isFinishing());
		// The refused member was not added to the sign-up list.
		assertEquals(-1, Session.standIn("/BookMis/app/tb/hd/join?hd_id=3403").toString().indexOf("联系人小橙"));
	}

	@Test
	public void f18_myCreatedAndJoinedActivities() {
		Session.login(BLUE);
		// The static type must be set before each build, since newFragment reads it when the
		// screen creates its fragment.
		MyActivities.type = 0;
		Activity created = Robolectric.buildActivity(MyActivities.class).setup().get();
		Views.click(waitText(created, "羽毛球约战"));
		Activity own = next();
		// A created activity opens the owner's screen, while a joined one (below) opens the plain
		// detail screen.
		assertEquals(MemberHdAcitvity.class, own.getClass());
		waitText(own, "双打缺两人");
		Views.click(own.findViewById(R.id.relativeLayout6));
		assertEquals(SocialHdJoinMemberActivity.class, next().getClass());
		// type stays 1 after this test, because it is a static field shared by every build.
		MyActivities.type = 1;
		Activity joined = Robolectric.buildActivity(MyActivities.class).setup().get();
		Views.click(waitText(joined, "周末爬香山"));
		Activity detail = next();
		assertEquals(SocialHdDetailAcitvity.class, detail.getClass());
		waitText(detail, "一起爬山看红叶");
		assertNull(Views.find(joined.getWindow().getDecorView(), "羽毛球约战"));
		// re-created (as on a rotation), the system makes the list anew and it is still the joined one
		ActivityController<MyActivities> rotated = Robolectric.buildActivity(MyActivities.class).setup().recreate();
		waitText(rotated.get(), "周末爬香山");
		assertNull(Views.find(rotated.get().getWindow().getDecorView(), "羽毛球约战"));
	}

	@Test
	public void f19_rewardedQuestionsFilterAndReports() {
		// Built from an explicit Intent for this screen.
		QuestionGiftActivity q = Robolectric.buildActivity(QuestionGiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionGiftActivity.class)).setup().get();
		waitText(q, "有赏答题");
		// the filter: a grade and a subject
		Views.click(q.findViewById(R.id.activity_question_gift_rl_subejct));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Views.click(Views.find(popup, "确定"));
		assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
		Views.find(popup, "初中").performClick();
		Views.find(popup, "数学").performClick();
		Views.click(Views.find(popup, "确定"));
		// The label joins the grade and the subject with •.
		assertEquals("初中•数学", ((android.widget.TextView) q.findViewById(R.id.activity_question_gift_tv_subject)).getText().toString());
		// the menu: 我的求助, 我的回答 (the question report)
		Views.click(q.findViewById(R.id.activity_question_gift_rl_menu));
		// The menu popup's list: item 0 opens 我的求助, item 1 opens the question report.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_popup_lv);
		menu.performItemClick(null, 0, 0);
		assertEquals(MyForHelpActivity.class, next().getClass());
		menu.performItemClick(null, 1, 0);
		Activity report = next();
		// The report opens a reason dialog; confirming echoes the chosen reason in a toast.
		Views.click(report.findViewById(R.id.activity_report_question_tv_show));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Views.find(dialog, "题目重复").performClick();
		Views.click(Views.find(dialog, "确定"));
		assertEquals("选择的举报原因是：题目重复", ShadowToast.getTextOfLatestToast());
		// the answer report
		Activity answer = Robolectric.buildActivity(ReportAnswerActivity.class).setup().get();
		Views.click(answer.findViewById(R.id.activity_report_answer_button));
		dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Views.find(dialog, "答非所问").performClick();
		Views.click(Views.find(dialog, "确定"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("答非所问"));
		// the back key twice leaves
		q.finish();
		assertEquals("再按一次退出布课学堂", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** A host for MemberHuoDongFragment (the code has none): type 0 created, 1 joined. */
	public static class MyActivities extends com.telnonix.app.TelnonixFragmentActivity {
		/**
		 * Read only when newFragment runs: 0 for created activities, 1 for joined ones.
		 */
		static int type;

		@Override
		protected android.support.v4.app.Fragment newFragment() {
			return new com.telnonix.bkxt.fragment.MemberHuoDongFragment(type);
		}
	}

	/** A small PNG file (a picked photo, or the crop's output) at path, or named so in the cache dir. */
	static java.io.File png(Activity a, String path) {
		// A path starting with "/" is used as is, for example the crop's output; any other name
		// goes in the cache dir, for example "g.png".
		java.io.File f = path.startsWith("/") ? new java.io.File(path) : new java.io.File(a.getCacheDir(), path);
		// Creates missing parent directories, such as those of the crop's output path.
		f.getParentFile().mkdirs();
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(f);
			// An empty 8x8 ARGB bitmap is written as PNG; PNG ignores the quality 100.
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (java.io.IOException e) {
			// Fails the test instead of declaring a checked exception on every caller.
			throw new IllegalStateException(e);
		}
		return f;
	}

	/**
	 * Fills the sign-up form with a name, a fixed phone and the number of people, then submits.
	 */
	static void join(Activity form, String name, String num) {
		type(form, R.id.editText1, name);
		type(form, R.id.editText2, "13914000009");
		type(form, R.id.editText3, num);
		Views.click(form.findViewById(R.id.button1));
	}

	/** Taps the time field, takes the date dayOffset days from today and the time picker's time. */
	static void pickTime(Activity a, int id, int dayOffset) {
		Views.click(a.findViewById(id));
		// Tapping the field opens a DatePickerDialog first.
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Calendar rolls the month and year over, so an offset past the month's end still gives a
		// valid date.
		c.add(java.util.Calendar.DAY_OF_MONTH, dayOffset);
		date.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.settle();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.settle();
	}

	/** Keeps the members picked in select mode (event 3600). */
	public static class Picks {
		/**
		 * Filled on the main thread by EventBus, which calls onEventMainThread.
		 */
		final List<Object> picked = new ArrayList<Object>();

		public void onEventMainThread(BurroEvent e) {
			// Other event codes are ignored; 3600 carries the picked member in getAssign().
			if (e.getCode() == 3600)
				picked.add(e.getAssign());
		}
	}

	/**
	 * Returns the view that holds the text, so the caller can click it or climb to its row.
	 */
	static View waitText(Activity a, String text) {
		return Views.waitForText(a.getWindow().getDecorView(), text);
	}

	/**
	 * A condition for Waits.until that becomes true once no view shows the text.
	 */
	static Callable<Boolean> gone(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Views.find(a.getWindow().getDecorView(), text) == null;
			}
		};
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The extras come as key/value pairs: ("_id", "3401") gives one extra. The i + 1 < length
	 * check drops an unpaired last key.
	 */
	static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i + 1 < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		// setup() takes the screen through create, start and resume, so its views exist on return.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Builds the screen that the app started last, from its Intent. */
	@SuppressWarnings("unchecked")
	static Activity next() {
		// This pops the queued start. With nothing queued, intent is null and getComponent throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			// Loads the class named by the Intent's component and builds it with that Intent, so
			// the screen sees the extras it was started with.
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A GET with refresh set, parsed into a Record by Session.request.
	 */
	static Record get(String url) {
		AntsGet get = new AntsGet();
		get.setRefresh(true);
		return Session.request(get, url);
	}

	/**
	 * Returns the first row whose key equals value. value.equals(...) keeps rows that lack the key
	 * from matching.
	 */
	static Record find(List<Record> rows, String key, String value) {
		for (Record r : rows)
			if (value.equals(r.getString(key)))
				return r;
		// Fails the test with the rows it searched, to show what was there.
		throw new AssertionError(value + " not in " + rows);
	}

	static void clickDialog(String text) {
		// Clicks the view with that text in the dialog shown last.
		Dialog d = ShadowDialog.getLatestDialog();
		Views.click(Views.find(d.getWindow().getDecorView(), text));
	}

	/** The group page's menu 更多 -> the one operation -> 确定. */
	static void menuThenConfirm(Activity a, String operation) {
		// action_dissmis opens a dialog whose list holds a single operation.
		shadowOf(a).clickMenuItem(R.id.action_dissmis);
		ListView list = (ListView) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The adapter builds the first item's view so its text can be compared before it is
		// clicked.
		assertEquals(operation, ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		list.performItemClick(null, 0, 0);
		clickDialog("确定");
	}

	/**
	 * Depth-first and pre-order: returns v itself if it matches, otherwise the first match among
	 * its children in order, or null.
	 */
	static View first(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = first(((ViewGroup) v).getChildAt(i), type);
				if (r != null)
					return r;
			}
		return null;
	}
}
