package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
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
 * 视频认证: uploads a photo of the teacher, after which the video interview is arranged. It gets no
 * extras and reads its state itself ("Images_mianshi": "1" passed, "2" failed, "0" under review).
 * An upload posts 4018 so the certification center reloads.
 */
public class VideoAuthenticationActivity extends TelnonixToolbarActivityTwo {

	static final private int REQUEST_CODE = 1;

	@Gum(resId = R.id.activity_video_authentication_tv_state)
	TextView stateTextView;
	@Gum(resId = R.id.activity_video_authentication_iv_image)
	ImageView imageView;
	@Gum(resId = R.id.activity_video_authentication_bt_submit)
	Button submitButton;

	/**
	 * Path of the picked photo; null until the user picks one.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_authentication);
		setToolBarText("视频认证");
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		load();
	}

	private void load() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/Seqi/renzheng_before.ohtml");
		antsGet.param("member_id", UserService.service(this).getMemberId());
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record rows = t.getRecord("rows");
				String s = rows.getString("Images_mianshi");
				if ("1".equals(s)) {
					stateTextView.setText("已通过");
				} else if ("2".equals(s)) {
					stateTextView.setText("未通过认证");
				} else if ("0".equals(s)) {
					stateTextView.setText("审核中");
				} else {
					stateTextView.setText("尚未提交认证资料");
				}
				// Passed or under review: the photo is only shown.
				if ("1".equals(s) || "0".equals(s)) {
					imageView.setEnabled(false);
					submitButton.setVisibility(View.GONE);
				}
				if (imagePath == null) {
					RecordViewHolder.injectGlideBitmapWithUrl(imageView, rows.getString("image"), R.drawable.pic_add);
				}
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {
				tips("加载数据失败");
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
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
			tips("请上传本人照片");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/Seqi/doUploadImg.ohtml");
		antspost.param("member_id", UserService.service(this).getMemberId());
		antspost.addFile("image", imagePath);
		antspost.setProgress(new PostProgress(this, "提交中...", submitButton));
		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				tips(msg);
				if (success) {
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
		if (v.getId() == R.id.activity_video_authentication_bt_submit) {
			submit();
		}
		if (v.getId() == R.id.activity_video_authentication_iv_image) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
