package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnonix.bkxt.fragment.MyDskFragment;
import com.telnonix.bkxt.fragment.StuCoursePagerFragment;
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

import java.io.File;
import java.io.FileOutputStream;

/** The student's courses (C1-C8): lists by state, start request, cancel, end, comment, tip, complaint, own comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentCourseTest extends AppTest {

	static final String STUDENT = "13909000001", LISTS = "13909000003";

	@After
	public void guest() {
		Session.logout();
	}

	@Test
	public void c1_fourListsShowTheStudentsCoursesByState() throws Exception {
		Session.login(LISTS);
		MainActivity main = courses();
		View pager = Views.fragment(main.getSupportFragmentManager(), StuCoursePagerFragment.class).getView();
		String[][] states = { { "待上课", "物理" }, { "待确认", "化学" }, { "待评价", "生物" }, { "已完成", "地理" } };
		TabLayout tabs = (TabLayout) pager.findViewById(R.id.fragment_teacher_orders_tab);
		for (int i = 0; i < states.length; i++) {
			String[] s = states[i];
			assertEquals(s[0], tabs.getTabAt(i).getText());
			tabs.getTabAt(i).select();
			Views.waitForText(pager, s[1]);
			shot(main.getWindow().getDecorView(), "c1_" + s[1]);
		}
		// the 已完成 row opens its detail
		Views.click(Views.find(pager, "地理"));
		Activity detail = next(StuOneYwcCourseDetailActivity.class);
		Views.waitForText(detail.getWindow().getDecorView(), "周老师");
		shot(detail.getWindow().getDecorView(), "c1_detail");
	}

	@Test
	public void c2_startRequestNotifiesTheTeacherAndCancelWithAReasonRemovesTheCourse() throws Exception {
		Session.login(STUDENT);
		MainActivity main = courses();
		View list = Views.fragment(main.getSupportFragmentManager(), MyDskFragment.class).getView();
		Views.waitForText(list, "语文");
		Views.click(Views.find(row(list, "语文"), "请求开课"));
		assertEquals("您的开课请求已经成功发送给老师，老师会尽快开始上课", ShadowToast.getTextOfLatestToast());
		assertTrue(Session.standIn("/BookMis/app/pusher/logmix?member_id=2902").toString().contains("小九购买您的\"初三语文\"课程已请求开课"));

		// the 英语 course: its detail, the teacher's phone, cancel (a reason is needed)
		double rmb = rmb();
		Views.click(Views.find(list, "英语"));
		Activity detail = next(StuOneCourseDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		Views.waitForText(screen, "周老师");
		shot(screen, "c2_detail");
		Views.click(Views.find(screen, "电话"));
		assertEquals("tel:13909000002", shadowOf(detail).getNextStartedActivity().getData().toString());
		Views.click(Views.find(screen, "取消课程"));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		shot(dialog, "c2_cancel");
		Views.click(Views.find(dialog, "确定"));
		assertEquals("请选择取消的原因！", ShadowToast.getTextOfLatestToast());
		Views.find(dialog, "老师联系不上").performClick();
		Views.click(Views.find(dialog, "确定"));
		Waits.until(() -> detail.isFinishing());
		Views.waitForText(list, "语文");
		assertEquals(null, Views.find(list, "英语"));
		assertEquals(rmb + 100, rmb(), 0.001);
	}

	// ---- helpers ----

	/** The logged-in member's cash balance. */
	static double rmb() {
		return Session.member().getRecord("info").getDouble("member_rmb");
	}

	/** The list row (a child of the RecyclerView) that shows the text. */
	static View row(View list, String text) {
		View v = Views.find(list, text);
		while (!(v.getParent() instanceof RecyclerView))
			v = (View) v.getParent();
		return v;
	}

	/** The student home's 课程 tab. */
	static MainActivity courses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Views.click(Views.find(main.findViewById(R.id.activity_main_ctl), "课程"));
		return main;
	}

	/** The screen the app started last, of the type, created and shown. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, intent).setup().get();
		Waits.settle();
		return a;
	}

	static void shot(View v, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth() > 0 ? v.getWidth() : 1080, v.getHeight() > 0 ? v.getHeight() : 1920, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		new File("target/screenshots").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
