/*
 * Binds a finished-course row: drop time, subject date, status, teacher avatar, name, grade,
 * subject and study way. It attaches two actions on every bind. The request text opens the reward
 * screen with the course id, and the pingjia text opens the comment screen. Both listeners are
 * replaced each time the row is rebound.
 */
package com.telnonix.bkxt.cell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.MyRewardActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SendCommentActivity;
import com.telnonix.gum.Gum;

public class StuMyYwcCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_stu_my_ywc_iv_avatar)
    ImageView avatar;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_date)
    TextView date;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_time)
    TextView finishTime;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_request)
    TextView request;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_name)
    TextView name;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_studyway)
    TextView studyWay;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_state)
    TextView state;

    @Gum(resId = R.id.cell_stu_my_ywc_tv_pingjia)
    TextView pingjia;

    public StuMyYwcCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(finishTime, "droptime");
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyWay, "shangkeway");
        // The course id is read through getRecord() when clicked, so a recycled row sends the id
        // of the record it currently shows.
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the view's context requires it to be an Activity, or a
                // ClassCastException is thrown.
                Activity currentActivity = (Activity) v.getContext();
                Intent intent = new Intent(currentActivity, MyRewardActivity.class);
                intent.putExtra("course_id", getRecord().getString("id"));
                currentActivity.startActivity(intent);
            }
        });
        // This intent carries no extras, while StuMyDpjCell's comment action passes course_id and
        // teacher_id.
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity currentActivity = (Activity) v.getContext();
                Intent intent = new Intent(currentActivity, SendCommentActivity.class);
                currentActivity.startActivity(intent);
            }
        });
    }
}
