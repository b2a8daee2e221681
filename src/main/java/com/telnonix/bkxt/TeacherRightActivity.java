package com.telnonix.bkxt;

import android.os.Bundle;

/**
 * 教师资格证认证: uploads a photo of the teacher certificate. The "rz_state" extra is the label the
 * certification center shows; while the photo is under review or accepted it is only shown. An
 * upload posts 4018 so the certification center reloads.
 */
public class TeacherRightActivity extends CertifyPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_right);
		setToolBarText("教师资格证");
		bindViews(R.id.activity_teacher_right_tv_state, R.id.activity_teacher_right_iv_image, R.id.activity_teacher_right_bt_submit);
		// With either of these labels as rz_state, the photo is only shown and no new upload is
		// taken.
		showRzState("审核中", "已通过");
		// the certificate photo sent before, if any
		load("/Seqi/shiming_select4.ohtml");
	}

	@Override
	protected void submit() {
		// Uses the same upload path as TeacherRightAndXueliActivity; only the prompt differs.
		upload("/BookMis/app/uplaodImage", "请上传教师资格证照片");
	}

}
