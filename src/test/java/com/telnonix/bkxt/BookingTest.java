/*
 * Robolectric tests of the student's booking path: finding teachers from the home and search
 * screens, the teacher page and its menu, following, booking through SubmitOrderActivity, paying
 * and cancelling orders, plus direct requests that check the server's booking and payment rules.
 * Screens are opened with open or followed with next, and asynchronous loads are awaited with
 * Waits. Expected values such as counts, costs and statuses are read back from the server through
 * Session.standIn and rows. The search helpers share static state, searched and lists, so results
 * can tell a newly stacked result list from earlier ones; shot saves screenshots along the way.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telnonix.testing.StartApp.shot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.StartApp;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** B1-B7: the student finds a teacher, views and follows the teacher, books and pays a course, and sees the course orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class BookingTest extends AppTest {

	/**
	 * Runs after each test so a login never carries into the next one.
	 */
	@After
	public void logout() {
		Session.logout();
	}

	@Test
	public void b1_subjectAndGradeFromHomeListTheMatchingTeachers() throws Exception {
		Session.login("13908000011");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getWindow().getDecorView();
		Views.click(Views.waitForText(home, "确定"));
		assertEquals("请选择学科", ShadowToast.getTextOfLatestToast());
		tap(Views.find(home, "数学"));
		tap(Views.find(home, "初二"));
		Views.click(Views.find(home, "确定"));
		StudentSearchActivity search = next(StudentSearchActivity.class);
		View list = results(search, "王老师");
		shot(search.getWindow().getDecorView(), "b1_search");
		// The whole shown text is the assert message, so a failure prints what the list held.
		String shown = Views.texts(list, new StringBuilder()).toString();
		assertTrue(shown, shown.contains("初二数学") || shown.contains("初中初二"));
		assertTrue(shown, shown.contains("100元/小时"));
		for (String other : new String[] { "张老师", "陈老师", "赵老师", "李老师" })
			assertTrue(other, !shown.contains(other));
		// 更多: all subjects, 高中 物理
		Views.click(main.findViewById(R.id.cell_main_subject_rb_kouyu));
		AllSubjectActivity all = next(AllSubjectActivity.class);
		tap((View) Views.waitForText(all.getWindow().getDecorView(), "高中").getParent());
		Views.click(all.findViewById(R.id.fragment_high_subject_tv_wuli));
		search = next(StudentSearchActivity.class);
		// getRootView widens the check to the whole screen, so the other teacher's name must be
		// absent anywhere on it.
		shown = Views.texts(results(search, "张老师").getRootView(), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("高中高二") && !shown.contains("王老师"));
	}

	@Test
	public void b2_sortFilterSubjectTreeAndNameChangeTheTeacherList() throws Exception {
		Session.login("13908000011");
		// as the home's search button opens it: no subject, no grade
		StudentSearchActivity search = open(StudentSearchActivity.class, "subject", "", "grade", "", "member_areainfo", "");
		View screen = search.getWindow().getDecorView();
		results(search, "张老师");
		// 排序: 价格最低 puts the cheapest course first
		Views.click(Views.find(screen, "排序"));
		shot(screen, "b2_sort");
		// sortList finds the drop-down's list; after the item click, the first line of the newest
		// result list must equal the member_name of row 0 that the server returns for the
		// price-sorted query.
		ListView sorts = sortList(screen);
		shadowOf(sorts).performItemClick(3);
		Waits.settle();
		results(search, "张老师");
		List<Map<String, Object>> cheapest = rows("/Seqi/getsubject.ohtml?di=2&member_id=2811");
		assertEquals(Views.texts(newest(search), new StringBuilder()).toString().split("\n")[0],
				cheapest.get(0).get("member_name"));
		// 筛选: 女 and 确定: only women teachers
		Views.click(Views.find(screen, "筛选"));
		tap(Views.find(screen, "女"));
		Views.click(Views.find(screen, "确定"));
		results(search, "张老师");
		shot(screen, "b2_filter");
		String shown = Views.texts(newest(search), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("赵老师") && !shown.contains("王老师") && !shown.contains("陈老师"));
		// 学科: 高中, 高二, 物理
		Views.click(Views.find(screen, "学科"));
		// The three ListViews under lv1's parent are clicked in order at positions 2, 2 and 3 for
		// the choice named in the comment above; the results must then show the grade text and
		// only the physics teacher.
		ViewGroup tree = (ViewGroup) search.findViewById(R.id.lv1).getParent();
		shadowOf((ListView) tree.getChildAt(0)).performItemClick(2);
		shadowOf((ListView) tree.getChildAt(1)).performItemClick(2);
		shadowOf((ListView) tree.getChildAt(2)).performItemClick(3);
		Waits.settle();
		shot(screen, "b2_tree");
		results(search, "高中高二");
		shown = Views.texts(newest(search), new StringBuilder()).toString();
		assertTrue(shown, shown.contains("张老师") && shown.contains("物理") && !shown.contains("数学"));
		// a name
		EditText name = (EditText) search.findViewById(R.id.activity_search_et_search);
		// An empty name must be refused with a toast before any search; one character is then
		// enough to narrow the list.
		Views.click(search.findViewById(R.id.activity_search_tv_search));
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		name.setText("陈");
		Views.click(search.findViewById(R.id.activity_search_tv_search));
		results(search, "陈老师");
		shown = Views.texts(newest(search), new StringBuilder()).toString();
		assertTrue(shown, !shown.contains("张老师"));
	}

	@Test
	public void b3_teacherPageShowsProfileCoursesCommentsByGradeDtsAndTopics() throws Exception {
		TeacherDetailActivity detail = open(TeacherDetailActivity.class, "teacher_id", "1003");
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "王老师");
		shot(screen, "b3_teacher");
		Map<?, ?> counts = (Map<?, ?>) Session.standIn("/Seqi/pingjiaamount.ohtml?member_id=1003").get("rows");
		assertEquals(counts.get("很好"), text(detail, R.id.activity_teacher_detail_tv_bestComment));
		assertEquals(counts.get("很差"), text(detail, R.id.activity_teacher_detail_tv_baddestComment));
		assertEquals("初二", text(detail, R.id.activity_teacher_detail_tv_gradeDetail1));
		assertEquals("100", text(detail, R.id.activity_teacher_detail_tv_price1));
		assertEquals("10年", text(detail, R.id.activity_teacher_detail_tv_age));
		// the first course
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_course1));
		Views.waitForText(next(CourseInfoActivity.class).getWindow().getDecorView(), "初二数学同步提高");
		// 基本信息
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_memberInfo));
		View mien = next(TeacherMienActivity.class).getWindow().getDecorView();
		Views.waitForText(mien, "北京师范大学");
		shot(mien, "b3_mien");
		// the comments: tab titles with the counts; 差 lists the anonymous comment
		Views.click(detail.findViewById(R.id.activity_teacher_detail_ll_commentMore));
		SearchCommentActivity comments = next(SearchCommentActivity.class);
		View list = comments.getWindow().getDecorView();
		Views.waitForText(list, "讲得非常清楚，辅助线终于会了。");
		tap((View) Views.waitForText(list, "差(" + counts.get("差评") + ")").getParent());
		Views.waitForText(list, "迟到了十分钟。");
		shot(list, "b3_comments");
		assertNotNull(Views.find(list, "匿名"));
		// the teacher's dt, from the menu
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_menu));
		menu(1);
		Views.waitForText(next(TeacherDtActivity.class).getWindow().getDecorView(), "新开了一门几何专题课，欢迎来听。");
		// and the topics
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_menu));
		menu(0);
		Views.waitForText(next(TeacherTopicActivity.class).getWindow().getDecorView(),
				(String) rows("/BookMis/app/member/topic?topic_member_id=1003").get(0).get("topic_title"));
	}

	@Test
	public void b4_followATeacherShowsInMyFollows() throws Exception {
		// The first 关注 must succeed and the second must get the already-followed toast; the 我 tab
		// is child 4 of the tab layout.
		Session.login("13908000011");
		TeacherDetailActivity detail = open(TeacherDetailActivity.class, "teacher_id", "2803");
		Views.waitForText(detail.getWindow().getDecorView(), "赵老师");
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_menu));
		menu(2);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		Views.click(detail.findViewById(R.id.activity_teacher_detail_rl_menu));
		menu(2);
		assertEquals("您已关注过该老师", ShadowToast.getTextOfLatestToast());
		// 我 -> 我的关注 lists the teacher
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(4));
		Views.click(Views.waitForText(main.getWindow().getDecorView(), "我的关注"));
		Views.waitForText(next(PersonalCollectActivity.class).getWindow().getDecorView(), "赵老师");
	}

	@Test
	public void b5_bookACourseStoresAnUnpaidOrder() throws Exception {
		// Submitting with no course must toast 请选择课程; the stored order must then carry the course
		// id, way and hours, a cost of 240 for 2 hours (120 an hour), and 待付款 status.
		Session.login("13908000011");
		SubmitOrderActivity form = book("2801");
		Views.click(form.findViewById(R.id.activity_submit_order_bt_submit));
		assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
		fill(form, "高二物理力学", "微信", "2");
		// Row 0 of the unpaid list is taken as the order just placed.
		Map<?, ?> order = rows("/Seqi/student_yiduiyi_selectdaifu.ohtml?studentid=2811").get(0);
		assertEquals("2803", order.get("subject_id"));
		assertEquals("微信", order.get("shangkeway"));
		assertEquals("2", order.get("hour"));
		assertEquals("240", order.get("cost"));
		assertEquals("待付款", order.get("status"));
		// the dialog offers to pay it now
		assertTrue(Views.texts(latestDialog(), new StringBuilder()).toString().contains("订单总价：￥240"));
	}

	@Test
	public void b6_payFromTheBalanceOrBeRefused() throws Exception {
		// The balance from the order's pay data is read before and after paying and must drop by
		// exactly 90, the one-hour price on the success screen, within 0.001.
		Session.login("13908000011");
		SubmitOrderActivity form = book("2803");
		fill(form, "初一英语语法", "QQ", "1");
		String id = (String) rows("/Seqi/student_yiduiyi_selectdaifu.ohtml?studentid=2811").get(0).get("id");
		double before = balance(id);
		Views.click(Views.find(latestDialog(), "确定"));
		PaySuccessActivity paid = next(PaySuccessActivity.class);
		Views.waitForText(paid.getWindow().getDecorView(), "90");
		shot(paid.getWindow().getDecorView(), "b6_paid");
		assertEquals(before - 90, balance(id), 0.001);
		assertEquals("已付款", ((Map<?, ?>) Session.standIn("/Seqi/student_select_xiangqing.ohtml?id=" + id).get("rows")).get("status"));
		// 订单详情
		Views.click(paid.findViewById(R.id.activity_pay_success_tv_orderDetail));
		Views.waitForText(next(OrdersDetailActivity.class).getWindow().getDecorView(), "已付款");
		Session.logout();

		// 5 yuan is too little
		Session.login("13908000012");
		// The second student books the same way, but payment must be refused with a toast and the
		// order must stay 待付款.
		fill(book("2803"), "初一英语语法", "QQ", "1");
		Views.click(Views.find(latestDialog(), "确定"));
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals("待付款", rows("/Seqi/student_yiduiyi_selectdaifu.ohtml?studentid=2812").get(0).get("status"));
	}

	@Test
	public void b7_ordersByStatePaidOrCancelledFromTheDetail() throws Exception {
		// Orders of 3 hours and 1 hour of the same course give totals of 360 and 120; the 360 one
		// is paid from its detail, and row 0, which must be the 120 one, is cancelled.
		Session.login("13908000011");
		fill(book("2801"), "高二物理力学", "微信", "3");
		fill(book("2801"), "高二物理力学", "微信", "1");
		String id = (String) rows("/Seqi/student_yiduiyi_selectdaifu.ohtml?studentid=2811").get(0).get("id");
		// 我 -> 我的订单
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(((ViewGroup) main.findViewById(R.id.activity_main_ctl)).getChildAt(4));
		Views.click(Views.waitForText(main.getWindow().getDecorView(), "我的订单"));
		PersonalOrdersActivity orders = next(PersonalOrdersActivity.class);
		View screen = orders.getWindow().getDecorView();
		Views.waitForText(screen, "待付款订单");
		shot(screen, "b7_orders");
		// one is paid from its detail
		Views.click(Views.waitForText(screen, "总计：360元"));
		OrdersDetailActivity unpaid = next(OrdersDetailActivity.class);
		Views.waitForText(unpaid.getWindow().getDecorView(), "待付款");
		Views.click(unpaid.findViewById(R.id.activity_orders_detail_tv_pay));
		Views.waitForText(next(PaySuccessActivity.class).getWindow().getDecorView(), "360");
		// the other is cancelled
		Views.click(Views.waitForText(screen, "总计：120元"));
		OrdersDetailActivity detail = next(OrdersDetailActivity.class);
		Views.waitForText(detail.getWindow().getDecorView(), "待付款");
		shot(detail.getWindow().getDecorView(), "b7_detail");
		Views.click(detail.findViewById(R.id.activity_orders_detail_tv_cancel));
		Views.click(Views.find(latestDialog(), "确定"));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消", ((Map<?, ?>) Session.standIn("/Seqi/student_select_xiangqing.ohtml?id=" + id).get("rows")).get("status"));
		// After the cancel no unpaid row may still carry that id.
		for (Map<String, Object> row : rows("/Seqi/student_yiduiyi_selectdaifu.ohtml?studentid=2811"))
			assertTrue(!id.equals(row.get("id")));
		// the lists reload: 全部订单 shows it cancelled
		tap((View) Views.find(screen, "全部订单").getParent());
		Views.waitForText(screen, "已取消");
	}

	@Test
	public void b5_b6_onlyOpenCoursesWithRoomAreBookedAndOnlyOwnUnpaidOrdersPaid() {
		Session.login("13908000012");
		// an ended course; a 多人团 course books up to its class size
		assertEquals("请选择课程", book("2802", "2809").getString("msg"));
		Map<?, ?> group = (Map<?, ?>) Session.standIn("/Seqi/teacher_subjectxiangqing.ohtml?id=2808").get("rows");
		// Free places are student_max minus baoming_people; with 6 and 4, two bookings must return
		// code 1 and the third must be refused.
		int room = Integer.parseInt((String) group.get("student_max")) - Integer.parseInt((String) group.get("baoming_people"));
		for (int i = 0; i < room; i++)
			assertEquals(1, book("2803", "2808").getInt("code"));
		assertEquals("课程已满", book("2803", "2808").getString("msg"));
		// This student's own unpaid group order, which the other student then tries to pay.
		String mine = (String) rows("/Seqi/student_yiduiduo_selectdaifu.ohtml?id=2812").get(0).get("id");
		Session.logout();
		// another student's order, and a paid one, are not paid
		Session.login("13908000011");
		assertEquals("订单不存在", pay(mine).getString("msg"));
		String paid = book("2801", "2803").getString("id");
		assertEquals(1, pay(paid).getInt("code"));
		assertEquals("该订单已付款，不能付款", pay(paid).getString("msg"));
		Session.logout();
		// Without a session Session.request gives null, which the message ties to a 401 answer.
		assertNull("no session: 401", pay(paid));
	}

	// ---- helpers ----

	/** Taps the view itself (a radio button, a list row's view), then lets the answers arrive. */
	static void tap(View v) {
		v.performClick();
		Waits.settle();
	}

	/** Opens the screen with the extras its caller puts. */
	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras are read as key-value pairs; an odd trailing key is dropped, since the loop needs
		// i + 1 inside the array, so three strings put only the first pair.
		for (int i = 0; i + 1 < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Waits.settle();
		return activity;
	}

	/** The booking form's request: one hour of the course by QQ. */
	static Record book(String teacherId, String courseId) {
		AntsGet get = new AntsGet();
		get.setReadCache(false);
		// The student id is the logged-in user's, so callers must log in first; the way, account
		// and hours are fixed.
		get.param("studentid", UserService.service(RuntimeEnvironment.getApplication()).getMemberId());
		get.param("teacherid", teacherId);
		get.param("subject_id", courseId);
		get.param("shangkeway", "QQ");
		get.param("studentaccountname", "10001");
		get.param("hour", "1");
		return Session.request(get, "/Seqi/indentadds.ohtml");
	}

	/**
	 * Posts the order id to the payment path as the current user; the tests read code and msg from
	 * the record, and get null without a session.
	 */
	static Record pay(String orderId) {
		AntsPost post = new AntsPost();
		post.param("id", orderId);
		return Session.request(post, "/BookMis/app/payorder");
	}

	/** The teacher's page, 马上预约: the booking form with the teacher's courses. */
	static SubmitOrderActivity book(String teacherId) {
		TeacherDetailActivity detail = open(TeacherDetailActivity.class, "teacher_id", teacherId);
		// The name awaited depends on the id: 2801 waits for one teacher and every other id for
		// the other, so only those two ids fit this helper.
		Views.waitForText(detail.getWindow().getDecorView(), teacherId.equals("2801") ? "张老师" : "赵老师");
		Views.click(detail.findViewById(R.id.activity_teacher_detail_tv_yuyue));
		SubmitOrderActivity form = next(SubmitOrderActivity.class);
		// courseGroup fills only once the teacher's courses load, and fill needs its children to
		// pick a course.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return form.courseGroup.getChildCount() > 0;
			}
		});
		return form;
	}

	/** Picks the course (by the start of its label) and the way, types the account and hours, and submits. */
	static void fill(SubmitOrderActivity form, String course, String way, String hours) throws Exception {
		View screen = form.getWindow().getDecorView();
		// Every child whose label starts with the course text is tapped, so a prefix shared by two
		// courses taps both; the account becomes acc_ plus the way, as in acc_QQ.
		for (int i = 0; i < form.courseGroup.getChildCount(); i++)
			if (((TextView) form.courseGroup.getChildAt(i)).getText().toString().startsWith(course))
				tap(form.courseGroup.getChildAt(i));
		tap(Views.find(form.wayGroup, way));
		form.account.setText("acc_" + way);
		form.hour.setText(hours);
		shot(screen, "b5_form");
		Views.click(form.submit);
		// Submission ends when a dialog shows, which b5, b6 and b7 then read through latestDialog.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	static View latestDialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The student's balance as the order's pay dialog reads it. */
	static double balance(String orderId) {
		// String.valueOf lets rmbNum arrive as a number or as text; a missing key turns into the
		// text null, and parseDouble throws NumberFormatException on it.
		return Double.parseDouble(String.valueOf(((Map<?, ?>) Session.standIn("/Seqi/indentadd2.ohtml?id=" + orderId).get("rows")).get("rmbNum")));
	}

	/** Taps the item of the teacher page's menu (0 帖子, 1 动态, 2 关注, 3 分享). */
	static void menu(int position) {
		// Reads the application's latest popup window, so the menu must have been opened just
		// before the call.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_popup_lv);
		shadowOf(items).performItemClick(position);
		Waits.settle();
	}

	/** The shown list of the sort tab (the drop-down's only plain ListView holding the sort labels). */
	static ListView sortList(View v) {
		// Returns the first ListView with no id in depth-first order; any id-less ListView earlier
		// in the tree would be returned instead of the sort list.
		if (v instanceof ListView && v.getId() == View.NO_ID)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = sortList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(String path) {
		return (List<Map<String, Object>>) Session.standIn(path).get("rows");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * State shared by results: the search activity seen last and how many result lists it had
	 * then; a different activity resets the count to 0.
	 */
	static FragmentActivity searched;
	static int lists;

	/** Waits until a new result list of the search shows the text; returns that list. */
	static View results(final FragmentActivity search, final String text) {
		if (searched != search) {
			searched = search;
			lists = 0;
		}
		// The wait needs more lists than were recorded last time and the text in the newest one,
		// so an earlier list that already shows the text cannot end it; after the first search
		// lists is 1, and a re-sort must bring it to 2.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return count(search) > lists && Views.find(newest(search), text) != null;
			}
		});
		// The new count is stored, so the next call waits for yet another list.
		lists = count(search);
		return newest(search);
	}

	/**
	 * Counts fragments whose simple class name ends in SearchFragment and that currently have a
	 * view.
	 */
	static int count(FragmentActivity a) {
		int n = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			n += f.getClass().getSimpleName().endsWith("SearchFragment") && f.getView() != null ? 1 : 0;
		return n;
	}

	/** The view of the search's newest result list (each search stacks one on the earlier ones). */
	static View newest(FragmentActivity a) {
		List<Fragment> l = a.getSupportFragmentManager().getFragments();
		// Walks the fragments from the end, so the most recently added matching fragment with a
		// view wins; null when there is none.
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i).getClass().getSimpleName().endsWith("SearchFragment") && l.get(i).getView() != null)
				return l.get(i).getView();
		return null;
	}
}
