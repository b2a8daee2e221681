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
 * 学历认证: uploads a photo of the graduation certificate (a student card for students). The
 * "rz_state" extra is the label the certification center shows; while the photo is under review
 * or accepted it is only shown. A submit posts 4018 so the certification center reloads.
 */
public class QualificationRzActivity extends TelnonixToolbarActivityTwo {

	static final private int REQUEST_CODE = 1;

	@Gum(resId = R.id.activity_qualification_rz_tv_state)
	TextView stateTextView;
	@Gum(resId = R.id.activity_qualification_rz_iv_image)
	ImageView imageView;
	@Gum(resId = R.id.activity_qualification_rz_bt_submit)
	Button submitButton;

	/**
	 * Path of the picked photo; null until the user picks one.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qualification_rz);
		setToolBarText("学历认证");
		String rzState = getIntent().getStringExtra("rz_state");
		stateTextView.setText(rzState);
		if ("审核中".equals(rzState) || "已通过".equals(rzState)) {
			imageView.setEnabled(false);
			submitButton.setVisibility(View.GONE);
		}
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		load();
	}

	/**
	 * Shows the certificate photo sent before, if any.
	 */
	private void load() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/Seqi/shiming_select3.ohtml");
		antsGet.param("member_id", UserService.service(this).getMemberId());
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				if (imagePath == null) {
					RecordViewHolder.injectGlideBitmapWithUrl(imageView, t.getRecord("rows").getString("image"), R.drawable.pic_add);
				}
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {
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
			tips("请上传学历证书照片");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/Seqi/graduationSubmit.ohtml");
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
		if (v.getId() == R.id.activity_qualification_rz_bt_submit) {
			submit();
		}
		if (v.getId() == R.id.activity_qualification_rz_iv_image) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
