package com.telnonix.testing;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.bkxt.*;

/** scratch: screenshots of issue 12's screens (not committed) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I12Walk extends AppTest {
	@After
	public void out() {
		Session.logout();
	}

	static void shot(Activity a, String name) throws Exception {
		Waits.settle();
		Thread.sleep(300);
		Waits.settle();
		View d = a.getWindow().getDecorView();
		System.out.println("== " + name + " ==\n" + Views.texts(d, new StringBuilder()));
		StartApp.screenshot(d, name);
	}

	static Activity next() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) { System.out.println("NO NEXT"); return null; }
		System.out.println("NEXT " + i.getComponent().getClassName() + " " + i.getExtras());
		try {
			return (Activity) Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	@Test
	public void walk() throws Exception {
		String what = System.getProperty("walk", "student");
		if (what.contains("student")) {
			Session.login("13912000002");
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewGroup tabs = (ViewGroup) m.findViewById(R.id.activity_main_ctl);
			tabs.getChildAt(4).performClick();
			Views.waitForText(m.getWindow().getDecorView(), "钱包同学");
			shot(m, "me_student");
		}
		if (what.contains("teacher")) {
			Session.login("13912000003");
			TeacherMainActivity t = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
			Views.click(Views.find(t.findViewById(R.id.activity_teacher_main_ctl), "我"));
			Waits.settle();
			shot(t, "me_teacher");
		}
	}
}
