/*
 * Reuses the certificate-photo flow of CertifyPhotoActivity with this screen's views and status
 * labels. The photo goes to the same upload path the certificate screen uses. onSubmitted adds one
 * extra event before the base handling runs.
 */
package com.telnonix.bkxt;

import android.os.Bundle;

import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.eventbus.EventBus;

/**
 * 开课前的实名认证：上传教师资格证或学生证照片。"rz_state" 为开课界面显示的状态
 * （已通过认证 / 资料审核中 / 未认证），审核中或已通过时只显示状态。提交后发 4005（开课界面刷新）和 4018（认证中心刷新）
 */
public class TeacherRightAndXueliActivity extends CertifyPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_right_xueli);
		setToolBarText("实名认证");
		bindViews(R.id.activity_teacher_right_xueli_tv_state, R.id.activity_teacher_right_xueli_iv_image, R.id.activity_teacher_right_xueli_bt_submit);
		showRzState("资料审核中", "已通过认证");
	}

	@Override
	protected void submit() {
		upload("/BookMis/app/uplaodImage", "请上传教师资格证或学生证照片");
	}

	@Override
	protected void onSubmitted() {
		// This event is added here and then the base class's onSubmitted runs as usual.
		EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE));
		super.onSubmitted();
	}

}
