/*
 * Collects a new activity and uploads it as a multipart post. The fields are bound by @Gum
 * annotations from their resource ids. Tags come back from the tag picker, times from
 * date-then-time dialogs and photos from the photo picker, and makeAllImg redraws the photo grid
 * after each change. checkAndSubmit requires login, checks the fields in screen order and stops
 * with a tip at the first problem. finish is overridden so that leaving with entered content needs
 * confirmation, while isPublish lets the screen close straight away after a successful post.
 */
package com.telnonix.bkxt;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * Form for creating a 同去 activity: theme, tags (picked in SocialHdTagSelectActivity), address,
 * start and end time, number limit, fee, phone, description and photos. Posts event 2900 after
 * creating, and asks before closing when anything has been entered.
 */
public class SocialHdCreateActivity extends TelnonixToolbarActivity {

	/**
	 * Request code and "CODE" extra for the tag picker in multi-select mode; it answers with result
	 * 102 and the picked tag records as JSON in "NAME". Must differ from SocialTongQuActivity.CODE.
	 */
	public static final int CODER = 202;

	/**
	 * Request code for the photo picker; onActivityResult tells its answer apart from the tag
	 * picker's by this value.
	 */
	private static final int REQUEST_CODE = 1;

	@Gum(resId = R.id.editText1)
	EditText themeEditText;
	@Gum(resId = R.id.textView1)
	TextView tagTextView;
	@Gum(resId = R.id.editText2)
	EditText addrEditText;
	@Gum(resId = R.id.textView2)
	TextView startTextView;
	@Gum(resId = R.id.textView3)
	TextView endTextView;
	@Gum(resId = R.id.editText3)
	EditText numEditText;
	@Gum(resId = R.id.editText4)
	EditText feeEditText;
	@Gum(resId = R.id.editText5)
	EditText phoneEditText;
	@Gum(resId = R.id.editText6)
	EditText descEditText;
	@Gum(resId = R.id.flowLayout1)
	FlowLayout flowLayout;
	@Gum(resId = R.id.button1)
	Button regButton;

