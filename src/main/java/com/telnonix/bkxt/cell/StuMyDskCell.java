/*
 * Binds a display-only course row with subject date, status, teacher avatar, name, grade, subject
 * and study way. It shows no time field beyond subject_time and has no click handling.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class StuMyDskCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_stu_my_dsk_iv_avatar)
    ImageView avatar;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_date)
    TextView date;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_name)
    TextView name;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_studyway)
    TextView studyway;

    @Gum(resId = R.id.cell_stu_my_dsk_tv_state)
    TextView state;

    public StuMyDskCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        // The avatar is keyed by teacherurl and falls back to the default member avatar drawable.
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyway, "shangkeway");

    }
}
