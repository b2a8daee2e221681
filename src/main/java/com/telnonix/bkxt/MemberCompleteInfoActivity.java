/*
 * Collects the rest of a sign-up (nickname, password, gender, optional invitation code, optional
 * avatar), posts it to /BookMis/app/register, then stores the returned login data and returns to
 * the main screen. When the "_type" extra names QQ, WeChat or Sina Weibo, it prefills nickname,
 * gender and avatar from that platform's stored profile through ShareSDK. The avatar comes from
 * that download or from the photo picker followed by the system crop screen, and whichever
 * finishes last is left in out and uploaded. cropOut is kept in the instance state so a crop
 * result can still be found after the activity is recreated. finish() always asks for
 * confirmation, while superFinish() closes directly after a successful registration.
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

/**
 * 注册(学生)：完善信息，昵称、密码、性别、邀请码、头像，part=0；
 * 社区的注册（ShequCompleteInfoActivity）只换下面几个 protected 的方法
 */
public class MemberCompleteInfoActivity extends TelnonixToolbarActivityTwo {
	/**
	 * ShareSDK platform matching the "_type" extra; it stays null for any other type, and then
	 * nothing is prefilled from a third-party profile.
	 */
	private Platform plat = null;

	@Gum(resId = R.id.imageView1)
	ImageView imageView;

