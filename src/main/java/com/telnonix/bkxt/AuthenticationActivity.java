package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * 实名认证: real name, ID number and a photo of the ID card, sent in one multipart request. The
 * "rz_state" extra is the label the certification center shows; while the data are under review
 * or accepted they are only shown. A submit posts 4018 so the certification center reloads.
 */
public class AuthenticationActivity extends TelnonixToolbarActivityTwo {

	static final private int REQUEST_CODE = 1;

	@Gum(resId = R.id.activity_authentication_tv_state)
	TextView stateTextView;
	@Gum(resId = R.id.activity_authentication_et_name)
	EditText nameEditText;
	@Gum(resId = R.id.activity_authentication_et_idcard)
	EditText idCardEditText;
	@Gum(resId = R.id.activity_authentication_iv_image)
	ImageView imageView;
	@Gum(resId = R.id.activity_authentication_bt_submit)
	Button submitButton;

	/**
	 * Path of the picked photo; null until the user picks one.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		setToolBarText("实名认证");
		String rzState = getIntent().getStringExtra("rz_state");
		stateTextView.setText(rzState);
		if ("审核中".equals(rzState) || "已认证".equals(rzState)) {
			nameEditText.setEnabled(false);
			idCardEditText.setEnabled(false);
			imageView.setEnabled(false);
			submitButton.setVisibility(View.GONE);
		}
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		load();
	}

	/**
	 * Shows what was submitted before, if anything.
	 */
	private void load() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/Seqi/shiming_select2.ohtml");
		antsGet.param("member_id", UserService.service(this).getMemberId());
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record rows = t.getRecord("rows");
				nameEditText.setText(rows.getString("realname"));
				idCardEditText.setText(rows.getString("idcard"));
				if (imagePath == null) {
					RecordViewHolder.injectGlideBitmapWithUrl(imageView, rows.getString("image"), R.drawable.pic_add);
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

	private void checkAndSubmit() {
		String name = nameEditText.getEditableText().toString().trim();
		String idCard = idCardEditText.getEditableText().toString().trim();
		if (Strings.isBlank(name)) {
			tips("请输入真实姓名");
			return;
		}
		if (Forms.disValid(idCard, "^\\d{17}[\\dXx]$")) {
			tips("请输入正确的身份证号");
			return;
		}
		if (imagePath == null) {
			tips("请上传身份证照片");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/Seqi/renzhengSubmit.ohtml");
		antspost.param("member_id", UserService.service(this).getMemberId());
		antspost.param("realname", name);
		antspost.param("idcard", idCard);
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
		if (v.getId() == R.id.activity_authentication_bt_submit) {
			checkAndSubmit();
		}
		if (v.getId() == R.id.activity_authentication_iv_image) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
