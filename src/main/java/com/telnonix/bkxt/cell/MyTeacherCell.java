/*
 * Shows one of the user's teachers in a list row and opens that teacher's detail screen on
 * request. setRecord fills the views by record key and keeps the teacher's member_id. It then sets
 * a click listener on seeDetail that starts TeacherDetailActivity with that id as the teacher_id
 * extra.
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
import com.telnonix.bkxt.TeacherDetailActivity;
import com.telnonix.gum.Gum;

/**
 * 用户-我的老师
 */
public class MyTeacherCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_personal_myteacher_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_personal_myteacher_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_personal_myteacher_tv_teacherage)
    TextView teacherAge;
    @Gum(resId = R.id.cell_personal_myteacher_tv_teachtime)
    TextView teacherTime;
    @Gum(resId = R.id.cell_personal_myteacher_tv_precent)
    TextView precent;
    @Gum(resId = R.id.cell_personal_myteacher_tv_seeDetail)
    TextView seeDetail;
    @Gum(resId = R.id.cell_personal_myteacher_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_personal_myteacher_tv_subject)
    TextView subject;

    private String teacherId;

    public MyTeacherCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectGlideBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar);
        injectTextView(name, "member_name");
        injectTextView(teacherAge, "accumulativetime");
        injectTextView(teacherTime, "rate");
        injectTextView(precent, "graduation");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        // This is kept in a field rather than a local so the listener reads it when clicked.
        // Because the holder is recycled, a click always uses the most recently bound teacher.
        teacherId = getRecord().getString("member_id");

        // Each bind creates a fresh listener that replaces the previous one on seeDetail.
        seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context must be an Activity, or this cast throws
                // ClassCastException before the intent is built.
                Activity currentAcitvity = (Activity) v.getContext();
                Intent intent = new Intent();
                intent.setClass(currentAcitvity, TeacherDetailActivity.class);
                intent.putExtra("teacher_id", teacherId);
                currentAcitvity.startActivity(intent);
            }
        });
    }
}
