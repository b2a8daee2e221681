/*
 * Shows the teacher, subject and avatar of the course being complained about, fetched as soon as
 * the screen opens, and then sends the complaint. checkAndSubmit validates the reason and the
 * text. With no photos it calls submitComplain directly with an empty images value; otherwise
 * uploadPhotos sends the files first and passes the "images" string the server returns on to
 * submitComplain. selectedPhotos is state shared by the picker result, the thumbnail strip and the
 * upload.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * 投诉课程（"course_id"）：选择原因，填写说明，可附最多3张照片。
 * 有照片时先上传照片，再提交投诉
 */
public class StudentComplainActvity extends TelnonixToolbarActivityTwo {

	/**
	 * Ties the photo picker's result back to this screen in onActivityResult.
	 */
	static final private int REQUEST_CODE = 1;

	@Gum(resId = R.id.activity_student_complain_iv_avatar)
	ImageView teacherAvatar;
	@Gum(resId = R.id.activity_student_complain_tv_name)
	TextView teacherName;
	@Gum(resId = R.id.activity_student_complain_tv_subject)
	TextView subject;
	@Gum(resId = R.id.activity_student_complain_rg)
	RadioGroup reasonGroup;
	@Gum(resId = R.id.activity_student_complain_et_content)
	EditText content;
	@Gum(resId = R.id.activity_student_complain_ll_photos)
	LinearLayout photosLayout;
	@Gum(resId = R.id.activity_student_complain_iv_add)
	ImageView addPhoto;
	@Gum(resId = R.id.activity_student_complain_bt_submit)
	Button submit;

	private String courseId;
	/**
	 * Holds the paths of the chosen photos. Each new pick replaces the whole list rather than
	 * adding to it.
	 */
	private ArrayList<String> selectedPhotos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_complain);
		setToolBarText("投诉");
		// Read before setTeacherInfo runs, because that request, the upload and the submit all
		// send it as "id".
		courseId = getIntent().getStringExtra("course_id");
		addPhoto.setOnClickListener(this);
		submit.setOnClickListener(this);
		setTeacherInfo();
	}

	/**
	 * 被投诉的老师和课程
	 */
	private void setTeacherInfo() {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/Seqi/open_Complain_before.ohtml");
		antsGet.param("id", courseId);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				// The teacher data sits under "rows" in the reply, not at its top level.
				Record record = t.getRecord("rows");
				teacherName.setText(record.getString("teachername"));
				subject.setText(record.getString("subject"));
				RecordViewHolder.injectGlideBitmapWithUrl(teacherAvatar, record.getString("teacherurl"), R.drawable.ic_default_member_avatar);
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_student_complain_iv_add:
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			// At most 3 photos per pick. Since a pick replaces the list, an upload never carries
			// more than 3.
			intent.setPhotoCount(3);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.activity_student_complain_bt_submit:
			checkAndSubmit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result for another request, leaves the current photos untouched.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			// An empty selection keeps the earlier photos instead of clearing them.
			if (!Lang.isEmpty(photos)) {
				// 重新选择的照片替换原来的
				selectedPhotos.clear();
				selectedPhotos.addAll(photos);
				showPhotos();
			}
		}
	}

	private void showPhotos() {
		// Rebuilds the strip from scratch so that thumbnails from an earlier pick do not remain.
		photosLayout.removeAllViews();
		// Each thumbnail is a 72dp square with a 4dp gap on its right, converted to pixels by
		// AppUtils.dip2px.
		int w = AppUtils.dip2px(this, 72);
		int l = AppUtils.dip2px(this, 4);
		for (String photo : selectedPhotos) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, w);
			p.rightMargin = l;
			photosLayout.addView(view, p);
			Glide.with(this).load(new File(photo)).into(view);
		}
	}

	private void checkAndSubmit() {
		int checkedId = reasonGroup.getCheckedRadioButtonId();
		// RadioGroup returns -1 when no button is checked.
		if (checkedId == -1) {
			tips("请选择投诉原因");
			return;
		}
		// The reason is sent as the checked button's label, so whatever text the layout shows is
		// what the server receives.
		String reason = ((RadioButton) findViewById(checkedId)).getText().toString();
		String contentString = content.getEditableText().toString().trim();
		if (Strings.isBlank(contentString)) {
			tips("请填写投诉说明");
			return;
		}
		if (selectedPhotos.isEmpty()) {
			// Without photos the complaint goes out straight away, with an empty string as images.
			submitComplain(reason, contentString, "");
		} else {
			uploadPhotos(reason, contentString);
		}
	}

	/**
	 * 上传照片，成功后用返回的 images 提交投诉
	 */
	private void uploadPhotos(final String reason, final String contentString) {
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/BookMis/app/uploadImagets");
		antspost.param("id", courseId);
		for (String photo : selectedPhotos) {
			// Every photo is added under the same field name, "image".
			antspost.addFile("image", photo);
		}
		antspost.setProgress(new PostProgress(this, "上传中...", submit));
		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				if (success) {
					// The complaint is sent only after the upload succeeds. On failure nothing is
					// submitted and the message is shown as a tip.
					submitComplain(reason, contentString, data.getString("images"));
				} else {
					tips(msg);
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();
	}

	private void submitComplain(String reason, String contentString, String images) {
		AntsGet antsGet = new AntsGet();
		antsGet.setReadCache(false);
		antsGet.setUrl("/Seqi/submit_Complain_information.ohtml");
		antsGet.param("id", courseId);
		// The student is the logged-in member held by UserService.
		antsGet.param("studentid", UserService.service(this).getMemberId());
		antsGet.param("liyou", reason);
		antsGet.param("content", contentString);
		antsGet.param("images", images);
		antsGet.setProgress(new PostProgress(this, "提交中...", submit));
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				// The message is shown either way, but the screen closes only on success, so a
				// failed complaint can be sent again with the same form.
				tips(msg);
				if (success) {
					finish();
				}
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}
}
