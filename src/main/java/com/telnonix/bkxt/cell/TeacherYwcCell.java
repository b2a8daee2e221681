/*
 * Binds one finished-lesson row by copying the record's date, status, grade, subject, teacher name
 * and lesson mode into text views and loading the teacher avatar from a URL.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TeacherYwcCell extends RecordViewHolder {
	
	@Gum(resId=R.id.cell_teacher_ywc_tv_date)
	TextView date;
	@Gum(resId=R.id.cell_teacher_ywc_tv_state)
	TextView state;
	@Gum(resId=R.id.cell_teacher_ywc_iv_avatar)
	ImageView avatar;
	@Gum(resId=R.id.cell_teacher_ywc_tv_grade)
	TextView grade;
	@Gum(resId=R.id.cell_teacher_ywc_tv_subject)
	TextView subject;
	@Gum(resId=R.id.cell_teacher_ywc_tv_name)
	TextView name;
	@Gum(resId=R.id.cell_teacher_ywc_tv_studyway)
	TextView studyWay;

	public TeacherYwcCell(View itemView) {
		super(itemView);
	}
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		this.injectTextView(date, "subject_time");
		this.injectTextView(state, "status1");
		// The avatar is loaded from the "teacherurl" field, and the default member avatar is used
		// while loading or when no image can be shown.
		this.injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
		this.injectTextView(grade, "grade");
		this.injectTextView(subject, "subject");
		this.injectTextView(name, "teachername");
		this.injectTextView(studyWay, "shangkeway");
		
	}
	
}
