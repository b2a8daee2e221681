/*
 * Binds a course row (teacher avatar, name, grade, subject, study way, state, drop time and
 * subject date) and wires two actions. The pingjia text opens the comment screen with the course
 * and teacher ids, and the request text opens the reward screen with the course id. Both listeners
 * are reattached on every bind and call getRecord() at click time, so a recycled row acts on the
 * record bound last.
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

public class StuMyDpjCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_stu_my_dpj_iv_avatar)
    ImageView avatar;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_date)
    TextView date;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_time)
    TextView finishTime;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_request)
    TextView request;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_name)
    TextView name;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_grade)
    TextView grade;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_studyway)
    TextView studyWay;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_state)
    TextView state;

    @Gum(resId = R.id.cell_stu_my_dpj_tv_pingjia)
    TextView pingjia;

    public StuMyDpjCell(View itemView) {
        super(itemView);
        // Installs an initial listener on pingjia; each setRecord call replaces it.
        makeComment();
    }

    private void makeComment() {
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(finishTime, "droptime");
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        // The avatar URL comes from teacherurl, with the default member avatar as the placeholder.
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(name, "teachername");
        injectTextView(studyWay, "shangkeway");

        // Ids are looked up when clicked rather than captured now, so they follow the current
        // binding.
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be an Activity; any other Context type
                // throws ClassCastException.
                Activity CurrentActivity = (Activity) v.getContext();
                Intent intent = new Intent(CurrentActivity, SendCommentActivity.class);
                // The course id is read from "id" and the teacher id from "teacherid".
                intent.putExtra("course_id", getRecord().getString("id"));
                intent.putExtra("teacher_id", getRecord().getString("teacherid"));
                CurrentActivity.startActivity(intent);
            }
        });
        // The reward screen receives only course_id.
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity CurrentActivity = (Activity) v.getContext();
                Intent intent = new Intent(CurrentActivity, MyRewardActivity.class);
                intent.putExtra("course_id", getRecord().getString("id"));
                CurrentActivity.startActivity(intent);
            }
        });
    }
}
