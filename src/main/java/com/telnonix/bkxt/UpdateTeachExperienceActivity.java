/*
 * Edits one teaching-experience entry or adds a new one. experienceId, read once in onCreate,
 * decides the mode: blank means adding, with empty fields and no delete option, and otherwise the
 * fields are filled from the extras and delete is enabled. Tapping either date runs pickDate,
 * which writes the chosen day back as yyyy-MM-dd. The save menu item validates the fields and
 * sends the entry, while delete asks for confirmation first. Both requests show the server message
 * and close the screen only on success.
 */
package com.telnonix.bkxt;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.nutz.lang.Strings;

/**
 * Edits one teaching-experience entry (start, end, details) from the extras experience_id, start,
 * end and content, or adds a new one when experience_id is missing. Saving and deleting post 200.
 */
public class UpdateTeachExperienceActivity extends TelnonixToolbarActivityTwo {

	@Gum(resId = R.id.activity_update_teach_experience_tv_start)
	private TextView startTextView;

	@Gum(resId = R.id.activity_update_teach_experience_tv_end)
	private TextView endTextView;

	@Gum(resId = R.id.activity_update_teach_experience_et_content)
	private EditText mEditText;

	@Gum(resId = R.id.activity_update_teach_experience_tv_delete)
	private TextView deleteTextView;

	/**
	 * Null or blank means add mode. Otherwise it is the "id" sent by both save and delete.
	 */
	private String experienceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_teach_experience);
		experienceId = getIntent().getStringExtra("experience_id");
		// isBlank also covers null, so a missing extra counts as adding a new entry.
		if (Strings.isBlank(experienceId)) {
			setToolBarText("添加教学经历");
			deleteTextView.setVisibility(View.GONE);
		} else {
			setToolBarText("编辑教学经历");
			startTextView.setText(getIntent().getStringExtra("start"));
			endTextView.setText(getIntent().getStringExtra("end"));
			mEditText.setText(getIntent().getStringExtra("content"));
			// Delete gets its listener only in edit mode, so delete() always runs with an
			// experienceId.
			deleteTextView.setOnClickListener(this);
		}
		startTextView.setOnClickListener(this);
		endTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.activity_update_teach_experience_tv_start
				|| v.getId() == R.id.activity_update_teach_experience_tv_end) {
			// Both date fields share one picker, and the tapped TextView is the one that receives
			// the date.
			pickDate((TextView) v);
		}
		if (v.getId() == R.id.activity_update_teach_experience_tv_delete) {
			confirm("确定要删除这条教学经历吗？", new OnBtnClickL() {

				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					dialog.dismiss();
					delete();
				}
			});
		}
	}

	/**
	 * Opens a date picker on the date shown ("yyyy-MM-dd"), or on today when none is set.
	 */
	private void pickDate(final TextView textView) {
		Calendar c = Calendar.getInstance();
		String str = textView.getText().toString();
		if (!Strings.isBlank(str)) {
			try {
				// Text that does not parse leaves the calendar on today; the stack trace is
				// printed and the picker still opens.
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(str));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months count from 0, hence the +1: month 0 and day 5 give "-01-05".
				// The zero padding keeps the text comparison in save correct.
				textView.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This menu supplies the action_save item handled below.
		getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if(item.getItemId() == R.id.action_save) {
			String start = startTextView.getText().toString();
			String end = endTextView.getText().toString();
			String content = mEditText.getEditableText().toString().trim();
			// The checks run in order: both dates, then their order, then the content. Only the
			// first failure is shown.
			if (Strings.isBlank(start) || Strings.isBlank(end)) {
				tips("请选择开始和结束时间");
			} else if (start.compareTo(end) > 0) {
				// Both dates are "yyyy-MM-dd", so comparing the texts compares the dates.
				tips("结束时间不能早于开始时间");
			} else if (Strings.isBlank(content)) {
				tips("输入的内容不能为空");
			} else {
				UserService userService = UserService.service(this);
				AntsGet antsGet = new AntsGet();
				antsGet.setRefresh(true);
				// The paths are crossed on the server: teacher_update_jingli adds an entry and
				// teacher_insert_jingli changes one.
				if (Strings.isBlank(experienceId)) {
					antsGet.setUrl("/Seqi/teacher_update_jingli.ohtml");
				} else {
					antsGet.setUrl("/Seqi/teacher_insert_jingli.ohtml");
					antsGet.param("id", experienceId);
				}
				// The entry belongs to the logged-in member held by UserService.
				antsGet.param("member_id", userService.getMemberId());
				antsGet.param("startime", start);
				antsGet.param("droptime", end);
				antsGet.param("particular", content);
				antsGet.setProgress(new PostProgress(this, null));
				antsGet.setResponse(new BurroPostResponse() {
					@Override
					public void process(boolean success, String msg, Record data, Record body) {
						tips(msg);
						if (success) {
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
							finish();
						}
					}
				});
				antsGet.setAntsQueue(antsQueue());
				antsGet.request();
			}
		} else {
			// Any other item, such as the toolbar's own buttons, is left to the base class.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void delete() {
		AntsGet antsGet = new AntsGet();
		antsGet.setRefresh(true);
		antsGet.setUrl("/Seqi/teacher_delete_jingli.ohtml");
		antsGet.param("id", experienceId);
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record body) {
				tips(msg);
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
					finish();
				}
			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}
}
