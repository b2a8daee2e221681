package com.telnonix.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShequActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Scratch14 extends AppTest {
	@After
	public void out() {
		Session.logout();
	}

	static void shot(Activity a, String name) throws Exception {
		Waits.settle();
		View decor = a.getWindow().getDecorView();
		System.out.println("== " + name + " ==\n" + Views.texts(decor, new StringBuilder()));
		StartApp.screenshot(decor, name);
	}

	@Test
	public void hds() throws Exception {
		Session.login("13914000003");
		Activity a = Robolectric.buildActivity(com.telnonix.bkxt.SocialTongQuActivity.class).setup().get();
		Thread.sleep(1000);
		shot(a, "h_list");
		android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.telnonix.bkxt.SocialHdTagSelectActivity.class);
		in.putExtra("CODE", 202);
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialHdTagSelectActivity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "h_tags");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialHdCreateActivity.class).setup().get();
		shot(a, "h_create");
		in.putExtra("hd_id", "3401");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialHdDetailAcitvity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "h_detail");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialHdJoinActivity.class, in).setup().get();
		shot(a, "h_join");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialHdJoinMemberActivity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "h_joins");
		a = Robolectric.buildActivity(com.telnonix.bkxt.MemberHdAcitvity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "h_my");
		a = Robolectric.buildActivity(com.telnonix.bkxt.QuestionGiftActivity.class).setup().get();
		shot(a, "q_gift");
		a = Robolectric.buildActivity(com.telnonix.bkxt.MyForHelpActivity.class).setup().get();
		shot(a, "q_help");
		a = Robolectric.buildActivity(com.telnonix.bkxt.ReportQuestionActivity.class).setup().get();
		shot(a, "q_rq");
		a = Robolectric.buildActivity(com.telnonix.bkxt.ReportAnswerActivity.class).setup().get();
		shot(a, "q_ra");
	}

	public void groups() throws Exception {
		Session.login("13914000001");
		android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.telnonix.bkxt.SocialGroupInfoActivity.class);
		in.putExtra("_id", "3401");
		Activity a = Robolectric.buildActivity(com.telnonix.bkxt.SocialGroupInfoActivity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "g_info");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialGroupCreateActivity.class).setup().get();
		shot(a, "g_create");
		in.putExtra("_owner", "3401");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialGroupMemberActivity.class, in).setup().get();
		Thread.sleep(1000);
		shot(a, "g_member");
		in.putExtra("_data", "{}");
		a = Robolectric.buildActivity(com.telnonix.bkxt.SocialGroupEditActivity.class, in).setup().get();
		shot(a, "g_edit");
		com.telnonix.bkxt.ShequActivity s = Robolectric.buildActivity(com.telnonix.bkxt.ShequActivity.class).setup().get();
		((ViewGroup) s.findViewById(R.id.activity_shequ_ctl)).getChildAt(3).performClick();
		Thread.sleep(1000);
		shot(s, "g_lxr");
	}

	public void shequ() throws Exception {
		Session.login("13914000004");
		ShequActivity a = Robolectric.buildActivity(ShequActivity.class).setup().get();
		Thread.sleep(1000);
		shot(a, "s0");
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.activity_shequ_ctl);
		for (int i = 1; i < 5; i++) {
			tabs.getChildAt(i).performClick();
			Thread.sleep(1000);
			shot(a, "s" + i);
		}
	}
}