	/**
	 * Request code for the single-photo picker; its result is handed to crop().
	 */
	static final private int REQUEST_CODE = 1;
	/**
	 * Request code for the system crop screen, whose output is written to cropOut.
	 */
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
	 * Avatar file sent as the "image" part on registration; null means no avatar is uploaded. It
	 * is set either by the crop result or by renaming the downloaded platform avatar.
	 */
	File out;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// cropOut is saved because the crop screen writes to that file while this activity may be
		// destroyed; onCreate reads it back under the same "crop_out" key.
		if (cropOut != null) {
			outState.putString("crop_out", cropOut.getAbsolutePath());
		}
	}
	private File cropOut;
	/**
	 * Login type from the "_type" extra, defaulting to UserService.ACCP; it is stored with the
	 * saved account after registration.
	 */
	private String type;

	@Override
	public void finish() {
		// Leaving always goes through this confirmation; only the dialog's button calls the real
		// finish, and a successful registration uses superFinish() instead.
		confirm("确定要放弃注册吗？", new OnBtnClickL() {

			@Override
			public void onBtnClick(BaseDialog<?> dialog) {
				dialog.dismiss();
				MemberCompleteInfoActivity.super.finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or crop screen changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				List<String> photos = null;
				if (data != null) {
					photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				}
				// Only exactly one returned path starts the crop.
				if (Lang.length(photos) == 1) {
					String path = photos.get(0);
					crop(path);
				}

			}
			if (requestCode == REQUEST_CODE_2) {
				// The crop screen returns no image data itself; the picture is read back from
				// cropOut, the file named in its "output" extra.
				out = cropOut;
				imageView.setImageBitmap(BitmapFactory.decodeFile(out.getAbsolutePath()));
			}
		}
	}

	private void crop(String path) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		try {
			// Keeps the source extension, e.g. "/sdcard/a/b.png" gives ".png" and a cropOut of
			// "avata.png" in the external cache dir; a path with no dot makes substring throw, and
			// the catch leaves the crop unstarted.
			String suffix = path.substring(path.lastIndexOf("."), path.length());
			cropOut = new File(getExternalCacheDir(), "avata" + suffix);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", 600);// 上传图片的长宽
			intent.putExtra("outputY", 600);
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1); // 设置你要保存的图片长宽比
			intent.putExtra("aspectY", 1);
			// The cropped 600x600 square is written to cropOut rather than returned in the intent,
			// as return-data=false requests.
			intent.putExtra("output", Uri.fromFile(cropOut));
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
		// Restores the crop target saved in onSaveInstanceState so a crop that finishes after
		// recreation still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("crop_out") != null) {
			cropOut = new File(savedInstanceState.getString("crop_out"));
		}
		setContentView(R.layout.activity_member_complete_info);
		setToolBarText("完善信息");
		imageView.setOnClickListener(this);
		type = getIntent().getStringExtra("_type");
		if (Strings.isBlank(type)) {
			type = UserService.ACCP;
		}
		ShareSDK.initSDK(this);
		// Only the QQ, WECHAT and SINA types pick a platform; ACCP and other values leave plat
		// null.
		if (UserService.QQ.equals(type)) {
			plat = ShareSDK.getPlatform(QQ.NAME);
		}
		if (UserService.WECHAT.equals(type)) {
			plat = ShareSDK.getPlatform(Wechat.NAME);
		}
		if (UserService.SINA.equals(type)) {
			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		}
		// Prefills from the platform's locally stored profile: nickname, gender and avatar URL.
		if (plat != null) {
			String name = plat.getDb().getUserName();
			nickEditText.setText(name);
			String sex = plat.getDb().getUserGender();
			// "m" 为男
			if ("m".equals(sex)) {
				// fRadioButton is the male choice here, matching checkAndSubmit, which sends "男"
				// when it is checked; any value other than "m", null included, selects the other
				// button.
				fRadioButton.setChecked(true);
			} else {
				mRadioButton.setChecked(true);
			}
			String avatar = plat.getDb().getUserIcon();
			BitmapResponse bitmapResponse = new BitmapResponse() {
				@Override
				public void onRequestSuccess(Request request, Bitmap t) {
					super.onRequestSuccess(request, t);
					BitmapGet bitmapGet = (BitmapGet) request;
					File cache = bitmapGet.getCacheFile();
					String path = cache.getAbsolutePath();
					// The downloaded avatar's cache file is renamed from .cache to .jpg and kept
					// in out so registration uploads it, e.g. ".../x.cache" becomes ".../x.jpg".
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
			// A bitmap already in memory is shown at once and no request is made, so
			// onRequestSuccess does not run and out is not set from it.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
		String text = "同意布课学堂《用户协议》《充值协议》";
		// Each span opens its agreement page in a web view titled with the agreement name.
		Xy userAgreementSpan = new Xy(userAgreementUrl(), "用户协议");
		SpannableString spannableString = new SpannableString(text);
		// 《用户协议》6-11，《充值协议》12-17
		spannableString.setSpan(userAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Xy rechargeSpan = new Xy(rechargeAgreementUrl(), "充值协议");
		// End offsets are exclusive: 6 to 12 covers 《用户协议》 and 12 to 18 covers 《充值协议》 in the
		// 18-character text.
		spannableString.setSpan(rechargeSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the spans would not receive clicks.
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
				// Only a whole text equal to "0" is cleared, so a code cannot begin with a typed
				// 0, while "10" or a pasted "05" is kept.
				if (s.toString().length() == 1 && text.equals("0")) {

					s.clear();
				}
			}
		});

	}

	/**
	 * Trimmed invitation code from the last submit attempt, sent as user_enshrinemyteacher.
	 */
	String invitationString;

	protected String userAgreementUrl() {
		return Ants.HOST() + "/Seqi/helpcentre/Protocol.jsp";
	}

	protected String rechargeAgreementUrl() {
		return Ants.HOST() + "/Seqi/helpcentre/Chongzhi.jsp";
	}

	/** 注册的身份，null 时不传 part */
	protected String part() {
		return "0";// 0 学生
	}

	/** 注册成功后去的页面 */
	protected void openHome() {
		// 回到首页
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
		// above it instead of stacking a new home screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public class Xy extends ClickableSpan {
		private String linkUrl;
		private String title;

		public Xy(String linkUrl, String title) {
			this.linkUrl = linkUrl;
			this.title = title;
		}

		@Override
		public void onClick(View widget) {
			// A null URL makes the span do nothing.
			if (linkUrl != null)
				ActivityDispatchCenter.openWebview(MemberCompleteInfoActivity.this, linkUrl, title);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Links are drawn blue with no underline.
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Checks run in screen order and stop at the first failure: nickname, password, gender,
	 * agreement, then invitation code; only then is the request built.
	 */
	private void checkAndSubmit() {
		final String name = nickEditText.getEditableText().toString();
		// Blank means empty or whitespace only; the field's error is cleared again once it passes.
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
		// An empty code is allowed; a non-empty one needs at least 4 characters, e.g. "123" is
		// rejected while "1234" and "12345" pass.
		if (invitationString.length() < 4 && !"".equals(invitationString)) {
			tips("请输入正确的四位数邀请码");
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/BookMis/app/register");
		antspost.param("name", name);
		antspost.param("password", password);
		antspost.param("sex", fRadioButton.isChecked() ? "男" : "女");
		antspost.param("user_enshrinemyteacher", invitationString);
		if (part() != null) {
			antspost.param("part", part());
		}
		// The avatar is attached only when out was set by the crop or by the platform download.
		if (out != null) {
			antspost.addFile("image", out.getPath());
		}
		antspost.setProgress(new PostProgress(this, "提交中...", regButton));

		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean invokeSuccess, String message, Record record, Record nextRecord) {
				// The server message is shown on success and on failure.
				showShort(message);
				if (invokeSuccess) {
					UserService userService = UserService.service(MemberCompleteInfoActivity.this);

					if (invokeSuccess) {
						Record uinfo = record;
						// The account name comes from the "to" field of the response and is saved
						// with the typed password and the login type.
						UserService.SimpleAccount account = new UserService.SimpleAccount(uinfo.getString("to"), password, type);
						userService.saveAccount(account);
						userService.setLogin(true);
						userService.setMemberId(uinfo.getString("uid"));
						userService.setIM_Token(uinfo.getString("im_token"));
						// The LOG_IN_OUT event lets other screens react to the new login state.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								openHome();
								superFinish();
							}
						};
						// After 1000 ms, home opens and superFinish() closes this screen without
						// the confirmation dialog.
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
	 * Closes without the confirmation that finish() shows.
	 */
	public void superFinish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.button1) {
			checkAndSubmit();
		}
		if (v.getId() == R.id.imageView1) {
			PhotoPickerIntent intent = new PhotoPickerIntent(MemberCompleteInfoActivity.this);
			// Only one photo may be picked, since the result is cropped into a single avatar.
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
