/*
 * Binds a display-only course row: start time, subject date, status, teacher avatar with a default
 * placeholder, name, grade, subject and study way. Unlike the other student course cells here that
 * take clicks, this one sets no click listeners.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class StuMyDqrCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_stu_my_dqr_iv_avatar)
    ImageView avatar;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_date)
    TextView date;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_time)
    TextView startTime;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_request)
    TextView finishCourse;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_name)
    TextView name;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_studyway)
    TextView studyWay;

    @Gum(resId = R.id.cell_stu_my_dqr_tv_state)
    TextView state;

    public StuMyDqrCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // Start time is read from nowtime, whereas the finished-course cells read droptime.
        injectTextView(startTime, "nowtime");
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        // If teacherurl yields no image, the default member avatar resource serves as the
        // placeholder.
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyWay, "shangkeway");
    }
}
