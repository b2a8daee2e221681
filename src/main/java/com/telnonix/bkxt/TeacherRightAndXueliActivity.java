package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;

/**
 * 开课前的实名认证：上传教师资格证或学生证照片。"rz_state" 为开课界面显示的状态
 * （已通过认证 / 资料审核中 / 未认证），审核中或已通过时只显示状态。提交后发 4005（开课界面刷新）和 4018（认证中心刷新）
 */
public class TeacherRightAndXueliActivity extends TelnonixToolbarActivityTwo {

	static final private int REQUEST_CODE = 1;

	@Gum(resId = R.id.activity_teacher_right_xueli_tv_state)
	TextView stateTextView;
	@Gum(resId = R.id.activity_teacher_right_xueli_iv_image)
	ImageView imageView;
	@Gum(resId = R.id.activity_teacher_right_xueli_bt_submit)
	Button submitButton;

	/**
	 * 选中的照片，未选为null
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_right_xueli);
		setToolBarText("实名认证");
		String rzState = getIntent().getStringExtra("rz_state");
		stateTextView.setText(rzState);
		if ("资料审核中".equals(rzState) || "已通过认证".equals(rzState)) {
			imageView.setEnabled(false);
			submitButton.setVisibility(View.GONE);
		}
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			List<String> photos = null;
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			if (Lang.length(photos) == 1) {
				imagePath = photos.get(0);
				Glide.with(this).load(new File(imagePath)).into(imageView);
			}
		}
	}

	private void submit() {
		if (imagePath == null) {
			tips("请上传教师资格证或学生证照片");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/BookMis/app/uplaodImage");
		antspost.param("member_id", UserService.service(this).getMemberId());
		antspost.addFile("image", imagePath);
		antspost.setProgress(new PostProgress(this, "提交中...", submitButton));
		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				tips(msg);
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(4005));
					EventBus.getDefault().post(BurroEvent.event(4018));
					finish();
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.activity_teacher_right_xueli_bt_submit) {
			submit();
		}
		if (v.getId() == R.id.activity_teacher_right_xueli_iv_image) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
