/*
 * Binds one record to a list row showing a date, status, avatar, grade, subject and student name.
 * The base class receives the record first, and the labelled views are then filled from named
 * fields of it.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class MyTeacherYwcCell extends RecordViewHolder
{
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_my_teacher_ywc_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_studyway)
    TextView studyWay;
    @Gum(resId = R.id.cell_my_teacher_ywc_tv_subGrade)
    TextView subGrade;

    public MyTeacherYwcCell( View itemView )
    {
        super(itemView);
    }

    @Override
    public void setRecord(Record record)
    {
        // The record must be stored before the inject calls, because they read their named fields
        // from the record the base class holds.
        super.setRecord(record);

        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        // The avatar comes from the URL in touxiangurl, with the default member avatar drawable
        // and a rotate animation resource passed to the loader.
        injectBitmap(avatar, "touxiangurl", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(grade, "subject_grade1");
        injectTextView(subject, "subject");
        injectTextView(name, "studentname");
        injectTextView(subGrade, "grade");
    }

}
