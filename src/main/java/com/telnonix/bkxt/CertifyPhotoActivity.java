package com.telnonix.bkxt;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnonix.ants.Progress;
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

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;

/**
 * What the certification upload screens share (实名认证, 学历认证, 教师资格证, 视频认证, 开课前的实名认证):
 * a state label, a photo the user taps to pick one, and a submit button that sends the photo with
 * the member id in one multipart request. While the data are under review or accepted they are only
 * shown. A submit posts 4018 so the certification center reloads. Each screen gives its views, URLs
 * and texts.
 */
public abstract class CertifyPhotoActivity extends TelnonixToolbarActivityTwo {

	/**
	 * Request code for the photo picker; onActivityResult ignores results carrying any other code.
	 */
	static final private int REQUEST_CODE = 1;

	TextView stateTextView;
	ImageView imageView;
	Button submitButton;

	/**
	 * Path of the picked photo; null until the user picks one.
	 */
	protected String imagePath;

	/**
	 * Called on a click of the submit button.
	 */
	protected abstract void submit();

	/**
	 * After setContentView: the screen's state label, photo and submit button.
	 */
	protected void bindViews(int stateId, int imageId, int submitId) {
		stateTextView = (TextView) findViewById(stateId);
		imageView = (ImageView) findViewById(imageId);
		submitButton = (Button) findViewById(submitId);
		// This activity's onClick handles both views, telling them apart by identity.
		imageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Shows the state; readOnly (under review or accepted): the photo can't be changed nor sent.
	 */
	protected void showState(String state, boolean readOnly) {
		stateTextView.setText(state);
		// It only ever locks: a later call with readOnly false neither enables the photo nor shows
		// the button again.
		if (readOnly) {
			imageView.setEnabled(false);
			submitButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the "rz_state" extra, the label the caller shows.
	 */
	protected void showRzState(String reviewing, String accepted) {
		String rzState = getIntent().getStringExtra("rz_state");
		// The given labels are the receivers of equals, so a missing extra (null) is fine and
		// leaves the screen editable.
		showState(rzState, reviewing.equals(rzState) || accepted.equals(rzState));
	}

	/**
	 * Shows what was submitted before, if anything: the screen reads its fields in onLoaded, the
	 * photo ("image") is shown here unless the user picked one already.
	 */
	protected void load(String url) {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl(url);
		antsGet.param("member_id", UserService.service(this).getMemberId());
		antsGet.setProgress(loadProgress());
		antsGet.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record rows = t.getRecord("rows");
				onLoaded(rows);
				// A photo picked before the answer arrives is not replaced by the earlier one;
				// pic_add is passed as the fallback image.
				if (imagePath == null) {
					RecordViewHolder.injectGlideBitmapWithUrl(imageView, rows.getString("image"), R.drawable.pic_add);
				}
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {
				onLoadFailure();
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	/**
	 * Screens override this to show a progress while loading; the default supplies none.
	 */
	protected Progress loadProgress() {
		return null;
	}

	/**
	 * Hook for each screen's own fields; empty by default.
	 */
	protected void onLoaded(Record rows) {
	}

	protected void onLoadFailure() {
	}

	/**
	 * Sends the picked photo as "image" with the member id and the given key/value params.
	 */
	protected void upload(String url, String noPhotoTip, String... keyValues) {
		// Nothing is sent without a picked photo; the screen's own tip is shown instead.
		if (imagePath == null) {
			tips(noPhotoTip);
			return;
		}
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl(url);
		antspost.param("member_id", UserService.service(this).getMemberId());
		// Read two at a time; an odd trailing key without a value is dropped, e.g. 3 items send
		// one pair.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			antspost.param(keyValues[i], keyValues[i + 1]);
		}
		antspost.addFile("image", imagePath);
		antspost.setProgress(new PostProgress(this, "提交中...", submitButton));
		antspost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				tips(msg);
				if (success) {
					// Posted before finish and only on success, so a failed submit leaves the page
					// open with the server's message.
					onSubmitted();
					finish();
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();
	}

	protected void onSubmitted() {
		EventBus.getDefault().post(BurroEvent.event(BurroEvent.CHANGE_RZZX_STATE));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			List<String> photos = null;
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			// Only exactly one returned photo is taken; none or several keep the previous choice.
			if (Lang.length(photos) == 1) {
				imagePath = photos.get(0);
				Glide.with(this).load(new File(imagePath)).into(imageView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == submitButton) {
			submit();
		}
		if (v == imageView) {
			PhotoPickerIntent intent = new PhotoPickerIntent(this);
			// One photo only, matching the length check in onActivityResult.
			intent.setPhotoCount(1);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

}
