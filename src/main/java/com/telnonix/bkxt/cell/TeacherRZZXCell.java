/*
 * Shows a teacher's certification centre: it turns four status codes from the bound record into a
 * checked state and a label for identity, teaching qualification, education and video interview.
 * Each setRecord call also attaches the click handlers again, replacing the earlier ones. The
 * first three rows open their own activity and pass the label shown at that moment. The
 * customer-service link checks login, fetches a list of agents from the server and shows them in a
 * dialog, where picking one opens a chat with that agent.
 */
package com.telnonix.bkxt.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.AuthenticationActivity;
import com.telnonix.bkxt.QualificationRzActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.TeacherRightActivity;
import com.telnonix.bkxt.VideoAuthenticationActivity;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.gum.Gum;

import java.util.List;

import org.nutz.lang.Lang;

/**
 * 教师的认证中心
 * 
 */
public class TeacherRZZXCell extends RecordViewHolder {

	@Gum(resId = R.id.activity_teacher_rzzx_rl_identify)
	RelativeLayout rl1;
	@Gum(resId = R.id.activity_teacher_rzzx_iv_icon1)
	CheckBox icon1;
	@Gum(resId = R.id.activity_teacher_rzzx_tv_identify)
	TextView identify;

	@Gum(resId = R.id.activity_teacher_rzzx_rl_jszg)
	RelativeLayout rl2;
	@Gum(resId = R.id.activity_teacher_rzzx_iv_icon2)
	CheckBox icon2;
	@Gum(resId = R.id.activity_teacher_rzzx_tv_jszg)
	TextView jszgTextView;

	@Gum(resId = R.id.activity_teacher_rzzx_rl_xueli)
	RelativeLayout rl3;
	@Gum(resId = R.id.activity_teacher_rzzx_iv_icon3)
	CheckBox icon3;
	@Gum(resId = R.id.activity_teacher_rzzx_tv_xueli)
	TextView xueliTextView;

	@Gum(resId = R.id.activity_teacher_rzzx_rl_shipin)
	RelativeLayout rl4;
	@Gum(resId = R.id.activity_teacher_rzzx_iv_icon4)
	CheckBox icon4;
	@Gum(resId = R.id.activity_teacher_rzzx_tv_shipin)
	TextView shipinTextView;

	@Gum(resId = R.id.activity_teacher_rzzx_tv_kefu)
	TextView kefu;

	public TeacherRZZXCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		// Codes are "0" under review, "2" passed and "3" failed; a missing value is null, matches
		// no branch and falls through to "not yet submitted".
		final String authenState = getRecord().getString("authenState");
		if ("0".equals(authenState)) {// 正在认证
			icon1.setChecked(false);
			identify.setText("审核中");
		} else if ("2".equals(authenState)) {// 已经认证
			icon1.setChecked(true);
			identify.setText("已认证");

		} else if ("3".equals(authenState)) {// 认证失败
			icon1.setChecked(false);
			identify.setText("未通过认证");

		} else {// 没有认证
			icon1.setChecked(false);
			identify.setText("尚未提交认证资料");

		}

		// The teaching-qualification status uses the same four-way mapping as identity, but shows
		// "passed" instead of "certified".
		final String teacherStatus = getRecord().getString("images_teacher_status");
		if ("0".equals(teacherStatus)) {// 正在认证
			icon2.setChecked(false);
			jszgTextView.setText("审核中");
		} else if ("2".equals(teacherStatus)) {// 已经认证
			icon2.setChecked(true);
			jszgTextView.setText("已通过");

		} else if ("3".equals(teacherStatus)) {// 认证失败
			icon2.setChecked(false);
			jszgTextView.setText("未通过认证");

		} else {// 没有认证
			icon2.setChecked(false);
			jszgTextView.setText("尚未提交认证资料");

		}

