/*
 * List cell holder that shows a question record. Views are declared as fields tagged with Gum
 * layout ids. setRecord copies strings from the record into the avatar, text and image views.
 */
package com.telnonix.bkxt.ext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

public class QuestionCell extends RecordViewHolder {
	/**
	 * Each Gum resId names the layout view this field is meant to hold.
	 */
	@Gum(resId = R.id.cell_question_riv)
	RoundedImageView avatar;
	@Gum(resId = R.id.cell_question_tv_teacherName)
	TextView name;
	@Gum(resId = R.id.cell_question_tv_time)
	TextView time;
	@Gum(resId = R.id.cell_question_tv_grade)
	TextView grade;
	@Gum(resId = R.id.cell_question_tv_subject)
	TextView subject;
	@Gum(resId = R.id.cell_question_tv_info)
	TextView info;
	@Gum(resId = R.id.cell_question_iv_questionShow)
	ImageView questionImage;
	@Gum(resId = R.id.cell_question_tv_cash)
	TextView cash;
	@Gum(resId = R.id.cell_question_iv_cash)
	ImageView cashImage;
	@Gum(resId = R.id.cell_question_iv_position1)
	ImageView ifAnswerImage;
	@Gum(resId = R.id.cell_question_tv_answerRight)
	TextView answerRight;
	@Gum(resId = R.id.cell_question_tv_toAnswer)
	TextView ifCanAnswer;
	@Gum(resId = R.id.cell_question_iv_member)
	ImageView memberImage;
	@Gum(resId = R.id.cell_question_tv_memberCount)
	TextView memberCount;

	public QuestionCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		// The avatar loads from a record string with a default member drawable and a scale-in
		// animation.
		injectBitmapWithUrl(avatar, record.getString(""), R.drawable.ic_default_member_avatar, R.anim.telnonix_scale_in);
		injectTextView(name,  record.getString(""));
		injectTextView(time,  record.getString(""));
		injectTextView(grade,  record.getString(""));
		injectTextView(subject,  record.getString(""));
		injectTextView(info,  record.getString(""));
		// The question picture goes through the Glide loader instead and reuses the default member
		// avatar drawable.
		injectGlideBitmap(questionImage,  record.getString(""), R.drawable.ic_default_member_avatar);
		injectTextView(cash,  record.getString(""));
		// Only nine of the thirteen tagged views are filled here; cashImage, ifAnswerImage,
		// answerRight, ifCanAnswer and memberImage keep their layout state.
		injectTextView(memberCount,  record.getString(""));
	}
}
