package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** D1-D8: the teacher's profile, teaching experience, certification, phone, opening and managing courses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class TeacherProfileTest extends AppTest {

	@After
	public void logout() {
		Session.logout();
	}

	@Test
	public void d1_teacherEditsProfileFieldsEachShowsAfterSaving() throws Exception {
		TeacherMainActivity home = home("13910000001"); // 田老师 (3001), a bare profile
		Views.click(Views.find(home.getWindow().getDecorView(), "资料"));
		View profile = next(TeacherInfoActivity.class).getWindow().getDecorView();
		Views.waitForText(profile, "田老师");
		shot(profile, "d1_profile");

		TeacherNameActivity name = open(profile, "姓名", TeacherNameActivity.class);
		name.editText.setText("  ");
		save(name);
		assertFalse("a blank name is not sent", name.isFinishing());
		name.editText.setText("田园");
		saved(name, profile, "田园");

		TeacherSexActivity sex = open(profile, "性别", TeacherSexActivity.class);
		sex.radioGroup.check(R.id.radio2);
		saved(sex, profile, "女");

		TeacherIdentifyActvity identity = open(profile, "老师身份", TeacherIdentifyActvity.class);
		identity.radioGroup.check(R.id.activity_teacher_identify_rb1);
		saved(identity, profile, "老师");

		HighestDegreeActivity degree = open(profile, "最高学历", HighestDegreeActivity.class);
		degree.radioGroup.check(R.id.activity_highest_degree_rb3);
		saved(degree, profile, "硕士");

		FinishUniversityActivity school = open(profile, "毕业院校", FinishUniversityActivity.class);
		school.mEditText.setText("北京师范大学");
		saved(school, profile, "北京师范大学");

		TeacherLocationActivity city = open(profile, "所在城市", TeacherLocationActivity.class);
		Views.click(city.findViewById(R.id.activity_teacher_location_relative1));
		Dialog picker = ShadowDialog.getLatestDialog();
		shot(picker.getWindow().getDecorView(), "d1_city");
		pick((NumberPicker) picker.findViewById(R.id.lib_address_province), 2); // 广东省
		pick((NumberPicker) picker.findViewById(R.id.lib_address_city), 1); // 深圳市
		Views.click(picker.findViewById(R.id.lib_address_ok));
		saved(city, profile, "广东省 深圳市");

		SelfDescriptionActivity describe = open(profile, "自我描述", SelfDescriptionActivity.class);
		((EditText) describe.findViewById(R.id.activity_self_description_et_content)).setText("耐心细致，擅长初中数学。");
		saved(describe, profile, "耐心细致，擅长初中数学。");
		shot(profile, "d1_profile_done");

		Map<?, ?> stored = (Map<?, ?>) Session.standIn("/Seqi/teacher_ziliao_select.ohtml?member_id=3001").get("rows");
		assertEquals("田园", stored.get("member_name"));
		assertEquals("广东省 深圳市", stored.get("member_areainfo"));
		assertEquals("硕士", stored.get("xueli"));
	}

	// ---- helpers ----

	/** Logs in as the teacher and opens the teacher home with its shortcuts. */
	static TeacherMainActivity home(String account) {
		Session.login(account);
		TeacherMainActivity home = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
		Views.waitForText(home.getWindow().getDecorView(), "我要开课");
		return home;
	}

	/** The screen the app started last, created from its Intent. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Waits.settle();
		return activity;
	}

	/** Taps the profile row with the label and returns the editor it opened. */
	static <T extends Activity> T open(View screen, String label, Class<T> editor) {
		Views.click(Views.waitForText(screen, label));
		return next(editor);
	}

	/** Taps the toolbar's 保存. */
	static void save(Activity editor) {
		shadowOf(editor).clickMenuItem(R.id.action_save);
		Waits.settle();
	}

	/** Saves, and the editor closes and the screen shows the saved value. */
	static void saved(Activity editor, View screen, String shown) {
		save(editor);
		assertTrue(editor.isFinishing());
		Views.waitForText(screen, shown);
	}

	/** Turns a wheel to the value as a user does (its listener hears it). */
	static void pick(NumberPicker wheel, int value) {
		int old = wheel.getValue();
		wheel.setValue(value);
		if (shadowOf(wheel).getOnValueChangeListener() != null)
			shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
	}

	/** With -Dshots: the screen as a PNG under target/screenshots, to look at. */
	static void shot(View v, String name) throws Exception {
		if (System.getProperty("shots") == null)
			return;
		int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		File dir = new File("target/screenshots");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
