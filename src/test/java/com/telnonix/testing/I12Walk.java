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

		if (what.contains("screens")) {
			Session.login("13912000006");
			shot(Robolectric.buildActivity(PersonalInfoActivity.class).setup().get(), "info");
			shot(Robolectric.buildActivity(MemberProfileAcivity.class).setup().get(), "profile");
			shot(Robolectric.buildActivity(MemberSafeActivity.class).setup().get(), "safe");
			shot(Robolectric.buildActivity(PersonalMyQibiActivity.class).setup().get(), "qibi");
			shot(Robolectric.buildActivity(MemberCashActivity.class).setup().get(), "membercash");
			shot(Robolectric.buildActivity(MemberPayActivity.class).setup().get(), "pay");
			shot(Robolectric.buildActivity(PersonalSettingActivity.class).setup().get(), "psetting");
			shot(Robolectric.buildActivity(TeacherSettingActivity.class).setup().get(), "tsetting");
			shot(Robolectric.buildActivity(PersonalRequestActivity.class).setup().get(), "feedback");
			shot(Robolectric.buildActivity(StudentHelpActivity.class).setup().get(), "shelp");
			shot(Robolectric.buildActivity(TeacherHelpActivity.class).setup().get(), "thelp");
			shot(Robolectric.buildActivity(PersonalChangePhoneActivity.class).setup().get(), "changephone");
			shot(Robolectric.buildActivity(PersonalBandPhoneActivity.class).setup().get(), "bandphone");
			shot(Robolectric.buildActivity(PersonalTextCodeActivity.class).setup().get(), "textcode");
			shot(Robolectric.buildActivity(BindZFBActiivty.class).setup().get(), "zfb");
			shot(Robolectric.buildActivity(MemberGiftActivity.class).setup().get(), "gift");
			Session.logout();
			Session.login("13912000008");
			shot(Robolectric.buildActivity(PersonalMyTeacherActivity.class).setup().get(), "myteacher");
			shot(Robolectric.buildActivity(PersonalCollectActivity.class).setup().get(), "collect");
			Session.logout();
			Session.login("13912000003");
			shot(Robolectric.buildActivity(PreviewPageActivity.class).setup().get(), "preview");
			shot(Robolectric.buildActivity(AppPushNoticeActivity.class).setup().get(), "push");
			shot(Robolectric.buildActivity(AppTopicReplyNoticeActivity.class).setup().get(), "reply");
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
