package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telnonix.testing.AppTest;
import com.telnonix.testing.Session;
import com.telnonix.testing.Views;
import com.telnonix.testing.Waits;

/** The personal centre (E1-E12): both 我 tabs and the screens their rows open, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTest {

	@After
	public void guest() {
		Session.logout();
	}

	@Test
	public void e6_studentSeesCashBalanceWithdrawsAndTooLargeIsRefused() {
		Session.login("13912000002");
		double before = balance();
		PersonalPurseActivity purse = Robolectric.buildActivity(PersonalPurseActivity.class).setup().get();
		Views.click(Views.find(root(purse), "我的现金"));
		PersonalCashActivity cash = next(PersonalCashActivity.class);
		Views.waitForText(root(cash), "￥" + money(before));

		Views.click(Views.find(root(cash), "提现"));
		PostalCashActivity postal = next(PostalCashActivity.class);
		Views.waitForText(root(postal), "您拥有现金余额：￥" + (long) before + "元");
		type(postal, R.id.activity_postal_cash_et_zfb_account, "pay@example.com");
		type(postal, R.id.activity_postal_cash_et_zfb_phone, "13912000002");
		type(postal, R.id.activity_postal_cash_et_zfb_name, "钱包同学");
		type(postal, R.id.activity_postal_cash_et_cash, money(before + 1));
		submit(postal, R.id.activity_postal_cash_bt_submit, "现金余额不足");
		assertEquals(before, balance(), 0.001);

		type(postal, R.id.activity_postal_cash_et_cash, "20");
		submit(postal, R.id.activity_postal_cash_bt_submit, "提现申请已提交");
		assertEquals(true, postal.isFinishing());
		assertEquals(before - 20, balance(), 0.001);
		// the cash log shows the withdrawal first
		Views.click(Views.find(root(cash), "明细"));
		Activity detail = next(CashDetailActivity.class);
		Views.waitForText(root(detail), "提现到支付宝");
	}

	// ---- helpers ----

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The screen the app started last, set up from its intent. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the button and waits for the toast. */
	static void submit(Activity a, int id, final String toast) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	/** The session member's cash balance on the stand-in. */
	static double balance() {
		return Double.parseDouble(Session.member().getRecord("info").getString("member_rmb"));
	}
}
