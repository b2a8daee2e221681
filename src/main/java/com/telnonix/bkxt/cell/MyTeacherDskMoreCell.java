/*
 * Binds a teacher's course record to a row layout with no click handling. setRecord hands the
 * record to the base class, then fills seven text views and the avatar, passing a default image
 * and an animation resource for the avatar.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class MyTeacherDskMoreCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_studyway)
    TextView studyWay;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_category)
    TextView category;
    @Gum(resId = R.id.cell_my_teacher_dsk_more_tv_num)
    TextView memberCount;

    public MyTeacherDskMoreCell(View itemView) {
        super(itemView);
    }


    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // Only the date view reads teacher_subject_time here; this row has no separate time view.
        injectTextView(date, "teacher_subject_time");
        injectTextView(state, "teachercurrent");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(studyWay, "shangkeway");
        injectTextView(category, "seqi_condition");
        injectTextView(memberCount, "baoming_people");
        injectBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }
}
