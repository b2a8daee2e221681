/*
 * Fills a list row from one record with the teacher's avatar, time, current state, grade, subject,
 * way of study and condition category. Each view takes one named field after the base class stores
 * the record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class MyTeacherYwcMoreCell extends RecordViewHolder
{

    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_category)
    TextView category;
    @Gum(resId = R.id.cell_my_teacher_ywc_more_tv_studyway)
    TextView studyWay;

    public MyTeacherYwcMoreCell( View itemView )
    {
        super(itemView);
    }

    @Override
    public void setRecord(Record record)
    {
        // Stores the record first, because the avatar and text injections below all read from it
        // and must come after this call.
        super.setRecord(record);
        // The image comes from teacherurl, with the default member avatar drawable and the rotate
        // animation resource handed to the loader.
        injectBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(date, "teacher_subject_time");
        injectTextView(state, "teachercurrent");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(studyWay, "shangkeway");
        injectTextView(category, "seqi_condition");
    }

}
