/*
 * Fills one pending-review course row and opens SendCommentActivity when pingjia is tapped.
 * setRecord copies the teacher and course ids into fields, fills the row's views through inherited
 * inject helpers, and installs a click listener. The listener reads those fields only at click
 * time, so it sends the ids of the most recently bound record.
 */
package com.telnonix.bkxt.cell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SendCommentActivity;
import com.telnonix.gum.Gum;

/**
 * 教师待评价cell
 */
public class TeacherDpjCell extends RecordViewHolder{


    @Gum(resId = R.id.cell_teacher_dpj_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_dpj_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_dpj_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_teacher_dpj_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_teacher_dpj_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_teacher_dpj_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_dpj_tv_studyway)
    TextView studyWay;
    @Gum(resId = R.id.cell_teacher_dpj_tv_time)
    TextView finishTime;
    @Gum(resId = R.id.cell_teacher_dpj_tv_pingjia)
    TextView pingjia;

    /**
     * Set on every bind from "teacherid" and "id"; both stay null until setRecord first runs.
     */
    String teacherID;
    String courseID;


    public TeacherDpjCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // These reads come after super.setRecord, so getRecord() returns the record just passed
        // in.
        teacherID = getRecord().getString("teacherid");
        courseID = getRecord().getString("id");
        injectTextView(finishTime,"droptime");
        injectTextView(date, "subject_time");
        injectTextView(state, "status1");
        injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
        injectTextView(grade,"grade");
        injectTextView(subject, "subject");
        injectTextView(name,"teachername");
        injectTextView(studyWay, "shangkeway");
        // Each bind installs a new listener on pingjia, replacing the previous one.
        pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast requires the row's view context to be an Activity; any other Context
                // type throws ClassCastException here.
                Activity CurrentActivity = (Activity)v.getContext();
                Intent intent = new Intent();
                intent.setClass(CurrentActivity, SendCommentActivity.class);
                // SendCommentActivity receives the ids under "teacher_id" and "course_id"; either
                // may be null if the record lacked the key.
                intent.putExtra("teacher_id",teacherID);
                intent.putExtra("course_id",courseID);
                CurrentActivity.startActivity(intent);
            }
        });
    }
}
