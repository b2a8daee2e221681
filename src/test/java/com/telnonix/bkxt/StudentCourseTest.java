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
import android.view.View;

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

	// ---- helpers ----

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
