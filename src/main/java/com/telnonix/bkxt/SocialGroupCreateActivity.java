/*
 * Lets a signed-in user create a social group from a name, a description, the device location and
 * an optional square avatar. Tapping the image opens a one-photo picker, the chosen path goes to a
 * system crop activity, and that crop result becomes `out`, the file uploaded on submit. `cropOut`
 * holds the crop target and survives activity recreation, while `latitude` and `longitude` are
 * filled later by a location callback. On a successful post the activity announces GROUP_CHANGE on
 * the event bus and closes. Leaving with unsaved input asks the user to confirm first.
 */
package com.telnonix.bkxt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class SocialGroupCreateActivity extends TelnonixToolbarActivity {

	@Gum(resId = R.id.editText1)
	EditText nameEditText;

	@Gum(resId = R.id.editText2)
	EditText descEditText;

	@Gum(resId = R.id.textInputLayout1)
	TextInputLayout textInputLayout1;

	@Gum(resId = R.id.textInputLayout2)
	TextInputLayout textInputLayout2;
	@Gum(resId = R.id.button1)
	Button regButton;

	@Gum(resId = R.id.imageView1)
	ImageView imageView;

	/**
	 * Request codes that tell the two results apart in onActivityResult: 1 is the photo picker and
	 * 2 is the crop.
	 */
	private static final int REQUEST_CODE = 1;

	private static final int REQUEST_CODE_2 = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or crop does nothing here, so `out` and the preview keep their earlier
		// values.
		if (resultCode == Activity.RESULT_OK) {
			List<String> photos = null;
			if (requestCode == REQUEST_CODE) {
				if (data != null) {
					photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				}

				// A crop starts only when exactly one path came back, which matches the picker's
				// limit of one photo.
				if (Lang.length(photos) == 1) {
					// photos.get(0)就是你选取的图片路径
					String p = photos.get(0);

					crop(p);
				}
			}
			// The crop result is read from the file chosen in crop(), which becomes out only now;
			// the result intent carries no bitmap because "return-data" is false.
			if (requestCode == REQUEST_CODE_2) {
				out = cropOut;
				imageView.setImageBitmap(BitmapFactory.decodeFile(out.getAbsolutePath()));
			}
		}
	}

	/**
	 * The accepted crop. When it is non-null it is uploaded on submit, and finish() counts it as
	 * unsaved input.
	 */
	File out;

	/**
	 * The crop runs in another app, so this activity may be recreated before the crop result
	 * arrives. Saving the target path lets onCreate restore `cropOut`, which onActivityResult
	 * needs for request code 2.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cropOut != null) {
			outState.putString("crop_out", cropOut.getAbsolutePath());
		}
	}

	/**
	 * The file the crop app is told to write. It is set in crop() and restored in onCreate, but it
	 * only becomes `out` once the crop returns RESULT_OK.
	 */
	private File cropOut;

	/**
	 * Keeps the picked file's extension and writes the crop to "avata" plus that extension in the
	 * external cache dir, e.g. "/x/img.jpg" gives "avata.jpg". Every crop reuses that one file. If
	 * p has no dot, substring throws before the target file is assigned, so no crop starts.
	 */
	private void crop(String p) {
		Intent in = new Intent("com.android.camera.action.CROP");
		try {
			String suffix = p.substring(p.lastIndexOf("."), p.length());
			cropOut = new File(getExternalCacheDir(), "avata" + suffix);
			in.setDataAndType(Uri.fromFile(new File(p)), "image/*");
			in.putExtra("crop", "true");
			// Together with aspect 1:1, this asks for a square 120 by 120 output.
			in.putExtra("outputX", 120);
			in.putExtra("outputY", 120);
			in.putExtra("aspectX", 1);
			in.putExtra("aspectY", 1);
			// The crop app writes its output to cropOut's file instead of returning it in the
			// intent.
			in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOut));
			in.putExtra("return-data", false);

			startActivityForResult(in, REQUEST_CODE_2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 获取缓存目录,外部缓存目录无法创建时退回到内部缓存目录
	 */
	public File base() {
		File base = null;

		if (null == base) {
			base = AppUtils.getExternalCacheDir(this);
			if (null != base) {
				if (!base.exists()) {
					if (!base.mkdirs()) {
						base = this.getCacheDir();
					}
				}
			}
		}
		return base;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the crop target saved in onSaveInstanceState so that a crop finishing after
		// recreation can still be read.
		if (savedInstanceState != null && savedInstanceState.getString("crop_out") != null) {
			cropOut = new File(savedInstanceState.getString("crop_out"));
		}
		setContentView(R.layout.activity_group_create);
		// The activity itself is the click listener, so taps on the image reach onClick, which
		// opens the picker.
		imageView.setOnClickListener(this);
		// Starts locating at creation so that coordinates are likely ready by the time the user
		// submits.
		location();
	}

	/**
	 * The checks run in this order: login, location, name, description. Only when all of them pass
	 * is the multipart post sent.
	 */
	private void checkAndSubmit() {
		UserService userService = UserService.service(this);
		try {
			// If requireLogin throws, the submit ends here without any message from this method.
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		// With no fix yet, a new location request starts and nothing is posted. The user has to
		// tap submit again after the fix arrives.
		if (Strings.isBlank(latitude)) {
			location();
		} else {

			String name = nameEditText.getEditableText().toString();
			if (Strings.isBlank(name)) {
				nameEditText.requestFocus();
				textInputLayout1.setError("请输入群名.");
				return;
			} else {
				// Clears an error shown by an earlier failed attempt once the field is filled.
				textInputLayout1.setError(null);
			}
			String desc = descEditText.getEditableText().toString();
			if (Strings.isBlank(desc)) {
				descEditText.requestFocus();
				textInputLayout2.setError("请输入群简介.");
				return;
			} else {
				textInputLayout2.setError(null);
			}

			AntsFilePost antspost = new AntsFilePost();
			antspost.setUrl("/BookMis/app/auth/group/create");
			antspost.param("group_name", name);
			antspost.param("group_desc", desc);
			antspost.param("latitude", latitude);
			antspost.param("longitude", longitude);
			// The image is optional, and the post carries one only after a successful crop.
			if (out != null) {
				antspost.addFile("image", out.getPath());
			}

			// PostProgress is given the submit button along with the "提交中..." text.
			antspost.setProgress(new PostProgress(this, "提交中...", regButton));

			antspost.setResponse(new BurroPostResponse() {
				@Override
				public void process(boolean success, String msg, Record data, Record bodyRecord) {
					if (success) {
						// This is set before finish() so that the unsaved-input confirmation is
						// skipped after a successful publish.
						isPublish = true;
						tips(msg);

						// SocialGroupInfoActivity reloads its data when it receives this event.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.GROUP_CHANGE));

						finish();
					} else {
						alert(msg);
					}
				}
			});
			antspost.setAntsQueue(antsQueue());
			antspost.request();
		}
	}

	/**
	 * Strings from String.valueOf(double), for example "31.2304". They stay null until the first
	 * successful fix.
	 */
	private String latitude = null;

	private String longitude = null;

	/**
	 * Each call makes a new LocationHelper. The listener stops it on the first callback whether or
	 * not that callback succeeds, and on error it shows a tip and leaves the coordinates as they
	 * were.
	 */
	private void location() {
		final LocationHelper locationHelper = new LocationHelper(this);
		locationHelper.onCreate(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {

				if (locationHelper != null) {
					locationHelper.stop();
				}

				if (LocationHelper.isError(bdLocation)) {

					tips("定位失败");

				} else {
					latitude = String.valueOf(bdLocation.getLatitude());
					longitude = String.valueOf(bdLocation.getLongitude());

					locationHelper.stop();
				}

			}
		});
		locationHelper.location();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The two ids are checked independently, so a view with neither id does nothing beyond
		// super.onClick.
		if (v.getId() == R.id.button1) {
			checkAndSubmit();
		}

		if (v.getId() == R.id.imageView1) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}
	

	boolean isPublish = false;

	/**
	 * Unless a publish succeeded, the name, the description and `out` are checked in that order,
	 * and the first non-empty one asks for confirmation. For example, a blank name with a
	 * description of "abc" shows the dialog. With none filled, the activity closes directly.
	 */
	@Override
	public void finish() {
		if (isPublish) {
			superFinish();
		} else {

			String tilteStr = nameEditText.getEditableText().toString();
			boolean has = false;
			if (!Strings.isBlank(tilteStr)) {
				has = true;
			}
			if (!has) {
				String contentStr = descEditText.getEditableText().toString();
				if (!Strings.isBlank(contentStr)) {
					has = true;
				}
			}
			if (!has) {
				if (out != null) {
					has = true;
				}
			}

			if (has) {
				confirm("还有未完成的内容，确认要离开页面？", new OnBtnClickL() {

					@Override
					public void onBtnClick(BaseDialog<?> dialog) {
						dialog.dismiss();
						superFinish();
					}
				});

			} else {
				superFinish();
			}

		}

	}

	/**
	 * Calls Activity.finish directly, skipping the unsaved-input check above. The dialog listener
	 * and the publish path use it for that reason.
	 */
	public void superFinish() {
		super.finish();
	}

}
