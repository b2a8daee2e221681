/*
 * Robolectric test that a logged-out call to UserService.requireLogin raises a login dialog whose
 * confirm button closes it and starts MemberLoginActivity.
 */
package com.telnonix.bkxt.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telnonix.bkxt.MainActivity;
import com.telnonix.bkxt.MemberLoginActivity;
import com.telnonix.testing.AppTest;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A3's reach: every login prompt (UserService.requireLogin) leads through its dialog to MemberLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest extends AppTest {

	@Test
	public void a3_loginPromptOpensMemberLogin() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserService users = UserService.service(activity);
		users.setLogin(false);
		// requireLogin reports the missing login by throwing; the message is checked when it
		// throws, and the test goes on to the dialog either way.
		try {
			users.requireLogin();
		} catch (Exception e) {
			assertEquals("未登录", e.getMessage());
		}
		// Lets the dialog be shown before it is looked up.
		Waits.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View confirm = Views.find(dialog.getWindow().getDecorView(), "立即登录");
		assertNotNull(Views.find(dialog.getWindow().getDecorView(), "您还未登录，请先登录"));
		confirm.performClick();
		assertFalse(dialog.isShowing());
		// The confirm click leaves the login screen as the next started activity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
