/*
 * Drives the student app under Robolectric through its course flows, clicking real views and
 * checking toasts, dialogs, started intents, balances and what Session.standIn returns for server
 * paths. Each test logs in through Session, then opens MainActivity's 课程 tab or the 我 page through
 * the static helpers at the bottom. The helpers hold no fields. courses() and myComments() build a
 * new activity on each call, so a second call loads its lists afresh and can show a change made
 * earlier in the test. guest() logs out after every test, so each test begins without a member.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.bkxt.fragment.MyDpjFragment;
import com.telnonix.bkxt.fragment.MyDqrFragment;
import com.telnonix.bkxt.fragment.MyDskFragment;
import com.telnonix.bkxt.fragment.MyYwcFragment;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.bkxt.ext.MessageFragment;
import com.telnonix.bkxt.fragment.StuBadCommentFragment;
import com.telnonix.bkxt.fragment.StuBestCommentFragment;
import com.telnonix.bkxt.fragment.StuCourseFragment;
import com.telnonix.bkxt.fragment.StuCoursePagerFragment;
import com.telnonix.bkxt.fragment.StuMyDpjFragment;
import com.telnonix.bkxt.fragment.StuMyDqrFragment;
import com.telnonix.bkxt.fragment.StuMyDskFragment;
import com.telnonix.bkxt.fragment.StuMyYwcFragment;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The student's courses (C1-C8): lists by state, start request, cancel, end, comment, tip, complaint, own comments. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class StudentCourseTest extends AppTest {

	/**
	 * STUDENT is the account whose courses are changed by the action tests. LISTS is logged in
	 * only by c1 and c6, which read its four state lists without changing them.
	 */
	static final String STUDENT = "13909000001", LISTS = "13909000003";

	/**
	 * Runs after every test, so a test that ends logged in, or midway through switching accounts
	 * as c3 does, leaves no member for the next test.
	 */
	@After
	public void guest() {
		Session.logout();
	}

	@Test
	public void c1_fourListsShowTheStudentsCoursesByState() throws Exception {
		Session.login(LISTS);
		MainActivity main = courses();
		View pager = pager(main, false).getView();
		// Each pair holds a tab title and a subject that must appear in that tab's list. Index i
		// lines up with the fragment class at the same index in lists.
		String[][] states = { { "待上课", "物理" }, { "待确认", "化学" }, { "待评价", "生物" }, { "已完成", "地理" } };
		Class<?>[] lists = { MyDskFragment.class, MyDqrFragment.class, MyDpjFragment.class, MyYwcFragment.class };
		TabLayout tabs = (TabLayout) pager.findViewById(R.id.fragment_teacher_orders_tab);
		for (int i = 0; i < states.length; i++) {
			assertEquals(states[i][0], tabs.getTabAt(i).getText());
			// The cast from Class<?> is unchecked, which the class-level @SuppressWarnings covers.
			see(tab(main, false, i, (Class<? extends Fragment>) lists[i]), states[i][1]);
		}
		// the 已完成 row opens its detail
		Views.click(Views.find(pager, "地理"));
		// next is inherited from AppTest. Here it yields the activity started by the row click,
		// cast to the detail type expected for a 已完成 course.
		Activity detail = next(StuOneYwcCourseDetailActivity.class);
		Views.waitForText(detail.getWindow().getDecorView(), "周老师");
	}

	@Test
	public void c2_startRequestNotifiesTheTeacherAndCancelWithAReasonRemovesTheCourse() throws Exception {
		Session.login(STUDENT);
		MainActivity main = courses();
		// The 待上课 list is found by its class, with no tab selected, so it is the page the 课程 tab
		// shows first.
		View list = Views.fragment(main.getSupportFragmentManager(), MyDskFragment.class).getView();
		see(list, "语文");
		// Searching inside row(list, "语文") clicks the 请求开课 button of that course's row, not the
		// button of some other row with the same label.
		Views.click(Views.find(row(list, "语文"), "请求开课"));
		assertEquals("您的开课请求已经成功发送给老师，老师会尽快开始上课", ShadowToast.getTextOfLatestToast());
		// The server's push log for member 2902 must hold the start message. 2902 is also the
		// targetId that the 留言 link carries below.
		assertTrue(Session.standIn("/BookMis/app/pusher/logmix?member_id=2902").toString().contains("小九购买您的\"初三语文\"课程已请求开课"));

		// the 英语 course: its detail, the teacher's phone, cancel (a reason is needed)
		double rmb = rmb();
		Views.click(Views.find(list, "英语"));
		Activity detail = next(StuOneCourseDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "周老师");
		Views.click(Views.find(screen, "电话"));
		// The phone button starts an intent whose data is the tel: URI of the teacher's number.
		assertEquals("tel:13909000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		Views.click(Views.find(screen, "留言"));
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("targetId=2902"));
		Views.click(Views.find(screen, "联系客服"));
		// The service dialog appears asynchronously, so the wait needs both a dialog and the item
		// inside it before pick() can climb to its ListView.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线客服小布") != null);
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线客服小布");
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("targetId=3201"));
		Views.click(Views.find(screen, "取消课程"));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Confirming before a reason is chosen must be refused with a toast. The same dialog is
		// then reused.
		Views.click(Views.find(dialog, "确定"));
		assertEquals("请选择取消的原因！", ShadowToast.getTextOfLatestToast());
		Views.find(dialog, "老师联系不上").performClick();
		Views.click(Views.find(dialog, "确定"));
		// Finishing the detail activity marks the cancel as done. The checks after it rely on the
		// server already having applied it.
		Waits.until(() -> detail.isFinishing());
		see(list, "语文");
		// The server's 待上课 list for the student no longer holds 英语.
		assertFalse(stored("待上课").contains("英语"));
		// A new MainActivity reloads its lists, so the course must be gone from fresh data too,
		// not just from the old screen.
		View again = tab(courses(), false, 0, MyDskFragment.class);
		see(again, "语文");
		assertEquals(null, Views.find(again, "英语"));
		// Cancelling refunds 100 to the cash balance. The 0.001 delta absorbs double rounding.
		assertEquals(rmb + 100, rmb(), 0.001);
	}

	@Test
	public void c3_confirmingTheEndSettlesTheChargeAndMovesTheCourseToBeRated() throws Exception {
		// The teacher's balance is read first under the teacher's account, and only then does the
		// test switch to the student.
		Session.login("13909000002");
		double teacher = rmb();
		Session.logout();
		Session.login(STUDENT);
		double student = rmb();
		MainActivity main = courses();
		View list = tab(main, false, 1, MyDqrFragment.class);
		Views.click(see(list, "数学"));
		Activity detail = next(StuOneDqrCourseDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "周老师");
		// 90 minutes of a 2-hour course of 200 yuan, ended by the teacher: 150 charged, 50 back
		Views.click(Views.find(screen, "确认结课"));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The dialog's three fields joined by spaces must read 60, 150 and 50. The charge of 150
		// plus the 50 returned gives the 200 price.
		assertEquals("60 150 50", text(dialog, R.id.dialog_stu_two_view_tv_goingTime) + " " + text(dialog, R.id.dialog_stu_two_view_tv_coursePrice)
				+ " " + text(dialog, R.id.dialog_stu_two_view_tv_shengyuPrice));
		Views.click(Views.find(dialog, "确定"));
		Waits.until(() -> "课程已结束".equals(ShadowToast.getTextOfLatestToast()));
		// The student gets back the 50 shown as the remainder.
		assertEquals(student + 50, rmb(), 0.001);
		// the course waits for the comment now, and the teacher got the charge
		assertFalse(stored("待确认").contains("数学"));
		// The course now shows under tab 2 (待评价) of a freshly built activity.
		see(tab(courses(), false, 2, MyDpjFragment.class), "数学");
		Session.logout();
		Session.login("13909000002");
		// The teacher's balance rises by the 150 charged, so the whole 200 is accounted for
		// between the two accounts.
		assertEquals(teacher + 150, rmb(), 0.001);
	}

	@Test
	public void c3_aTrialEndedWithinFiveMinutesIsFree() throws Exception {
		Session.standIn("/Seqi/teacherstutasdianji.ohtml?id=2907"); // the teacher starts it now
		Session.login(STUDENT);
		double student = rmb();
		View list = tab(courses(), false, 1, MyDqrFragment.class);
		see(list, "化学");
		Views.click(Views.find(row(list, "化学"), "结束试听"));
		// The wait keys on the confirm view existing, because a dialog shown earlier could still
		// be the latest one.
		Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_stu_one_view_tv_sure) != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Ended that early, the trial costs 0 and the full 100 is the remainder.
		assertEquals("0 100", text(dialog, R.id.dialog_stu_one_view_tv_coursePrice) + " " + text(dialog, R.id.dialog_stu_one_view_tv_shengyuPrice));
		Views.click(dialog.findViewById(R.id.dialog_stu_one_view_tv_sure));
		Waits.until(() -> "课程已结束".equals(ShadowToast.getTextOfLatestToast()));
		// The whole 100 returns to the student's cash balance.
		assertEquals(student + 100, rmb(), 0.001);
		assertTrue(stored("待评价").contains("化学"));
	}

	@Test
	public void c4_aCommentCompletesTheCourseAndATipPaysTheTeacherInQibi() throws Exception {
		Session.login(STUDENT);
		MainActivity main = courses();
		View list = tab(main, false, 2, MyDpjFragment.class);
		see(list, "历史");
		Views.click(Views.find(row(list, "历史"), "去评价"));
		Activity send = next(SendCommentActivity.class);
		View screen = send.getWindow().getDecorView();
		Views.waitForText(screen, "周老师");
		((EditText) send.findViewById(R.id.activity_send_comment_et_content)).setText("讲得清楚，例题很多");
		// Sending with text but no grade must be refused with a toast before any request is made.
		Views.click(send.findViewById(R.id.activity_send_comment_tv_expressed_comment));
		assertEquals("请选择评价的等级", ShadowToast.getTextOfLatestToast());
		Views.find(screen, "好评").performClick();
		Views.click(send.findViewById(R.id.activity_send_comment_tv_expressed_comment));
		Waits.until(() -> send.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The course leaves the server's 待评价 list and appears under tab 3 of a fresh activity.
		assertFalse(stored("待评价").contains("历史"));
		see(tab(courses(), false, 3, MyYwcFragment.class), "历史");
		// The grade is URL-encoded as UTF-8 because it is sent in the query string. The teacher's
		// 好评 comments must include the new text.
		assertTrue(Session.standIn("/Seqi/teacher_pingjiaselect.ohtml?idseqi_pingjia=2902&pingjiagrade=" + URLEncoder.encode("好评", "UTF-8")).toString()
				.contains("讲得清楚，例题很多"));

		// 打赏 on a finished course (多人团 lists): a gift of 10 奇币 out of 40, then one of 100 is too dear
		Views.click(Views.find(main.findViewById(R.id.activity_main_toolbar), "多人团"));
		// After the toolbar switch, the 多人团 pager (more = true) supplies the 已完成 list.
		View done = tab(main, true, 3, StuMyYwcFragment.class);
		see(done, "政治");
		Views.click(Views.find(row(done, "政治"), "打赏"));
		Activity reward = next(MyRewardActivity.class);
		Views.waitForText(reward.getWindow().getDecorView(), "周老师");
		double gold = gold();
		// Each entry pairs the dialog item to pick with the toast expected after it.
		String[][] gifts = { { "鲜花 10奇币", "赠送成功" }, { "奖杯 100奇币", "奇币不足" } };
		// gift is final so the wait lambdas can capture it.
		for (final String[] gift : gifts) {
			Views.click(Views.find(reward.getWindow().getDecorView(), "打赏"));
			Waits.until(() -> Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gift[0]) != null);
			pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gift[0]);
			// Waiting on the exact toast ties each round to its own result before the next 打赏
			// click.
			Waits.until(() -> gift[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// Only the first gift is charged. The refused 100 gift leaves the balance unchanged, so
		// the net change is 10.
		assertEquals(gold - 10, gold(), 0.001);
	}

	@Test
	public void c5_aComplaintIsStoredWithItsReasonAndPhoto() throws Exception {
		Session.login(STUDENT);
		MainActivity main = courses();
		View list = tab(main, false, 3, MyYwcFragment.class);
		Views.click(see(list, "政治"));
		Activity detail = next(StuOneYwcCourseDetailActivity.class);
		Views.waitForText(detail.getWindow().getDecorView(), "周老师");
		Views.click(Views.find(detail.getWindow().getDecorView(), "投诉"));
		final Activity complain = next(StudentComplainActvity.class);
		View screen = complain.getWindow().getDecorView();
		Views.waitForText(screen, "周老师");
		((EditText) complain.findViewById(R.id.activity_student_complain_et_content)).setText("迟到了二十分钟");
		// Submitting with text but no reason is refused in the app with a toast.
		Views.click(complain.findViewById(R.id.activity_student_complain_bt_submit));
		assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
		// the server refuses one without a reason too
		assertTrue(Session.standIn("/Seqi/submit_Complain_information.ohtml?id=2905&studentid=2901").toString().contains("请选择投诉原因"));

		Views.find(screen, "老师迟到或缺课").performClick();
		// Tapping add starts a picker for result. The test skips the picker and hands back a
		// result itself.
		Views.click(complain.findViewById(R.id.activity_student_complain_iv_add));
		Intent picker = shadowOf(complain).getNextStartedActivityForResult().intent;
		// The result carries SELECTED_PHOTOS, a list holding the absolute path of a local image
		// file, as the complaint screen reads it.
		Intent photos = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
				new ArrayList<String>(Arrays.asList(new File("stubs/server/files/avatar_blue.png").getAbsolutePath())));
		shadowOf(complain).receiveResult(picker, Activity.RESULT_OK, photos);
		Views.click(complain.findViewById(R.id.activity_student_complain_bt_submit));
		Waits.until(() -> complain.isFinishing());
		assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		// The stored complaint is read back from the server's complain map for course 2905.
		Map<String, Object> stored = (Map<String, Object>) Session.standIn("/Seqi/open_Complain_before.ohtml?id=2905").get("complain");
		// liyou holds the chosen reason and content holds the typed text.
		assertEquals("老师迟到或缺课 迟到了二十分钟", stored.get("liyou") + " " + stored.get("content"));
		// The photo was uploaded, since its stored path lies under /files/up/ and not at the local
		// file path.
		assertTrue(String.valueOf(stored.get("images")).startsWith("/files/up/"));
	}

	@Test
	public void c6_groupCourseListsAndDetail() throws Exception {
		Session.login(LISTS);
		MainActivity main = courses();
		Views.click(Views.find(main.findViewById(R.id.activity_main_toolbar), "多人团"));
		StuCoursePagerFragment more = pager(main, true);
		String[] subjects = { "物理", "化学", "生物", "地理" };
		Class<?>[] lists = { StuMyDskFragment.class, StuMyDqrFragment.class, StuMyDpjFragment.class, StuMyYwcFragment.class };
		// Walking from tab 3 down to tab 0 leaves the first tab, which lists 物理, selected before
		// the click below.
		for (int i = subjects.length - 1; i >= 0; i--)
			see(tab(main, true, i, (Class<? extends Fragment>) lists[i]), subjects[i]);
		Views.click(Views.find(more.getView(), "物理"));
		Activity detail = next(StuMoreCourseDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "老师在积极备课中");
		// The name, subject and 报名 count fields joined by spaces. The count of 1 is the number the
		// detail shows for this course.
		assertEquals("周老师 物理 1", text(screen, R.id.activity_stu_more_course_detail_tv_name) + " "
				+ text(screen, R.id.activity_stu_more_course_detail_tv_subject) + " " + text(screen, R.id.activity_stu_more_course_detail_tv_baoming));
	}

	@Test
	public void c7_myCommentsByGradeAndAnEditChangesTheStoredComment() throws Exception {
		Session.login(STUDENT);
		PersonalRatedActivity rated = myComments();
		View screen = rated.getWindow().getDecorView();
		TabLayout tabs = (TabLayout) rated.findViewById(R.id.activity_personal_rated_tablayout);
		// The counts in the tab titles show that one comment exists under 很好 and one under 差.
		assertEquals("很好(1)", tabs.getTabAt(0).getText());
		assertEquals("差(1)", tabs.getTabAt(3).getText());
		tabs.getTabAt(3).select();
		View list = Views.fragment(rated.getSupportFragmentManager(), StuBadCommentFragment.class).getView();
		see(list, "这节课有点赶");
		// 修改 is searched inside the row of that comment, so the edit opens for this comment only.
		Views.click(Views.find(row(list, "这节课有点赶"), "修改"));
		final Activity edit = next(UpdateCommentActivity.class);
		EditText text = (EditText) edit.findViewById(R.id.activity_send_comment_et_content);
		// The edit screen arrives filled with the current text.
		assertEquals("这节课有点赶", text.getText().toString());
		text.setText("节奏有点快，不过讲解清楚");
		Views.find(edit.getWindow().getDecorView(), "中评").performClick();
		Views.click(edit.findViewById(R.id.activity_send_comment_tv_expressed_comment));
		Waits.until(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The edited text is now filed under 中评 on the server.
		assertTrue(Session.standIn("/Seqi/evaluateinquirestudent1.ohtml?buyid=2901&pingjiagrade=" + URLEncoder.encode("中评", "UTF-8")).toString()
				.contains("节奏有点快，不过讲解清楚"));
		Map<String, Object> counts = (Map<String, Object>) Session.standIn("/Seqi/student_pingjiaamount.ohtml?member_id=2901").get("rows");
		// Moving the comment from 差 to 中 leaves 差 at 0 and 中 at 1.
		assertEquals("0 1", counts.get("差") + " " + counts.get("中"));
	}

	@Test
	public void c8_aFollowUpCommentShowsInTheDetail() throws Exception {
		Session.login(STUDENT);
		PersonalRatedActivity rated = myComments();
		View list = Views.fragment(rated.getSupportFragmentManager(), StuBestCommentFragment.class).getView();
		see(list, "周老师讲得很好，条理清楚");
		Views.click(Views.find(row(list, "周老师讲得很好，条理清楚"), "追加评价"));
		Activity detail = next(CommentDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "周老师讲得很好，条理清楚");
		// The follow-up input lives in a MessageFragment inside the detail. Its field and send
		// button are editText1 and button3.
		View bar = Views.fragment(((FragmentActivity) detail).getSupportFragmentManager(), MessageFragment.class).getView();
		((EditText) bar.findViewById(R.id.editText1)).setText("作业也批改得很认真");
		Views.click(bar.findViewById(R.id.button3));
		// The detail must show the follow-up text before the toast is checked.
		Views.waitForText(screen, "作业也批改得很认真");
		assertEquals("追加评价成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/**
	 * Waits for the list to show the text. A first load can fail on a loaded machine (the list then shows its empty
	 * text): the list is pulled to refresh then, as its user would, up to three times.
	 */
	static View see(View list, String text) {
		// Each of the three rounds polls for up to 10 seconds. After a miss it refreshes the list,
		// so the worst case is about 30 seconds before the last wait.
		for (int tries = 0; tries < 3; tries++) {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				Waits.settle();
				// The found view is returned so that callers can click it directly.
				if (Views.find(list, text) != null)
					return Views.find(list, text);
			}
			((GetAdapter) recycler(list).getAdapter()).onRefresh();
		}
		// After three misses, Views.waitForText makes the final attempt, and its result or failure
		// is what the caller gets.
		return Views.waitForText(list, text);
	}

	/**
	 * Depth-first search that returns the first RecyclerView met in pre-order, or null if the
	 * subtree has none. A matching child is searched twice, once to test and once to return.
	 */
	static RecyclerView recycler(View v) {
		if (v instanceof RecyclerView)
			return (RecyclerView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (recycler(((ViewGroup) v).getChildAt(i)) != null)
				return recycler(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** 我 -> 给老师的评价. */
	static PersonalRatedActivity myComments() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "我"));
		Views.click(Views.waitForText(main.getWindow().getDecorView(), "给老师的评价"));
		PersonalRatedActivity rated = next(PersonalRatedActivity.class);
		Views.waitForText(rated.getWindow().getDecorView(), "很好(1)");
		return rated;
	}

	/** The one-to-one (more = false) or 多人团 pages of the 课程 tab. */
	static StuCoursePagerFragment pager(MainActivity main, boolean more) {
		// Scans the child fragments of StuCourseFragment. The page is chosen by its _more
		// argument, and null is returned if none matches.
		for (Fragment f : Views.fragment(main.getSupportFragmentManager(), StuCourseFragment.class).getChildFragmentManager().getFragments())
			if (f.getArguments().getBoolean("_more") == more)
				return (StuCoursePagerFragment) f;
		return null;
	}

	/** The list of a state tab (0 待上课 .. 3 已完成) of the one-to-one or 多人团 pages. */
	static View tab(MainActivity main, boolean more, int i, Class<? extends Fragment> type) {
		// The tab is selected before the lookup, and the list fragment is then found by its class
		// in that pager's own child fragment manager.
		StuCoursePagerFragment pager = pager(main, more);
		((TabLayout) pager.getView().findViewById(R.id.fragment_teacher_orders_tab)).getTabAt(i).select();
		return Views.fragment(pager.getChildFragmentManager(), type).getView();
	}

	/** The student's courses of a state as the stand-in has them now. */
	static String stored(String state) throws Exception {
		// The query holds the state URL-encoded as UTF-8. Callers check for a subject with
		// contains on the whole response text.
		return Session.standIn("/Seqi/student_yiduiyi_subjectselect.ohtml?studentid=2901&status1=" + URLEncoder.encode(state, "UTF-8")).toString();
	}

	/** Taps the item of a list dialog that shows the text. */
	static void pick(View dialog, String text) {
		// Climbs from the matching text view to the direct child of the ListView, because
		// performItemClick needs that item view and its position in the list.
		View v = Views.find(dialog, text);
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		ListView list = (ListView) v.getParent();
		list.performItemClick(v, list.getPositionForView(v), 0);
		// Settling lets the click's work run before the caller checks its effect.
		Waits.settle();
	}

	/**
	 * The view with that id must be a TextView, or the cast fails.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The 奇币 balance, read as member_gold from the logged-in member's info record. c4 compares it
	 * before and after tipping.
	 */
	static double gold() {
		return Session.member().getRecord("info").getDouble("member_gold");
	}

	/** The logged-in member's cash balance. */
	static double rmb() {
		// Read as member_rmb from the same info record that gold() uses.
		return Session.member().getRecord("info").getDouble("member_rmb");
	}

	/** The list row (a child of the RecyclerView) that shows the text. */
	static View row(View list, String text) {
		// Climbing to the direct child of the RecyclerView scopes later searches to one row. The
		// text must be shown, or v is null.
		View v = Views.find(list, text);
		while (!(v.getParent() instanceof RecyclerView))
			v = (View) v.getParent();
		return v;
	}

	/** The student home's 课程 tab. */
	static MainActivity courses() {
		// setup() takes the activity through create, start, resume and visible, and then the 课程
		// tab in activity_main_ctl is tapped.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "课程"));
		return main;
	}
}