		// The education status uses exactly the same mapping as the qualification status above.
		final String graduationStatus = getRecord().getString("images_graduation_status");
		if ("0".equals(graduationStatus)) {// 正在认证
			icon3.setChecked(false);
			xueliTextView.setText("审核中");
		} else if ("2".equals(graduationStatus)) {// 已经认证
			icon3.setChecked(true);
			xueliTextView.setText("已通过");

		} else if ("3".equals(graduationStatus)) {// 认证失败
			icon3.setChecked(false);
			xueliTextView.setText("未通过认证");

		} else {// 没有认证
			icon3.setChecked(false);
			xueliTextView.setText("尚未提交认证资料");

		}

		// The interview status has its own codes: "1" means passed and "2" means failed. Any other
		// value, null included, clears the label rather than showing "not submitted".
		final String interviewStatus = getRecord().getString("Images_mianshi");
		if ("1".equals(interviewStatus)) {// 已经认证
			icon4.setChecked(true);
			shipinTextView.setText("已通过");

		} else if ("2".equals(interviewStatus)) {// 认证失败
			icon4.setChecked(false);
			shipinTextView.setText("未通过认证");

		} else {// 没有认证
			icon4.setChecked(false);
			shipinTextView.setText("");
		}
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), AuthenticationActivity.class);
				// The extra carries the Chinese label text and not the raw code, so the opened
				// activity depends on these exact strings; changing a label above changes what it
				// receives.
				intent.putExtra("rz_state", identify.getText().toString()
						.trim());
				v.getContext().startActivity(intent);

			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), TeacherRightActivity.class);
				intent.putExtra("rz_state", jszgTextView.getText().toString()
						.trim());
				v.getContext().startActivity(intent);

			}
		});
		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), QualificationRzActivity.class);
				intent.putExtra("rz_state", xueliTextView.getText().toString()
						.trim());
				v.getContext().startActivity(intent);

			}
		});
		rl4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The video row passes no state, so the interview activity gets no status from
				// this cell.
				v.getContext().startActivity(
						new Intent(v.getContext(),
								VideoAuthenticationActivity.class));
			}
		});

		kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kefuInfo(v.getContext());
			}
		});

	}

	/**
	 * If requireLogin throws, the method returns quietly without sending a request.
	 */
	private void kefuInfo(final Context context) {
		UserService us = UserService.service(context);
		try {
			us.requireLogin();
		} catch (Exception e) {
			return;
		}
		AntsGet u = new AntsGet();
		u.setUrl("/BookMis/app/cs");
		// Passing null to PostProgress here means the progress display gets no message.
		u.setProgress(new PostProgress(context, null));
		u.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean ok, String message, Record data,
					Record body) {
				// On failure nothing is shown, because only a successful reply goes on to build
				// the dialog.
				if (ok) {
					List<Record> rows = data.getRecordList("rows");
					TeacherRZZXCell.this.makeCsDialog(rows, context);
				}
			}
		});
		// The request runs on the queue of the holder's network host, so that host must be set
		// before the link is tapped.
		u.setAntsQueue(getNetworkAble().getAntsQueue());
		u.request();
	}

	private void makeCsDialog(final List<Record> rows, final Context context) {
		// A null or empty agent list shows no dialog at all.
		if (Lang.isEmpty(rows)) {
			return;
		}
		
		// Names are filled in row order, so a dialog position is also the index of that agent's
		// row, which the click handler relies on.
		final String[] items = new String[rows.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = rows.get(i).getString("member_name");
		}

		final NormalListDialog normalListDialog = new NormalListDialog(context,
				items);
		normalListDialog.title("在线客服(9:00-17:00)");
		normalListDialog.layoutAnimation(null);
		normalListDialog
				.setOnOperItemClickL(new OnOperItemClickL() {

					@Override
					public void onOperItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The dialog closes before the chat opens; the member_id comes from the
						// same row the tapped name came from.
						normalListDialog.dismiss();
						String member_id = rows.get(position).getString("member_id");
						Ims.toConversation(context, member_id, null);
					}
				});
		normalListDialog.show();

	}
}