	/**
	 * Picked tag names, sent joined by "," as hd_tag.
	 */
	List<String> tags = new ArrayList<>();
	/**
	 * Local paths of the chosen photos, in display and upload order.
	 */
	ArrayList<String> selectedPhotos = new ArrayList<>();
	/**
	 * Upper bound on photos; the add cell disappears once it is reached.
	 */
	int imageMaxNum = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd_create);
		tagTextView.setOnClickListener(this);
		startTextView.setOnClickListener(this);
		endTextView.setOnClickListener(this);
		regButton.setOnClickListener(this);
		// Draws the grid with only the add cell before any photo is chosen.
		makeAllImg();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// These are separate ifs rather than else-ifs, but a view matches at most one of them.
		if (v == tagTextView) {
			Intent intent = new Intent(this, SocialHdTagSelectActivity.class);
			intent.putExtra("CODE", CODER);
			startActivityForResult(intent, CODER);
		}
		if (v == startTextView || v == endTextView) {
			pickTime((TextView) v);
		}
		if (v == regButton) {
			checkAndSubmit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result replaces the tag list instead of adding to it, so the picker's answer becomes
		// the full selection.
		if (requestCode == CODER && resultCode == 102 && data != null) {
			List<Record> records = Json.fromJsonAsList(Record.class, data.getStringExtra("NAME"));
			tags.clear();
			for (Record record : records) {
				tags.add(record.getString("tag_name"));
			}
			tagTextView.setText(Strings.join(",", tags));
		}
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			if (photos != null) {
				// Photos are appended to those already chosen; the picker was asked for at most
				// the free slots.
				selectedPhotos.addAll(photos);
			}
			makeAllImg();
		}
	}

	/**
	 * Picks a date and then a time into the given view as "yyyy-MM-dd HH:mm".
	 */
	private void pickTime(final TextView textView) {
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
				new TimePickerDialog(SocialHdCreateActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The picker month is zero-based, so it is shifted by one; for example
						// month 0, day 5, hour 9 and minute 5 give the year followed by -01-05
						// 09:05.
						textView.setText(String.format("%d-%02d-%02d %02d:%02d", year, month + 1, dayOfMonth, hourOfDay, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), 0, true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Shows the picked photos (a tap removes one) and a trailing cell that opens the picker while
	 * there is room for more.
	 */
	private void makeAllImg() {
		// The grid is rebuilt from scratch each time, so each cell's captured index matches the
		// current list.
		flowLayout.removeAllViews();
		// Cells are 80 dp squares with 5 dp margins, converted to pixels for this screen.
		int size = AppUtils.dip2px(this, 80);
		int margin = AppUtils.dip2px(this, 5);
		for (int i = 0; i < selectedPhotos.size(); i++) {
			final int _index = i;
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing by index and then redrawing keeps the remaining cells' indexes in
					// step with the list.
					selectedPhotos.remove(_index);
					makeAllImg();
				}
			});
			Glide.with(this)
					.load(Uri.fromFile(new File(selectedPhotos.get(i))))
					.apply(new RequestOptions().centerCrop().override(size))
					.into(imageView);
			addToFlow(imageView, size, margin);
		}
		if (selectedPhotos.size() < imageMaxNum) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(R.drawable.ic_cmr);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoPickerIntent intent = new PhotoPickerIntent(SocialHdCreateActivity.this);
					// Asks only for the free slots; with 7 photos chosen and a limit of 9, the
					// picker allows 2 more.
					intent.setPhotoCount(imageMaxNum - Lang.length(selectedPhotos));
					startActivityForResult(intent, REQUEST_CODE);
				}
			});
			addToFlow(imageView, size, margin);
		}
	}

	private void addToFlow(View view, int size, int margin) {
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(size, size);
		layoutParams.topMargin = margin;
		layoutParams.bottomMargin = margin;
		layoutParams.rightMargin = margin;
		flowLayout.addView(view, layoutParams);
	}

	private void checkAndSubmit() {
		UserService userService = UserService.service(this);
		try {
			// Any exception from requireLogin ends the submit here without a tip.
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		String theme = themeEditText.getEditableText().toString().trim();
		if (Strings.isBlank(theme)) {
			tips("请输入活动主题");
			return;
		}
		if (tags.isEmpty()) {
			tips("请选择活动标签");
			return;
		}
		String addr = addrEditText.getEditableText().toString().trim();
		if (Strings.isBlank(addr)) {
			tips("请输入活动地点");
			return;
		}
		String start = startTextView.getText().toString();
		String end = endTextView.getText().toString();
		if (Strings.isBlank(start) || Strings.isBlank(end)) {
			tips("请选择活动时间");
			return;
		}
		// Both times have the same "yyyy-MM-dd HH:mm" form, so they compare as strings.
		if (end.compareTo(start) <= 0) {
			// An end equal to the start is refused too, because the check uses <= 0.
			tips("结束时间要晚于开始时间");
			return;
		}
		// The number limit and the fee are only checked for being non-blank; their content is sent
		// as typed.
		String num = numEditText.getEditableText().toString().trim();
		if (Strings.isBlank(num)) {
			tips("请输入人数上限");
			return;
		}
		String fee = feeEditText.getEditableText().toString().trim();
		if (Strings.isBlank(fee)) {
			tips("请输入活动费用");
			return;
		}
		String phone = phoneEditText.getEditableText().toString().trim();
		// A phone that fails the pattern is refused: it must be eleven digits, starting with 1
		// followed by a second digit from a fixed set.
		if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
			tips("请输入正确的手机号");
			return;
		}
		String desc = descEditText.getEditableText().toString().trim();
		if (Strings.isBlank(desc)) {
			tips("请输入活动介绍");
			return;
		}

		// Text fields go as form parameters, with the tags joined by commas.
		AntsFilePost antspost = new AntsFilePost();
		antspost.setUrl("/BookMis/app/auth/hd/add");
		antspost.param("hd_theme", theme);
		antspost.param("hd_tag", Strings.join(",", tags));
		antspost.param("hd_addr", addr);
		antspost.param("hd_start_time", start);
		antspost.param("hd_end_time", end);
		antspost.param("hd_num_limit", num);
		antspost.param("hd_feiyong", fee);
		antspost.param("hd_phone", phone);
		antspost.param("hd_desc", desc);
		// Each photo is added as a separate file under the same image field; with no photos,
		// nothing is attached.
		for (String photo : selectedPhotos) {
			antspost.addFile("image", photo);
		}
		antspost.setProgress(new PostProgress(this, "提交中...", regButton));
		antspost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {
					// Set before finish so the overridden finish closes the screen without the
					// leave prompt.
					isPublish = true;
					tips(msg);
					// Event 2900 makes the activity lists reload.
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.HD_CHANHE));
					finish();
				} else {
					// A failed post shows the server message in a dialog and keeps the form.
					alert(msg);
				}
			}
		});
		antspost.setAntsQueue(antsQueue());
		antspost.request();
	}

	/**
	 * True only after a successful post; it lets finish skip the check for entered content.
	 */
	boolean isPublish = false;

	@Override
	public void finish() {
		if (isPublish) {
			superFinish();
		} else {
			// Only the theme, the description and the photos count as entered content; text in the
			// other fields alone lets the screen close without asking.
			boolean has = !Strings.isBlank(themeEditText.getEditableText().toString())
					|| !Strings.isBlank(descEditText.getEditableText().toString())
					|| !selectedPhotos.isEmpty();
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
	 * Calls the framework finish directly and so skips the prompt in the override; it is used
	 * after confirmation or when nothing was entered.
	 */
	public void superFinish() {
		super.finish();
	}

}
