/*
 * Edits an existing group on a screen that reuses the create layout. It fills the fields and
 * avatar from the record returned by getDataFromStr, and SocialGroupInfoActivity.edit() launches
 * it with the group's info map as JSON under _DATA and its id under _ID. Picking and cropping a
 * new avatar works as in group creation: the picker result starts a crop, and the crop result
 * becomes `out`. Submitting posts the name, the description, the group id and any new image to the
 * update endpoint, announces GROUP_CHANGE and closes. Unlike creation, there is no location step
 * and no confirmation on leaving.
 */
package com.telnonix.bkxt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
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
import org.nutz.lang.Strings;

public class SocialGroupEditActivity extends TelnonixToolbarActivity {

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

	private static final int REQUEST_CODE = 1;

	private static final int REQUEST_CODE_2 = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			List<String> photos = null;
			if (requestCode == REQUEST_CODE) {
				if (data != null) {
					photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				}

				// A crop starts only when exactly one path came back from the picker.
				if (Lang.length(photos) == 1) {
					// photos.get(0)就是你选取的图片路径
					String p = photos.get(0);

					crop(p);
				}
			}
			// Shows the cropped file written by crop() and keeps it in out.
			if (requestCode == REQUEST_CODE_2) {
				// From here on the new avatar replaces the server image in the preview and is
				// uploaded on submit.
				out = cropOut;

				imageView.setImageBitmap(BitmapFactory.decodeFile(out.getAbsolutePath()));
			}
		}
	}

	File out;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the crop target across recreation so that a crop result arriving afterwards can
		// still be read in onActivityResult.
		if (cropOut != null) {
			outState.putString("crop_out", cropOut.getAbsolutePath());
		}
	}

	private File cropOut;

	/**
	 * Writes a 120 by 120 square crop to "avata" plus the picked file's extension in the external
	 * cache dir. A path without a dot throws inside the try, and no crop starts.
	 */
	private void crop(String p) {
		Intent in = new Intent("com.android.camera.action.CROP");
		try {
			String suffix = p.substring(p.lastIndexOf("."), p.length());
			cropOut = new File(getExternalCacheDir(), "avata" + suffix);
			in.setDataAndType(Uri.fromFile(new File(p)), "image/*");
			in.putExtra("crop", "true");
			in.putExtra("outputX", 120);
			in.putExtra("outputY", 120);
			in.putExtra("aspectX", 1);
			in.putExtra("aspectY", 1);
			in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOut));
			in.putExtra("return-data", false);

			startActivityForResult(in, REQUEST_CODE_2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("crop_out") != null) {
			cropOut = new File(savedInstanceState.getString("crop_out"));
		}
		// Uses the create screen's layout, so only the button label changes below.
		setContentView(R.layout.activity_group_create);

		regButton.setText("提交");
		imageView.setOnClickListener(this);

		initGroupInfo();
	}

	/**
	 * The name and description come straight from the passed record. The avatar is loaded only
	 * when group_avatar is present; otherwise the layout's image stays.
	 */
	public void initGroupInfo() {

		Record record = getDataFromStr();

		nameEditText.setText(record.getString("group_name"));
		descEditText.setText(record.getString("group_desc"));

		String url = record.getString("group_avatar", null);

		if (url != null) {
			BitmapResponse bitmapResponse = new BitmapResponse();
			bitmapResponse.setDefaultImage(R.drawable.loading_default);
			bitmapResponse.setView(imageView);
			BitmapGet bitmapGet = new BitmapGet(bitmapResponse);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(url);

			// A bitmap already in memory is shown at once. Otherwise an asynchronous load starts
			// into imageView, with loading_default configured as its default image.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}

		}

	}

	/**
	 * Login, then name, then description are checked before posting. Location is not needed for an
	 * update.
	 */
	private void checkAndSubmit() {
		UserService userService = UserService.service(this);
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		String name = nameEditText.getEditableText().toString();
		if (Strings.isBlank(name)) {
			nameEditText.requestFocus();
			textInputLayout1.setError("请输入群名.");
			return;
		} else {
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
		antspost.setUrl("/BookMis/app/auth/group/update");
		antspost.param("group_name", name);
		antspost.param("group_desc", desc);
		// The group is identified by _ID(), the id SocialGroupInfoActivity.edit() puts in the
		// launch intent.
		antspost.param("group_id", _ID());
		// With no new crop, no file is sent.
		if (out != null) {
			antspost.addFile("image", out.getPath());
		}

		antspost.setProgress(new PostProgress(this, "提交中...", regButton));

		antspost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {

					tips(msg);
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GROUP_CHANGE));
					// This activity does not override finish(), so it closes without the leave
					// confirmation used in creation.
					finish();

				} else {
					alert(msg);
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.button1) {
			checkAndSubmit();
		}

		// Tapping the avatar starts the same one-photo pick then crop flow as group creation.
		if (v.getId() == R.id.imageView1) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}
}
