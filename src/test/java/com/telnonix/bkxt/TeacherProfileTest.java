/*
 * Robolectric tests of the teacher's profile fields, photo wall, teaching experience,
 * certification, phone check, and opening, editing and deleting courses. Most tests log in through
 * TeacherLoginActivity in home() and follow each started screen with next(Class). Editors are
 * opened from a labelled row by open(), filled in, and closed by saved(), which taps 保存, requires
 * the editor to finish and waits for the value on the calling screen. Screens started for a result
 * go through forResult, which builds the child, fills and saves it, and hands its result code and
 * intent back to the caller. shot() records screens along the way, and pick, drag and date work
 * the wheels, gestures and date dialogs as a user would.
 */
package com.telnonix.bkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telnonix.testing.StartApp.shot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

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
		// This teacher starts with a bare profile, so each value shown later comes from the edit
		// made here.
		TeacherMainActivity home = home("13910000001"); // 田老师 (3001), a bare profile
		Views.click(Views.find(home.getWindow().getDecorView(), "资料"));
		View profile = next(TeacherInfoActivity.class).getWindow().getDecorView();
		Views.waitForText(profile, "田老师");
		shot(profile, "d1_profile");

		TeacherNameActivity name = open(profile, "姓名", TeacherNameActivity.class);
		// A name of two spaces counts as blank. Saving leaves the editor open, which shows that
		// nothing was sent.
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

		// 教龄: the wheel in a sheet, dragged up a little
		Views.click(Views.waitForText(profile, "老师教龄"));
		// The age wheel opens in a dialog sheet, not in a new activity.
		Dialog sheet = ShadowDialog.getLatestDialog();
		View wheel = sheet.findViewById(R.id.activity_teacher_age_psv);
		shot(sheet.getWindow().getDecorView(), "d1_age");
		// Drags upward by half the wheel's height. For example, a 400-pixel wheel is moved by -200
		// in ten steps of -20.
		drag(wheel, -wheel.getHeight() / 2);
		Views.click(sheet.findViewById(R.id.activity_teacher_age_tv_sure));
		// 确定 closes the sheet.
		assertFalse(sheet.isShowing());
		// A one-element array lets the lambda store the value it read. The exact age depends on
		// how far the drag turned the wheel, so any value from 2年 to 10年 is accepted; the same
		// text must then appear on the profile.
		final String[] age = new String[1];
		Waits.until(() -> (age[0] = String.valueOf(rows(3001).get("accumulativetime"))).matches("([2-9]|10)年"));
		Views.waitForText(profile, age[0]);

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
		// pick also calls the wheel's listener, so choosing the province fills the city wheel
		// before its index is chosen.
		pick((NumberPicker) picker.findViewById(R.id.lib_address_province), 2); // 广东省
		pick((NumberPicker) picker.findViewById(R.id.lib_address_city), 1); // 深圳市
		Views.click(picker.findViewById(R.id.lib_address_ok));
		saved(city, profile, "广东省 深圳市");

		SelfDescriptionActivity describe = open(profile, "自我描述", SelfDescriptionActivity.class);
		((EditText) describe.findViewById(R.id.activity_self_description_et_content)).setText("耐心细致，擅长初中数学。");
		saved(describe, profile, "耐心细致，擅长初中数学。");
		shot(profile, "d1_profile_done");

		// The saved name, city and degree are checked again in the stored profile, not only on
		// screen.
		Map<?, ?> stored = rows(3001);
		assertEquals("田园", stored.get("member_name"));
		assertEquals("广东省 深圳市", stored.get("member_areainfo"));
		assertEquals("硕士", stored.get("xueli"));
	}

	@Test
	public void d1_teacherUploadsAnAvatarToTheWallAndDeletesAWallPhoto() throws Exception {
		TeacherMainActivity home = home("13910000010"); // 沈老师 (3010), no photos
		Views.click(Views.find(home.getWindow().getDecorView(), "资料"));
		TeacherInfoActivity info = next(TeacherInfoActivity.class);
		View profile = info.getWindow().getDecorView();
		// The wall is looked up from the root view of the name text, which searches the whole
		// window.
		final ViewGroup wall = (ViewGroup) Views.waitForText(profile, "沈老师").getRootView().findViewById(R.id.cell_teacher_info_flowLayout1);
		// A teacher without photos has only the camera tile on the wall.
		assertEquals("the camera tile alone", 1, wall.getChildCount());

		// 头像: a photo from the picker, cropped square, is the avatar and the wall's first photo
		Views.click(Views.find(profile, "头像"));
		// Answers the photo picker with one image file, and the app then starts a crop with that
		// image.
		pickPhoto(info);
		// No crop app runs in the test. The test writes the cropped image to the crop intent's
		// EXTRA_OUTPUT path itself, then reports RESULT_OK with no data.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/server/files/avatar_pink.png").toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// A finished upload adds the photo as a second wall child.
		Waits.until(() -> wall.getChildCount() == 2);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		String avatar = Session.member().getRecord("info").getString("member_avatar");
		// The uploaded avatar's stored path begins with /files/up/.
		assertTrue(avatar, avatar.startsWith("/files/up/"));
		shot(profile, "d1_wall");

		// a long press on the wall photo: 删除
		wall.getChildAt(0).performLongClick();
		// The 删除 text's parent is the action list, and performItemClick(1) clicks its second
		// entry.
		ListView actions = (ListView) Views.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").getParent();
		shadowOf(actions).performItemClick(1);
		Waits.until(() -> wall.getChildCount() == 1);
		// Deleting the only wall photo leaves member_avatar_wall as an empty string.
		assertEquals("", Session.member().getRecord("info").getString("member_avatar_wall"));
	}

	@Test
	public void d2_teacherAddsEditsAndDeletesAnExperience() throws Exception {
		TeacherMainActivity home = home("13910000002"); // 孙老师 (3002), one experience
		Views.click(Views.find(home.getWindow().getDecorView(), "资料"));
		View profile = next(TeacherInfoActivity.class).getWindow().getDecorView();
		// The profile row counts the experiences, here 1条, and the count rises and falls with each
		// add and delete below.
		Views.waitForText(profile, "1条");
		TeacherExperienceActivity list = open(profile, "教学经历", TeacherExperienceActivity.class);
		View screen = list.getWindow().getDecorView();
		Views.waitForText(screen, "北京四中数学教师");

		// The list screen adds an entry through its action_add menu item.
		shadowOf(list).clickMenuItem(R.id.action_add);
		UpdateTeachExperienceActivity add = next(UpdateTeachExperienceActivity.class);
		// date takes a month from 1 to 12, so 9 here means September.
		date(add, R.id.activity_update_teach_experience_tv_start, 2018, 9, 1);
		date(add, R.id.activity_update_teach_experience_tv_end, 2020, 7, 1);
		((EditText) add.findViewById(R.id.activity_update_teach_experience_et_content)).setText("人大附中数学教师");
		shot(add.getWindow().getDecorView(), "d2_add");
		saved(add, screen, "人大附中数学教师");
		assertNotNull(Views.find(screen, "2018-09-01"));
		Views.waitForText(profile, "2条");

		UpdateTeachExperienceActivity edit = open(screen, "人大附中数学教师", UpdateTeachExperienceActivity.class);
		// The edit screen opens with the saved end date already filled in.
		assertEquals("2020-07-01", ((TextView) edit.findViewById(R.id.activity_update_teach_experience_tv_end)).getText().toString());
		((EditText) edit.findViewById(R.id.activity_update_teach_experience_et_content)).setText("人大附中数学组长");
		saved(edit, screen, "人大附中数学组长");
		shot(screen, "d2_list");

		UpdateTeachExperienceActivity delete = open(screen, "人大附中数学组长", UpdateTeachExperienceActivity.class);
		Views.click(delete.findViewById(R.id.activity_update_teach_experience_tv_delete));
		// Deleting needs a confirmation, and 确定 in the latest dialog closes the editor.
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(delete.isFinishing());
		Views.waitForText(profile, "1条");
		assertFalse(Views.texts(screen, new StringBuilder()).toString().contains("人大附中"));
		// The stored rows drop back to the single original experience.
		assertEquals(1, ((List<?>) Session.standIn("/Seqi/teacher_jingli_select.ohtml?id=3002").get("rows")).size());
	}

	@Test
	public void d3_certificationCentreShowsEachItemsStatusFromTheStandIn() throws Exception {
		TeacherMainActivity home = home("13910000003"); // 吴老师 (3003): ID passed, certificate refused, degree under review
		Views.click(Views.find(home.getWindow().getDecorView(), "认证"));
		TeacherRZZXActivity centre = next(TeacherRZZXActivity.class);
		View screen = centre.getWindow().getDecorView();
		// The 已认证 text only shows that the statuses have loaded. Each item is then checked by its
		// own text view.
		Views.waitForText(screen, "已认证");
		shot(screen, "d3_centre");
		assertEquals("未通过认证", text(centre, R.id.activity_teacher_rzzx_tv_jszg));
		assertEquals("审核中", text(centre, R.id.activity_teacher_rzzx_tv_xueli));
		// The video item shows an empty text, and the passed ID item ticks its CheckBox.
		assertEquals("", text(centre, R.id.activity_teacher_rzzx_tv_shipin));
		assertTrue(((CheckBox) centre.findViewById(R.id.activity_teacher_rzzx_iv_icon1)).isChecked());

		// a refused item may be sent again; one under review is only shown
		TeacherRightActivity certificate = open(screen, "教师资格证", TeacherRightActivity.class);
		assertEquals("未通过认证", text(certificate, R.id.activity_teacher_right_tv_state));
		// isShown is true only if the view and all of its ancestors are visible, so it tells a
		// refused item's submit button from a hidden one.
		assertTrue(certificate.findViewById(R.id.activity_teacher_right_bt_submit).isShown());
		QualificationRzActivity degree = open(screen, "学历认证", QualificationRzActivity.class);
		assertEquals("审核中", text(degree, R.id.activity_qualification_rz_tv_state));
		assertFalse(degree.findViewById(R.id.activity_qualification_rz_bt_submit).isShown());
	}

	@Test
	public void d4_teacherSubmitsIdPhotoAndTheStatusBecomesUnderReview() throws Exception {
		TeacherMainActivity home = home("13910000004"); // 郑老师 (3004): nothing sent yet
		Views.click(Views.find(home.getWindow().getDecorView(), "认证"));
		TeacherRZZXActivity centre = next(TeacherRZZXActivity.class);
		View screen = centre.getWindow().getDecorView();
		Views.waitForText(screen, "尚未提交认证资料");

		AuthenticationActivity id = open(screen, "实名认证", AuthenticationActivity.class);
		((EditText) id.findViewById(R.id.activity_authentication_et_name)).setText("郑大为");
		((EditText) id.findViewById(R.id.activity_authentication_et_idcard)).setText("11010519900307123X");
		// Submitting with a name and ID number but no photo is refused.
		Views.click(id.findViewById(R.id.activity_authentication_bt_submit));
		assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
		photo(id, R.id.activity_authentication_iv_image);
		shot(id.getWindow().getDecorView(), "d4_id");
		Views.click(id.findViewById(R.id.activity_authentication_bt_submit));
		// The upload and submit run asynchronously, so the test waits for the screen to finish
		// before checking the toast and the centre's new status.
		Waits.until(() -> id.isFinishing());
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		Views.waitForText(screen, "审核中");

		// The stored record keeps the typed name and an uploaded image path.
		Map<?, ?> sent = (Map<?, ?>) Session.standIn("/Seqi/shiming_select2.ohtml?member_id=3004").get("rows");
		assertEquals("郑大为", sent.get("realname"));
		assertTrue(String.valueOf(sent.get("image")).startsWith("/files/up/"));
	}

	@Test
	public void d5_teacherVerifiesThePhoneBySmsCodeAndAWrongCodeIsRefused() throws Exception {
		TeacherMainActivity home = home("13910000005"); // 冯老师 (3005), phone not verified
		Views.click(Views.find(home.getWindow().getDecorView(), "我要开课"));
		OpenCourseActivity open = next(OpenCourseActivity.class);
		View screen = open.getWindow().getDecorView();
		Views.waitForText(screen, "未验证");
		shot(screen, "d5_open");

		TeacherPhoneTestActivity phone = open(screen, "电话验证", TeacherPhoneTestActivity.class);
		((EditText) phone.findViewById(R.id.activity_phone_test_et_phone)).setText("13910000005");
		Views.click(phone.findViewById(R.id.activity_updata_phone_tv_code));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// smsCode reads the last code logged for this phone. The wrong code is whichever of 000000
		// and 111111 differs from it, so it is wrong whatever was sent.
		String code = smsCode("13910000005");
		EditText typed = (EditText) phone.findViewById(R.id.activity_telephone_test_et_code);
		typed.setText(code.equals("000000") ? "111111" : "000000");
		shot(phone.getWindow().getDecorView(), "d5_phone");
		Views.click(phone.findViewById(R.id.activity_phone_test_bt_submit));
		Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the verification screen open.
		assertFalse(phone.isFinishing());

		typed.setText(code);
		Views.click(phone.findViewById(R.id.activity_phone_test_bt_submit));
		Waits.until(() -> phone.isFinishing());
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		Views.waitForText(screen, "已验证");
		// After verifying, the open-course screen says 已验证 and ticks its phone CheckBox.
		assertTrue(((CheckBox) open.findViewById(R.id.activity_open_course_cb_icon6)).isChecked());
	}

	@Test
	public void d6_teacherMeetsThePrerequisitesAndOpensAOneToOneCourse() throws Exception {
		TeacherMainActivity home = home("13910000006"); // 何老师 (3006): all met but the platform rules
		Views.click(Views.find(home.getWindow().getDecorView(), "我要开课"));
		// Keeps the ActivityController, so the screen can be paused and resumed later in the test.
		ActivityController<OpenCourseActivity> controller = nextController(OpenCourseActivity.class);
		OpenCourseActivity open = controller.get();
		View screen = open.getWindow().getDecorView();
		Views.waitForText(screen, "已通过认证");
		Views.waitForText(screen, "已验证");
		Views.click(open.findViewById(R.id.activity_updata_phone_bt_submit));
		// With the rules not yet read, submit is refused.
		assertEquals("请阅读平台规则并选择", ShadowToast.getTextOfLatestToast());

		// reading the rules (a web page) marks them read; back on the screen the box is ticked
		Views.click(Views.find(screen, "阅读平台规则"));
		// The rules page is only checked as started and is never built. Pausing and resuming the
		// open-course screen then lets onResume show the rules as read.
		assertEquals(AppWebviewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		final CheckBox rules = (CheckBox) open.findViewById(R.id.activity_open_course_cb_icon7);
		Waits.until(() -> rules.isChecked());
		Views.click(open.findViewById(R.id.activity_updata_phone_bt_submit));
		// Submit offers a choice of course type, and 一对一 starts the one-to-one form.
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一对一"));

		OpenCourseOneActivity form = next(OpenCourseOneActivity.class);
		((EditText) form.findViewById(R.id.activity_open_course_one_et_courseName)).setText("初二英语阅读提分");
		Views.click(Views.find(form.getWindow().getDecorView(), "年级学科"));
		// Index 2 on the third wheel gives 初中>初二>英语, as the next assertion shows.
		pick((NumberPicker) form.findViewById(R.id.pickerview_options_np_3), 2); // 初中 > 初二 > 英语
		Views.click(form.findViewById(R.id.pickerview_options_tv_submit));
		assertEquals("初中>初二>英语", text(form, R.id.activity_open_course_one_tv_subject));
		((EditText) form.findViewById(R.id.activity_open_course_one_et_coursePrice)).setText("90");
		// left with Back, the teaching-method page changes nothing
		Views.click(Views.find(form.getWindow().getDecorView(), "授课方式"));
		// The first visit to the teaching-method page is answered RESULT_CANCELED with no data,
		// which must leave the form unchanged.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Views.click(Views.find(form.getWindow().getDecorView(), "授课方式"));
		forResult(form, TeacherStudyWayActivity.class, (TeacherStudyWayActivity way) ->
				((EditText) way.findViewById(R.id.activity_teacher_study_way_et_qq)).setText("3006006"));
		((EditText) form.findViewById(R.id.activity_open_course_one_et_courseInfo)).setText("阅读理解和完形填空。");
		shot(form.getWindow().getDecorView(), "d6_form");
		Views.click(form.findViewById(R.id.activity_open_course_one_tv_submit));
		// Publishing gives a toast, finishes the form, and starts the course list.
		assertEquals("您的课程发布成功", ShadowToast.getTextOfLatestToast());
		Waits.until(() -> form.isFinishing());

		CourseAdiministarActivityTwo courses = next(CourseAdiministarActivityTwo.class);
		Views.waitForText(courses.getWindow().getDecorView(), "初二英语阅读提分");
		shot(courses.getWindow().getDecorView(), "d6_courses");
		// The new course is the first stored row, holding the chosen subject and QQ.
		Map<?, ?> course = (Map<?, ?>) ((List<?>) Session.standIn("/Seqi/teacher_select_subject.ohtml?memberID=3006").get("rows")).get(0);
		assertEquals("英语", course.get("subject"));
		assertEquals("3006006", course.get("qq"));

		// a student's search for 初中 英语 finds it
		Session.logout();
		Session.login("13800000001");
		Intent wanted = new Intent(RuntimeEnvironment.getApplication(), StudentSearchActivity.class)
				.putExtra("subject", "英语").putExtra("grade", "初中").putExtra("member_areainfo", "");
		StudentSearchActivity search = Robolectric.buildActivity(StudentSearchActivity.class, wanted).setup().get();
		Views.waitForText(search.getWindow().getDecorView(), "何老师");
		shot(search.getWindow().getDecorView(), "d6_search");
	}

	@Test
	public void d6_aThirdOpenCourseIsRefused() throws Exception {
		// Logs in directly and builds the form without the open-course screen; this teacher
		// already has two courses.
		Session.login("13910000009"); // 蒋老师 (3009): two courses open
		OpenCourseOneActivity form = Robolectric.buildActivity(OpenCourseOneActivity.class).setup().get();
		((EditText) form.findViewById(R.id.activity_open_course_one_et_courseName)).setText("初一物理启蒙");
		Views.click(Views.find(form.getWindow().getDecorView(), "年级学科"));
		// Submitting the picker without turning it keeps its default choice.
		Views.click(form.findViewById(R.id.pickerview_options_tv_submit));
		((EditText) form.findViewById(R.id.activity_open_course_one_et_coursePrice)).setText("100");
		Views.click(Views.find(form.getWindow().getDecorView(), "授课方式"));
		forResult(form, TeacherStudyWayActivity.class, (TeacherStudyWayActivity way) ->
				((EditText) way.findViewById(R.id.activity_teacher_study_way_et_weixin)).setText("jiang_phy"));
		Views.click(form.findViewById(R.id.activity_open_course_one_tv_submit));
		// The third course is refused, the form stays open after settling, and the stored course
		// count stays at 2.
		assertEquals("最多开设两门课程", ShadowToast.getTextOfLatestToast());
		Waits.settle();
		assertFalse(form.isFinishing());
		assertEquals(2, ((List<?>) Session.standIn("/Seqi/teacher_select_subject.ohtml?memberID=3009").get("rows")).size());
	}

	@Test
	public void d7_teacherOpensAGroupCourseWithTheFormAsTheCodeHasIt() throws Exception {
		Session.login("13910000008"); // 卫老师 (3008); nothing in the app starts this form
		// Built directly, with no intent extras.
		OpenCourseMoreActivity form = Robolectric.buildActivity(OpenCourseMoreActivity.class).setup().get();
		View screen = form.getWindow().getDecorView();
		Views.click(Views.find(screen, "课程名称"));
		forResult(form, TeacherCourseNameActivity.class, (TeacherCourseNameActivity name) ->
				((EditText) name.findViewById(R.id.activity_teacher_course_name_et_content)).setText("小学奥数思维小班"));
		Views.click(Views.find(screen, "授课方式"));
		forResult(form, TeacherStudyWayActivity.class, (TeacherStudyWayActivity way) ->
				((EditText) way.findViewById(R.id.activity_teacher_study_way_et_yy)).setText("3008008"));
		Views.click(Views.find(screen, "价格（元/课时）"));
		forResult(form, TeacherCoursePriceActivity.class, (TeacherCoursePriceActivity price) ->
				((EditText) price.findViewById(R.id.activity_teacher_course_price_et_content)).setText("40"));
		Views.click(Views.find(screen, "课程人数"));
		forResult(form, MemberCountActivity.class, (MemberCountActivity count) ->
				((EditText) count.findViewById(R.id.activity_member_count_et_content)).setText("6"));
		// opened again and left by the arrow, the name stays
		Views.click(Views.find(screen, "课程名称"));
		// The name screen is built from its start intent and left through the home arrow. Whatever
		// result code and intent it set go back to the form.
		Intent again = shadowOf(form).getNextStartedActivityForResult().intent;
		TeacherCourseNameActivity name = Robolectric.buildActivity(TeacherCourseNameActivity.class, again).setup().get();
		shadowOf(name).clickMenuItem(android.R.id.home);
		shadowOf(form).receiveResult(again, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小学奥数思维小班", text(form, R.id.activity_open_course_more_tv_courseName));
		// With every picker field filled but the course info empty, submit is refused.
		Views.click(form.findViewById(R.id.activity_open_course_more_tv_submit));
		assertEquals("请输入课程信息", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.activity_open_course_more_et_content)).setText("每周两次，六人小班。");
		shot(screen, "d7_form");
		Views.click(form.findViewById(R.id.activity_open_course_more_tv_submit));
		Waits.until(() -> form.isFinishing());
		assertEquals("开课成功", ShadowToast.getTextOfLatestToast());

		// The group course is stored with its type, student limit, YY number and price as typed.
		Map<?, ?> course = (Map<?, ?>) ((List<?>) Session.standIn("/Seqi/teacher_select_subject.ohtml?memberID=3008").get("rows")).get(0);
		assertEquals("多人团", course.get("seqi_condition"));
		assertEquals("6", course.get("student_max"));
		assertEquals("3008008", course.get("yy"));
		assertEquals("40", course.get("price"));
	}

	@Test
	public void d8_teacherEditsACoursesPriceAndDeletesIt() throws Exception {
		TeacherMainActivity home = home("13910000007"); // 褚老师 (3007): 高一化学入门 open, 高三化学总复习 ended
		Views.click(Views.find(home.getWindow().getDecorView(), "课程管理"));
		CourseAdiministarActivityTwo courses = next(CourseAdiministarActivityTwo.class);
		View screen = courses.getWindow().getDecorView();
		// The course list shows the open course's price, 150, once it has loaded.
		Views.waitForText(screen, "150");
		shot(screen, "d8_courses");

		CourseAdministarDetailActivity detail = open(screen, "高一化学入门", CourseAdministarDetailActivity.class);
		shot(detail.getWindow().getDecorView(), "d8_detail");
		Views.click(Views.find(detail.getWindow().getDecorView(), "编辑课程"));
		UpdateCourseActivity edit = next(UpdateCourseActivity.class);
		// The edit form is filled from the course's subject path and price.
		assertEquals("高中>高一>化学", text(edit, R.id.activity_open_course_one_tv_subject));
		EditText price = (EditText) edit.findViewById(R.id.activity_open_course_one_et_coursePrice);
		assertEquals("150", price.getText().toString());
		price.setText("180");
		shot(edit.getWindow().getDecorView(), "d8_edit");
		Views.click(edit.findViewById(R.id.activity_open_course_one_tv_submit));
		Waits.until(() -> edit.isFinishing());
		Views.waitForText(screen, "180");
		// After saving, both the course list and the still-open detail screen show 180.
		Views.waitForText(detail.getWindow().getDecorView(), "180");
		assertEquals("180", ((Map<?, ?>) ((List<?>) Session.standIn("/Seqi/teacher_select_subject.ohtml?memberID=3007").get("rows")).get(0)).get("price"));

		Views.click(Views.find(detail.getWindow().getDecorView(), "删除课程"));
		Views.click(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		// Deleting needs a confirmation, then closes the detail. The list shows its empty text,
		// and the stored rows become empty.
		assertTrue(detail.isFinishing());
		Views.waitForText(screen, "亲爱的老师，您还没有课程");
		assertTrue(((List<?>) Session.standIn("/Seqi/teacher_select_subject.ohtml?memberID=3007").get("rows")).isEmpty());
	}

	// ---- helpers ----

	/** Logs in at the teacher entry (the launcher's 布课学堂老师版) and opens the teacher home with its shortcuts. */
	static TeacherMainActivity home(String account) {
		// Every test account shares Session.PASSWORD.
		final TeacherLoginActivity login = Robolectric.buildActivity(TeacherLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText(account);
		((EditText) login.findViewById(R.id.editText2)).setText(Session.PASSWORD);
		Views.click(login.findViewById(R.id.button1));
		// Login finishes its own screen once it succeeds, and only then is the started home built.
		Waits.until(() -> login.isFinishing());
		TeacherMainActivity home = next(TeacherMainActivity.class);
		// The 我要开课 shortcut shows that the home has loaded.
		Views.waitForText(home.getWindow().getDecorView(), "我要开课");
		return home;
	}

	/** Opens the screen the caller started for a result, lets fill type into it, saves, and hands the result back. */
	static <T extends Activity> void forResult(Activity caller, Class<T> type, Consumer<T> fill) throws Exception {
		// The child must be the expected class, so a screen that opens something else fails here.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T child = Robolectric.buildActivity(type, intent).setup().get();
		fill.accept(child);
		shot(child.getWindow().getDecorView(), type.getSimpleName());
		// The child must finish on save. Its result code and intent are passed back with the same
		// intent, which lets the caller's onActivityResult match the request.
		save(child);
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Lets the caller finish handling the result before the test goes on.
		Waits.settle();
	}

	/** Taps the profile row with the label and returns the editor it opened. */
	static <T extends Activity> T open(View screen, String label, Class<T> editor) {
		// Waits for the row's label, taps it, and builds the editor class that the tap started.
		Views.click(Views.waitForText(screen, label));
		return next(editor);
	}

	/** Taps the toolbar's 保存. */
	static void save(Activity editor) {
		shadowOf(editor).clickMenuItem(R.id.action_save);
		// Lets the save request and its follow-up run before the caller checks isFinishing.
		Waits.settle();
	}

	/** Saves, and the editor closes and the screen shows the saved value. */
	static void saved(Activity editor, View screen, String shown) throws Exception {
		shot(editor.getWindow().getDecorView(), editor.getClass().getSimpleName());
		save(editor);
		// The editor must close on save, and the caller's screen must then show the given text.
		assertTrue(editor.isFinishing());
		Views.waitForText(screen, shown);
	}

	/** What the stand-in keeps of the teacher's profile. */
	static Map<?, ?> rows(int teacher) {
		// The profile record for a member id, read as a single map under rows.
		return (Map<?, ?>) Session.standIn("/Seqi/teacher_ziliao_select.ohtml?member_id=" + teacher).get("rows");
	}

	/** A finger down on the view, moved by dy in small steps, and up. */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the view's centre.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten MOVE events, each 10 ms apart, move the finger dy * i / 10 from the start, so dy =
		// -200 passes -20, -40 and so on to -200. The UP event comes at 120 ms at the full offset.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		Waits.settle();
	}

	/** Turns a wheel to the value as a user does (its listener hears it). */
	static void pick(NumberPicker wheel, int value) {
		// NumberPicker.setValue does not call the value-change listener, so the listener is called
		// by hand with the old and new values, when one is set.
		int old = wheel.getValue();
		wheel.setValue(value);
		if (shadowOf(wheel).getOnValueChangeListener() != null)
			shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
	}

	/** With -Dshots: the screen as a PNG under target/screenshots, to look at. */
	/** Taps the date field and sets the date in the picker that opens. */
	static void date(Activity screen, int field, int year, int month, int day) {
		// The date field opens a DatePickerDialog, which is the latest dialog.
		Views.click(screen.findViewById(field));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a month from 0 to 11, so a month argument of 9 becomes 8.
		picker.updateDate(year, month - 1, day);
		// The positive button applies the date to the field.
		Views.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** The code the stand-in's SMS service sent to the phone last (it prints it to its log). */
	static String smsCode(String phone) throws Exception {
		// Reads the whole log and keeps the last matching line, so a resent code wins. The code is
		// the text after the line's last =; with no matching line, the assertion fails.
		String code = null;
		for (String line : Files.readAllLines(new File("target/backend.log").toPath(), StandardCharsets.UTF_8))
			if (line.startsWith("SMS to=" + phone + " code="))
				code = line.substring(line.lastIndexOf('=') + 1);
		assertNotNull("no code sent to " + phone, code);
		return code;
	}

	static String text(Activity screen, int id) {
		// The view must be a TextView, or the cast fails.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the photo and picks one image file in the photo picker that opens. */
	static void photo(Activity screen, int image) throws Exception {
		Views.click(screen.findViewById(image));
		pickPhoto(screen);
	}

	/** Picks one image file in the photo picker the screen opened. */
	static void pickPhoto(Activity screen) throws Exception {
		// The photo picker is answered with a fresh temporary copy of a sample image, listed under
		// SELECTED_PHOTOS, with RESULT_OK.
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		File file = File.createTempFile("photo", ".png");
		Files.copy(new File("stubs/server/files/avatar_blue.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Arrays.asList(file.getPath())));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
		// Lets the screen finish handling the picked photo, such as starting a crop or an upload.
		Waits.settle();
	}
}
