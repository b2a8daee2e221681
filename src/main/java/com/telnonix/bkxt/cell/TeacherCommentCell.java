/*
 * Fills one summary row of a teacher's received comments: five rating-count labels, the student's
 * name, grade and subject, the rating given, the comment text and its date. Each value is copied
 * straight from a record key through injectTextView after super.setRecord has stored the record.
 * Nothing is computed or hidden here.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TeacherCommentCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_comment_tv_best)
    TextView bestCount;
    @Gum(resId = R.id.cell_teacher_comment_tv_good)
    TextView goodCount;
    @Gum(resId = R.id.cell_teacher_comment_tv_middle)
    TextView middleCount;
    @Gum(resId = R.id.cell_teacher_comment_tv_bad)
    TextView badCount;
    @Gum(resId = R.id.cell_teacher_comment_tv_baddest)
    TextView baddestCount;

    @Gum(resId = R.id.cell_teacher_comment_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_comment_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_teacher_comment_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_comment_tv_state)
    TextView state;

    @Gum(resId = R.id.cell_teacher_comment_tv_content)
    TextView content;
    @Gum(resId = R.id.cell_teacher_comment_tv_time)
    TextView time;

    @Gum(resId = R.id.cell_teacher_comment_ll_more)
    LinearLayout searchMore;

    public TeacherCommentCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The five rating keys are the Chinese tier labels themselves, running from "很好" (very
        // good) down to "很差" (very poor). Each key feeds the count view of the same tier.
        injectTextView(bestCount, "很好");
        injectTextView(goodCount, "好");
        injectTextView(middleCount, "中");
        injectTextView(badCount, "差");
        injectTextView(baddestCount, "很差");

        injectTextView(name, "studentname");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        // pingjiagrade, the rating level, fills the state label. The similarly named pingjia below
        // holds the comment body.
        injectTextView(state, "pingjiagrade");

        injectTextView(content, "pingjia");
        injectTextView(time, "date");

    }


}
