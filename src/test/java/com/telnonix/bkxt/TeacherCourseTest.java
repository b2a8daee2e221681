/*
 * Robolectric tests of the teacher's lessons, orders, received comments, gifts and purse. Most
 * tests start from home(), which logs in as TEACHER through Session.login and builds
 * TeacherMainActivity. Each following screen is reached by tapping and then calling next, which
 * builds whatever activity the last tap started. The test then checks the outcome on screen,
 * through toasts and dialogs, and through reads of the records: lesson, order, rows, memberOf,
 * rmbOf and pushesOf all look up a path through Session.standIn. logout() runs after each test.
 * The tall screen qualifier lets every row of a list be laid out, so row() can find text anywhere
 * in a RecyclerView.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.bkxt.fragment.MyBestRatedFragment;
import com.telnonix.bkxt.fragment.MyGoodRatedFragment;
import com.telnonix.bkxt.fragment.MyTeacherDqrFragment;
import com.telnonix.bkxt.fragment.OneAllOrdersFragment;
import com.telnonix.bkxt.fragment.OneDfkOrdersFragment;
import com.telnonix.bkxt.fragment.OneYfkOrdersFragment;
import com.telnonix.bkxt.fragment.MyTeacherDskFragment;
import com.telnonix.bkxt.fragment.OneCourseFragment;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** D9-D14: the teacher's bookings, starting and ending lessons, orders, comments received, purse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp") // tall enough for all of a list's rows to be laid out
public class TeacherCourseTest extends AppTest {

	/**
	 * The teacher account used by home() and by test d13's gift, and also typed as the Alipay
	 * phone in the withdrawal form.
	 */
	static final String TEACHER = "13911000001"; // 赵老师 (member 3101); student 小刚 is member 3102

	@After
	public void logout() {
		Session.logout();
	}

	@Test
	public void d9_bookedLessonShowsUnder待上课DetailCancelsAndConfirmingStartsIt() throws Exception {
		// the student books the teacher's course (BookingApi, as the student's screens send it)
		String booked = (String) Session.standIn("/Seqi/indentadds.ohtml?studentid=3102&teacherid=3101&subject_id=3101&shangkeway=QQ"
				+ "&studentaccountname=311002&hour=1").get("id");
		TeacherMainActivity home = courseTab();
		Fragment dsk = Views.fragment(home.getSupportFragmentManager(), MyTeacherDskFragment.class);
		assertNotNull(Views.find(row(dsk.getView(), (String) lesson(booked).get("subject_time")), "确认开课"));

		// the row opens the detail: student, subject, way, time; 取消课程 cancels the lesson
		Views.click(row(dsk.getView(), "2024-07-02 19:00:00"));
		// The row's click started the detail activity, and next builds that activity from the
		// started intent.
		Activity detail = next(home);
		Views.waitForText(detail.getWindow().getDecorView(), "小刚");
		String shown = Views.texts(detail.getWindow().getDecorView(), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("化学") && shown.contains("YY") && shown.contains("07-02 19:00:00") && shown.contains("待上课"));
		Views.click(Views.find(detail.getWindow().getDecorView(), "取消课程"));
		// Cancelling finishes the detail screen. The lesson behind the clicked row, 3103, is then
		// stored as 已取消.
		assertTrue(detail.isFinishing());
		assertEquals("已取消", lesson("3103").get("status1"));

		// 确认开课: the lesson runs, the student is told, the 待确认 tab shows it
		Views.click(Views.find(row(dsk.getView(), "2024-07-01 19:00:00"), "确认开课"));
		// Confirming a different row gives this toast, marks lesson 3101 as 待确认 and sends a push
		// to the student, member 3102.
		assertEquals("课程开始，请去上课", ShadowToast.getTextOfLatestToast());
		assertEquals("待确认", lesson("3101").get("status1"));
		// pushesOf is the push log rows turned into one string, so contains matches the pushed
		// text anywhere in that list.
		assertTrue(pushesOf("3102").contains("确认了07月01日\"初三•物理\"课程"));
		final ViewPager pager = (ViewPager) Views.fragment(home.getSupportFragmentManager(), OneCourseFragment.class).getView()
				.findViewById(R.id.fragment_one_course_vp);
		// After confirming, the course pager moves to page 1, the 待确认 list, on its own; the test
		// waits for that switch.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getCurrentItem() == 1;
			}
		});
		View dqr = Views.fragment(home.getSupportFragmentManager(), MyTeacherDqrFragment.class).getView();
		assertNotNull(Views.find(row(dqr, "2024-07-01 19:00:00"), "结束课程"));
	}

	@Test
	public void d10_endingARunningLessonPutsItUnderTheStudents待确认() throws Exception {
		TeacherMainActivity home = courseTab();
		((View) Views.find(home.findViewById(R.id.fragment_one_course_tab), "待确认").getParent()).performClick();
		// The tab is clicked through its label's parent view, and its fragment is then found by
		// class.
		View dqr = Views.fragment(home.getSupportFragmentManager(), MyTeacherDqrFragment.class).getView();

		// the row (running for over an hour) opens the detail; its 结束课程 shows minutes and fee, 确定 ends it
		Views.click(row(dqr, "2024-06-20 19:00:00"));
		Activity detail = next(home);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "小刚");
		assertNotNull(Views.find(screen, "请您结束课程，学生确认后可获得评价及礼物"));
		Views.click(Views.find(screen, "结束课程"));
		// The end-lesson confirmation is the latest dialog shown, and its minutes and fee are
		// found as separate texts.
		Dialog end = ShadowDialog.getLatestDialog();
		View dialog = end.getWindow().getDecorView();
		assertNotNull(Views.find(dialog, "60"));
		assertNotNull(Views.find(dialog, "120"));
		Views.click(Views.find(dialog, "确定"));
		assertEquals("课程已结束", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		// the student's 待确认 list has it, ended by the teacher, and the student was asked to confirm and pay
		Map<String, Object> mine = null;
		// The status goes into the query URL-encoded as UTF-8 because it is Chinese. The loop
		// keeps the last row whose id is 3102; if no row matches, mine stays null and the next
		// line throws a NullPointerException.
		for (Map<String, Object> r : rows("/Seqi/student_yiduiyi_subjectselect.ohtml?studentid=3102&status1=" + URLEncoder.encode("待确认", "UTF-8")))
			if ("3102".equals(r.get("id")))
				mine = r;
		assertEquals("课程已结束", mine.get("teachercurrent"));
		assertTrue(pushesOf("3102").contains("物理\"课程上完了"));
	}

	@Test
	public void d11_groupClassPagesShowTheirNoticeAndAGroupCourseOpensInItsDetail() throws Exception {
		// the 多人团 segment of the 课程 tab and of the orders, as the code has them
		TeacherMainActivity home = courseTab();
		// The 多人团 segment sits in the home toolbar.
		Views.click(Views.find(home.findViewById(R.id.activity_teacher_main_toolbar), "多人团"));
		assertNotNull(Views.waitForText(home.getWindow().getDecorView(), "功能升级中，请期待~~"));
		// home() logs in again and builds a new TeacherMainActivity, and the orders screen is
		// opened from that one.
		home = home();
		Views.click(Views.find(home.getWindow().getDecorView(), "订单"));
		Activity orders = next(home);
		Views.click(Views.find(orders.getWindow().getDecorView(), "多人团"));
		assertNotNull(Views.waitForText(orders.getWindow().getDecorView(), "功能升级中，请期待~~"));

		// a group course, opened as openTeacherMoreCourseDetail opens it from its list row
		Map<String, Object> course = rows("/Seqi/teacher_yiduiduo_subjectselect.ohtml?teacherid=3101&status1=" + URLEncoder.encode("待上课", "UTF-8")).get(0);
		// Builds the intent by hand with the extras id and teachercurrent, taken from the first
		// 待上课 group course.
		Intent intent = new Intent().putExtra("id", (String) course.get("id")).putExtra("teachercurrent", (String) course.get("teachercurrent"));
		Activity detail = Robolectric.buildActivity(MoreCourseDetailActivity.class, intent).setup().get();
		Views.waitForText(detail.getWindow().getDecorView(), "2024-07-05 19:00:00");
		String shown = Views.texts(detail.getWindow().getDecorView(), new StringBuilder()).toString();
		// Each value only has to appear somewhere in the concatenated screen text.
		for (String value : new String[] { "待上课", "初三", "物理", "YY", "多人团", "4" })
			assertTrue(value + " in " + shown, shown.contains(value));
	}

	@Test
	public void d12_ordersListedByPaymentAndCancelledWithAReasonForBothSides() throws Exception {
		TeacherMainActivity home = home();
		Views.click(Views.find(home.getWindow().getDecorView(), "订单"));
		TeacherOrdersActivity orders = (TeacherOrdersActivity) next(home);
		View unpaid = Views.fragment(orders.getSupportFragmentManager(), OneDfkOrdersFragment.class).getView();
		// The unpaid tab shows order 3104's row and no 已付款 text anywhere.
		assertNotNull(row(unpaid, "2024-06-27 08:00:00")); // 3104, 待付款
		assertEquals(null, Views.find(unpaid, "已付款"));
		((View) Views.find(orders.findViewById(R.id.fragment_teacher_orders_tab), "全部订单").getParent()).performClick();
		View all = Views.fragment(orders.getSupportFragmentManager(), OneAllOrdersFragment.class).getView();
		// The all-orders tab also lists completed orders, shown with 已完成 in their row.
		assertNotNull(Views.find(row(all, "2024-06-05 08:00:00"), "已完成"));
		((View) Views.find(orders.findViewById(R.id.fragment_teacher_orders_tab), "已付款订单").getParent()).performClick();
		View paid = Views.fragment(orders.getSupportFragmentManager(), OneYfkOrdersFragment.class).getView();

		// the paid order's detail: the student's WeChat and the lesson time
		Views.click(row(paid, "2024-06-28 08:00:00"));
		Activity detail = next(orders);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "xiaogang_wx");
		assertNotNull(Views.find(screen, "微信号"));
		assertNotNull(Views.find(screen, "2024-07-04 19:00:00"));
		// The student's balance is read before cancelling, so the refund can be checked as a
		// difference.
		double balance = rmbOf("3102");

		// 取消订单 with no reason is refused; with one, the order and its lesson are cancelled and the cost goes back
		Views.click(Views.find(screen, "取消订单"));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// 确定 with no reason chosen does nothing, and order 3105 stays 已付款.
		Views.click(Views.find(dialog, "确定"));
		assertEquals("已付款", order("3105").get("status"));
		// Selecting a reason by a direct performClick makes the second 确定 go through.
		Views.find(dialog, "学生联系不上").performClick();
		Views.click(Views.find(dialog, "确定"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals("已取消", order("3105").get("status"));
		assertEquals("学生联系不上", lesson("3105").get("liyou"));
		assertEquals("已取消", lesson("3105").get("status1"));
		// The 120 cost returns to the student's member_rmb. The 0.001 tolerance absorbs double
		// rounding.
		assertEquals(balance + 120, rmbOf("3102"), 0.001);
		assertTrue(pushesOf("3102").contains("老师取消了\"初三物理冲刺\"课程"));
		assertTrue(pushesOf("3101").contains("你已取消了小刚（电话：13911000002）的\"初三物理冲刺\"课程"));
		// Waiting for another paid row proves the list has reloaded before the cancelled row's
		// absence is checked; Views.find does not wait.
		Views.waitForText(paid, "2024-06-25 08:00:00"); // the list reloaded without it
		assertEquals(null, Views.find(paid, "2024-06-28 08:00:00"));
	}

	@Test
	public void d13_aStudentsCommentShowsByGradeAndTheTeachersReplyInItsDetail() throws Exception {
		TeacherMainActivity home = home();
		Views.click(Views.find(home.findViewById(R.id.activity_teacher_main_ctl), "我"));
		Views.click(Views.waitForText(home.getWindow().getDecorView(), "收到的评价"));
		ReceivedCommentActivity received = (ReceivedCommentActivity) next(home);
		// The tab label carries its count, so 好(1) shows the one comment filed under that grade,
		// and 很好(0) shows the empty one.
		View tab = Views.waitForText(received.getWindow().getDecorView(), "好(1)"); // the student's comment counted under its grade
		assertNotNull(Views.find(received.getWindow().getDecorView(), "很好(0)"));
		((View) tab.getParent()).performClick();
		View comment = row(Views.fragment(received.getSupportFragmentManager(), MyGoodRatedFragment.class).getView(), "讲得清楚，例题很多。");
		// The same comment text must be absent from the best-rated fragment, so it is filed under
		// one grade only.
		assertEquals(null, Views.find(Views.fragment(received.getSupportFragmentManager(), MyBestRatedFragment.class).getView(), "讲得清楚，例题很多。"));

		// 回复 opens the detail with the input; a blank reply is refused, a reply shows under the comment
		Views.click(Views.find(comment, "回复"));
		Activity detail = next(received);
		Views.waitForText(detail.getWindow().getDecorView(), "讲得清楚，例题很多。");
		EditText input = (EditText) detail.findViewById(R.id.editText1);
		// A reply of only spaces is refused in the same way as an empty one, with a toast.
		input.setText("   ");
		Views.click(detail.findViewById(R.id.button3));
		assertEquals("请输入回复评价的内容", ShadowToast.getTextOfLatestToast());
		input.setText("谢谢，继续加油！");
		Views.click(detail.findViewById(R.id.button3));
		final TextView reply = (TextView) detail.findViewById(R.id.cell_teacher_comment_detail_info_tv_reply1);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The reply must be set and its parent made visible before the success toast is
				// checked.
				return "谢谢，继续加油！".equals(reply.getText().toString()) && ((View) reply.getParent()).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// The rows list is turned into text, and the regex keeps what follows return2= up to the
		// next ASCII comma. The reply's comma is the full-width ，, so the whole reply survives.
		assertEquals("谢谢，继续加油！", ((List<?>) Session.standIn("/Seqi/pingjia_particulars_student.ohtml?id=3101").get("rows")).toString()
				.replaceAll(".*return2=([^,]*),.*", "$1"));
	}

	@Test
	public void d13_aGiftGoesToTheStudentAndWithoutEnough奇币TheRechargeListsItsOptionsAndStaysUnpaid() throws Exception {
		// Logs in directly and builds the comment detail with the extras the comment row's 礼物
		// passes, so no home screen is needed.
		Session.login(TEACHER);
		// as the comment row's 礼物 opens it
		Intent gifts = new Intent().putExtra("comment_id", "3101").putExtra("student_id", "3102").putExtra("_is_show_gift", true);
		Activity detail = Robolectric.buildActivity(TeacherCommentDetailActivity.class, gifts).setup().get();
		// Both members' member_gold values are read before any gift is sent.
		double gold = memberOf("3101", "member_gold"), students = memberOf("3102", "member_gold");

		// the gift panel is open: 鲜花 (10 奇币) goes to the student
		Views.click(Views.waitForText(detail.getWindow().getDecorView(), "鲜花"));
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送"));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "赠送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A 10-coin flower moves 10 from the teacher, 3101, to the student, 3102.
		assertEquals(gold - 10, memberOf("3101", "member_gold"), 0.001);
		assertEquals(students + 10, memberOf("3102", "member_gold"), 0.001);

		// a gift above the 奇币 left offers the recharge, which lists its options and answers unpaid
		Views.click(Views.find(detail.getWindow().getDecorView(), "奖杯"));
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送"));
		Views.click(Views.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Activity pay = next(detail);
		View screen = pay.getWindow().getDecorView();
		Views.waitForText(screen, "2024-06-01 10:00:00"); // the recharge log: paid ones only
		assertNotNull(Views.find(screen, "500奇币"));
		Views.click(Views.find(screen, "立即充值"));
		// 立即充值 with no amount selected is refused.
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		Views.click(Views.find(screen, "100奇币"));
		Views.click(Views.find(screen, "立即充值"));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "支付未完成，充值未到账".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The unpaid recharge leaves the teacher's member_gold as it was after the flower.
		assertEquals(gold - 10, memberOf("3101", "member_gold"), 0.001);
		// Lets the pay screen finish reloading its log before the log is read.
		Waits.settle();
		String log = Views.texts(pay.findViewById(R.id.activity_member_pay_fl), new StringBuilder()).toString();
		// Counts the occurrences of +100, with the plus escaped for the regex. For example, the
		// text A+100B splits into A and B, which gives 2 - 1 = 1 recharge.
		assertEquals(log, 1, log.split("\\+100").length - 1); // still the one paid recharge
	}

	@Test
	public void d14_purseShowsTheBalanceAWithdrawalLowersItAndShowsInTheLog() throws Exception {
		TeacherMainActivity home = home();
		Views.click(Views.find(home.getWindow().getDecorView(), "钱包"));
		Activity purse = next(home);
		Views.click(Views.find(purse.getWindow().getDecorView(), "我的现金"));
		Activity cash = next(purse);
		// The expected balance is read from the member record, not from the screen.
		final double balance = rmbOf("3101");
		final TextView shown = (TextView) cash.findViewById(R.id.activity_teacher_purse_cash_tv_count);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The text's first character, the currency sign, is dropped by substring(1) before
				// parsing. The length > 1 check skips a text that is empty or holds the sign
				// alone.
				return shown.getText().length() > 1 && Double.parseDouble(shown.getText().toString().substring(1)) == balance;
			}
		});

		// 提现: more than the balance is refused; 100 goes to Alipay and leaves the balance
		Views.click(Views.find(cash.getWindow().getDecorView(), "提现"));
		Activity withdraw = next(cash);
		// %d needs an integer, so the balance is cast to long, which truncates it: 523.5 would
		// show as 523.
		Views.waitForText(withdraw.getWindow().getDecorView(), String.format("您拥有现金余额：￥%d元", (long) balance));
		((EditText) withdraw.findViewById(R.id.activity_postal_cash_et_cash)).setText(String.valueOf((long) balance + 1));
		((EditText) withdraw.findViewById(R.id.activity_postal_cash_et_zfb_account)).setText("qian@alipay.example");
		((EditText) withdraw.findViewById(R.id.activity_postal_cash_et_zfb_phone)).setText(TEACHER);
		((EditText) withdraw.findViewById(R.id.activity_postal_cash_et_zfb_name)).setText("钱老师");
		// The amount typed is the truncated balance plus 1, which is always above the balance, so
		// the request is refused and member_rmb is unchanged.
		Views.click(withdraw.findViewById(R.id.activity_postal_cash_bt_submit));
		assertEquals("现金余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(balance, rmbOf("3101"), 0.001);
		((EditText) withdraw.findViewById(R.id.activity_postal_cash_et_cash)).setText("100");
		Views.click(withdraw.findViewById(R.id.activity_postal_cash_bt_submit));
		// 100 is accepted, the form finishes, and member_rmb drops by exactly 100.
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(withdraw.isFinishing());
		assertEquals(balance - 100, rmbOf("3101"), 0.001);

		// 明细: the withdrawal heads the cash log
		Views.click(Views.find(cash.getWindow().getDecorView(), "明细"));
		Activity log = next(cash);
		// row() climbs from the 提现到支付宝 text to its list row, whose texts must include -100.
		View first = row(log.getWindow().getDecorView(), "提现到支付宝");
		String shownLog = Views.texts(first, new StringBuilder()).toString();
		assertTrue(shownLog, shownLog.contains("-100"));
	}

	// ---- helpers ----

	/** The teacher's home (首页). */
	private TeacherMainActivity home() {
		// Logs in through Session.login, not through a login screen, before building the home.
		Session.login(TEACHER);
		TeacherMainActivity home = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		// The 实名认证 text shows that the home has loaded its content.
		Views.waitForText(home.getWindow().getDecorView(), "实名认证");
		return home;
	}

	/** The teacher's home on its 课程 tab (一对一, 待上课 first). */
	private TeacherMainActivity courseTab() {
		TeacherMainActivity home = home();
		// The 课程 tab is found by its label in the bottom bar.
		Views.click(Views.find(home.findViewById(R.id.activity_teacher_main_ctl), "课程"));
		return home;
	}

	/** The list row that shows the text. */
	private static View row(View list, String text) {
		// Climbs from the view showing the text up to the child directly under a RecyclerView.
		// Text outside any RecyclerView makes the climb fail with an exception instead of
		// returning null.
		View v = Views.waitForText(list, text);
		while (!(v.getParent() instanceof RecyclerView))
			v = (View) v.getParent();
		return v;
	}

	/** The screen that from started last, started. */
	private static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue. Each next call therefore
		// matches exactly one earlier start, and a second call for the same start gets null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String path) {
		return (List<Map<String, Object>>) Session.standIn(path).get("rows");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> lesson(String id) {
		// The lesson detail path answers with rows as a single map, not as a list.
		return (Map<String, Object>) Session.standIn("/Seqi/teacher_yiduiyi_subject_particularsselect.ohtml?id=" + id).get("rows");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> order(String id) {
		// The order detail path also answers with one map under rows.
		return (Map<String, Object>) Session.standIn("/Seqi/teacher_select_xiangqing.ohtml?id=" + id).get("rows");
	}

	private static double rmbOf(String member) {
		return memberOf(member, "member_rmb");
	}

	private static double memberOf(String member, String key) {
		// The value goes through String.valueOf before parsing, so a number and a numeric string
		// both work. A missing key becomes "null", and parsing it throws NumberFormatException.
		return Double.parseDouble(String.valueOf(((Map<?, ?>) Session.standIn("/BookMis/app/member/info?member_id=" + member).get("info")).get(key)));
	}

	private static String pushesOf(String member) {
		// The push log rows become a single string, for substring checks.
		return rows("/BookMis/app/pusher/logmix?member_id=" + member).toString();
	}
}
