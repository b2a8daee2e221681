/*
 * Registration screen for a teacher account. When the "_type" extra names QQ, WeChat or Sina, it
 * prefills the nickname, gender and avatar from that platform's stored profile. The avatar can
 * also be chosen with a photo picker and then cropped by the system crop activity. Both routes
 * leave the image file in `out`, which the submit step uploads. Submitting validates the form,
 * posts it with part "1", and on success stores the account and login state, then opens the
 * teacher main screen after one second. Closing asks for confirmation first, except through
 * `superFinish`.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class TeacherCompleteInfoActivity extends TelnonixToolbarActivityTwo {
	/**
	 * Stays null unless `type` matches one of the three social platforms; prefilling in onCreate
	 * runs only when it is set.
	 */
	private Platform plat = null;

	@Gum(resId = R.id.imageView1)
	ImageView imageView;

	/**
	 * The two request codes tell apart the picker result (1), which starts cropping, from the crop
	 * result (2), which shows the image.
	 */
	static final private int REQUEST_CODE = 1;
	private static final int REQUEST_CODE_2 = 2;

	@Gum(resId = R.id.editText1)
	EditText nickEditText;
	@Gum(resId = R.id.editText2)
	EditText passwordEditText;
	@Gum(resId = R.id.radio1)
	RadioButton fRadioButton;
	@Gum(resId = R.id.radio2)
	RadioButton mRadioButton;
	@Gum(resId = R.id.checkBox1)
	CheckBox checkBox;
	@Gum(resId = R.id.button1)
	Button regButton;
	@Gum(resId = R.id.editText3)
	EditText invitationCode;
	@Gum(resId = R.id.textInputLayout1)
	TextInputLayout textInputLayout1;
	@Gum(resId = R.id.textInputLayout2)
	TextInputLayout textInputLayout2;
	@Gum(resId = R.id.textInputLayout3)
	TextInputLayout textInputLayout3;
	/**
	 * Image uploaded as the "image" field at submit. It is set by crop() before cropping starts or
	 * by the avatar download callback; when null, no file is attached.
	 */
	File out;
	/**
	 * Login type saved with the account after registration; it falls back to UserService.ACCP when
	 * the extra is blank.
	 */
	private String type;

	@Override
	public void finish() {
		// Every finish() call, including back navigation, goes through this dialog, and the
		// activity closes only when the user confirms; code that must close without asking calls
		// superFinish().
		confirm("确定要放弃注册吗？", new OnBtnClickL() {

			@Override
			public void onBtnClick(BaseDialog<?> dialog) {
				dialog.dismiss();
				TeacherCompleteInfoActivity.super.finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picker or crop results are ignored, so the current preview stays.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				List<String> photos = null;
				if (data != null) {
					photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				}
				// Only a single selected path goes on to cropping, matching the picker's photo
				// count of 1.
				if (Lang.length(photos) == 1) {
					String path = photos.get(0);
					crop(path);
				}

			}
			if (requestCode == REQUEST_CODE_2) {
				// Reads the file the crop activity wrote to `out`, since the crop is asked not to
				// return bitmap data.
				imageView.setImageBitmap(BitmapFactory.decodeFile(out.getAbsolutePath()));
			}
		}
	}

	private void crop(String path) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		try {
			// Takes the extension with its dot, e.g. "/sdcard/a/pic.png" gives ".png" and `out`
			// becomes "avata.png" in the external cache dir. A path with no dot makes substring
			// throw; the catch below swallows it, the crop never starts and `out` keeps its
			// earlier value.
			String suffix = path.substring(path.lastIndexOf("."), path.length());
			out = new File(getExternalCacheDir(), "avata" + suffix);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			intent.putExtra("crop", "true");
			// Requests a square 600x600 result written straight to `out`.
			intent.putExtra("outputX", 600);// 上传图片的长宽
			intent.putExtra("outputY", 600);
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1); // 设置你要保存的图片长宽比
			intent.putExtra("aspectY", 1);
			intent.putExtra("output", Uri.fromFile(out));
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CODE_2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_complete_info);
		setToolBarText("完善信息");
		// Taps on the avatar reach onClick, which opens the picker.
		imageView.setOnClickListener(this);
		type = getIntent().getStringExtra("_type");
		if (Strings.isBlank(type)) {
			type = UserService.ACCP;
		}
		// The SDK is initialised before any getPlatform call below.
		ShareSDK.initSDK(this);
		if (UserService.QQ.equals(type)) {
			plat = ShareSDK.getPlatform(QQ.NAME);
		}
		if (UserService.WECHAT.equals(type)) {
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}
		if (UserService.SINA.equals(type)) {
			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		}
		if (plat != null) {
			String name = plat.getDb().getUserName();
			nickEditText.setText(name);
			String sex = plat.getDb().getUserGender();
			// "m" checks fRadioButton, which submits "男". Any other value, including null, checks
			// mRadioButton.
			if ("m".equals(sex)) {
				fRadioButton.setChecked(true);
			} else {
				mRadioButton.setChecked(true);
			}
			String avatar = plat.getDb().getUserIcon();
			// After a successful download, the cached file is renamed from ".cache" to ".jpg" and
			// becomes `out`, so the platform avatar is uploaded unless the user picks another.
			BitmapResponse bitmapResponse = new BitmapResponse() {
				@Override
				public void onRequestSuccess(Request request, Bitmap t) {
					super.onRequestSuccess(request, t);
					BitmapGet bitmapGet = (BitmapGet) request;
					File cache = bitmapGet.getCacheFile();
					String path = cache.getAbsolutePath();
					path = path.replace(".cache", ".jpg");
					out = new File(path);
					cache.renameTo(out);
				}
			};
			bitmapResponse.setDefaultImage(R.drawable.loading_default);
			bitmapResponse.setView(imageView);
			BitmapGet bitmapGet = new BitmapGet(bitmapResponse);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(avatar);
			// On a memory-cache hit the bitmap is shown directly and no request is made, so the
			// rename callback does not run and `out` is left unchanged.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
		// The span offsets depend on this exact text: six leading characters, then 《用户协议》 at 6–12
		// and 《充值协议》 at 12–18, both including their brackets. Any edit to the text must update
		// those numbers.
		String text = "同意布课学堂《用户协议》《充值协议》";
		Xy userAgreementSpan = new Xy(Ants.HOST() + "/Seqi/helpcentre/Protocol.jsp", "用户协议");
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(userAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Xy rechargeSpan = new Xy(Ants.HOST() + "/Seqi/helpcentre/Chongzhi.jsp", "充值协议");
		spannableString.setSpan(rechargeSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		checkBox.setMovementMethod(LinkMovementMethod.getInstance());
		checkBox.setText(spannableString);
		// 当只输入一个 ‘0’ 的时候 清除掉
		invitationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Clearing calls this method again with empty text, which fails the check, so it
				// does not loop. Only a field that becomes exactly "0" is cleared; a pasted "012"
				// stays.
				if (s.toString().length() == 1 && text.equals("0")) {

					s.clear();
				}
			}
		});

	}

	/**
	 * Trimmed invitation code, filled in by checkAndSubmit and sent as "user_enshrinemyteacher".
	 */
	String invitationString;

	/**
	 * Link span that opens its URL in the app's web view under the given title and draws it blue
	 * without an underline.
	 */
	public class Xy extends ClickableSpan {
		private String linkUrl;
		private String title;

		public Xy(String linkUrl, String title) {
			this.linkUrl = linkUrl;
			this.title = title;
		}

		@Override
		public void onClick(View widget) {
			if (linkUrl != null)
				ActivityDispatchCenter.openWebview(TeacherCompleteInfoActivity.this, linkUrl, title);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Checks run in order and stop at the first failure. Nickname and password errors appear on
	 * their TextInputLayouts and are cleared once those fields pass.
	 */
	private void checkAndSubmit() {
		final String name = nickEditText.getEditableText().toString();
		if (Strings.isBlank(name)) {
			nickEditText.requestFocus();
			textInputLayout1.setError("请输入昵称.");
			return;
		} else {
			textInputLayout1.setError(null);
		}
		final String password = passwordEditText.getEditableText().toString();
		if (Strings.isBlank(password)) {
			passwordEditText.requestFocus();
			textInputLayout2.setError("请输入密码.");
			return;
		} else {
			textInputLayout2.setError(null);
		}
		if (!fRadioButton.isChecked() && !mRadioButton.isChecked()) {
			alert("请选择性别");
			return;
		}
		if (!checkBox.isChecked()) {
			alert("请仔细阅读用户协议，并同意");
			return;
		}
		invitationString = invitationCode.getEditableText().toString().trim();
		// An empty code is allowed and one to three characters are rejected. Four or more pass,
		// e.g. "12" fails while "" and "12345" go through.
		if (invitationString.length() < 4 && !"".equals(invitationString)) {
			tips("请输入正确的四位数邀请码");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/BookMis/app/register");
		antspost.param("name", name);
		antspost.param("password", password);
		// Maps the checked radio button to the sex value the server receives.
		antspost.param("sex", fRadioButton.isChecked() ? "男" : "女");
		antspost.param("user_enshrinemyteacher", invitationString);
		antspost.param("part", "1");// 1 老师
		if (out != null) {
			antspost.addFile("image", out.getPath());
		}
		antspost.setProgress(new PostProgress(this, "提交中...", regButton));

		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean invokeSuccess, String message, Record record, Record nextRecord) {
				// The server message is shown whether or not the call succeeded.
				showShort(message);
				if (invokeSuccess) {
					UserService userService = UserService.service(TeacherCompleteInfoActivity.this);

					if (invokeSuccess) {
						Record uinfo = record;
						// The account is keyed by the record's "to" value, stored with the typed
						// password and the login type.
						UserService.SimpleAccount account = new UserService.SimpleAccount(uinfo.getString("to"), password, type);
						userService.saveAccount(account);
						userService.setLogin(true);
						userService.setMemberId(uinfo.getString("uid"));
						userService.setIM_Token(uinfo.getString("im_token"));
						// Tells EventBus subscribers that login state changed.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								startActivity(TeacherMainActivity.class);
								superFinish();
							}
						};
						// After one second it opens the teacher main screen and closes through
						// superFinish, skipping the abandon-registration dialog.
						handler.postDelayed(runnable, 1000);
					} else {
						userService.setLogin(false);
					}
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();

	}

	/**
	 * Closes without the confirmation dialog that finish() shows.
	 */
	public void superFinish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The register button submits the form, and the avatar opens a single-photo picker.
		if (v.getId() == R.id.button1) {
			checkAndSubmit();
		}
		if (v.getId() == R.id.imageView1) {
			PhotoPickerIntent intent = new PhotoPickerIntent(TeacherCompleteInfoActivity.this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
