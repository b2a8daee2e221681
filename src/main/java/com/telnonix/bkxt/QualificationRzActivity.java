package com.telnonix.bkxt;

import android.os.Bundle;

/**
 * 学历认证: uploads a photo of the graduation certificate (a student card for students). The
 * "rz_state" extra is the label the certification center shows; while the photo is under review
 * or accepted it is only shown. A submit posts 4018 so the certification center reloads.
 */
public class QualificationRzActivity extends CertifyPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qualification_rz);
		setToolBarText("学历认证");
		bindViews(R.id.activity_qualification_rz_tv_state, R.id.activity_qualification_rz_iv_image, R.id.activity_qualification_rz_bt_submit);
		// In these two states the photo is only shown and cannot be replaced.
		showRzState("审核中", "已通过");
		// the certificate photo sent before, if any
		load("/Seqi/shiming_select3.ohtml");
	}

	@Override
	protected void submit() {
		// The second argument is the prompt for this certificate photo.
		upload("/Seqi/graduationSubmit.ohtml", "请上传学历证书照片");
	}

}
