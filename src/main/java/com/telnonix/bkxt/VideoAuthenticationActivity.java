package com.telnonix.bkxt;

import android.os.Bundle;

import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.PostProgress;

/**
 * 视频认证: uploads a photo of the teacher, after which the video interview is arranged. It gets no
 * extras and reads its state itself ("Images_mianshi": "1" passed, "2" failed, "0" under review).
 * An upload posts 4018 so the certification center reloads.
 */
public class VideoAuthenticationActivity extends CertifyPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_authentication);
		setToolBarText("视频认证");
		bindViews(R.id.activity_video_authentication_tv_state, R.id.activity_video_authentication_iv_image, R.id.activity_video_authentication_bt_submit);
		// This screen reads its state from this request instead of an rz_state extra.
		load("/Seqi/renzheng_before.ohtml");
	}

	@Override
	protected Progress loadProgress() {
		// Shows a progress dialog while the state loads.
		return new PostProgress(this, null);
	}

	@Override
	protected void onLoaded(Record rows) {
		String s = rows.getString("Images_mianshi");
		String state;
		if ("1".equals(s)) {
			state = "已通过";
		} else if ("2".equals(s)) {
			state = "未通过认证";
		} else if ("0".equals(s)) {
			state = "审核中";
		} else {
			// A missing value or any other code counts as not submitted, which leaves the upload
			// open.
			state = "尚未提交认证资料";
		}
		// Passed or under review: the photo is only shown.
		showState(state, "1".equals(s) || "0".equals(s));
	}

	@Override
	protected void onLoadFailure() {
		// On failure only a tip is shown and the screen stays open.
		tips("加载数据失败");
	}

	@Override
	protected void submit() {
		upload("/Seqi/doUploadImg.ohtml", "请上传本人照片");
	}

}
