/*
 * Fills a work-experience row with its start time, drop time and description text each time a
 * record is bound.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TeacherExperienceCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_teacher_experience_tv_startTime)
    TextView startTime;
    @Gum(resId = R.id.cell_teacher_experience_tv_dropTime)
    TextView dropTime;
    @Gum(resId = R.id.cell_teacher_experience_tv_content)
    TextView content;
    public TeacherExperienceCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The keys are "startime", "droptime" and "particular"; they must match the record's field
        // names, not the view names.
        injectTextView(startTime,"startime");
        injectTextView(dropTime,"droptime");
        injectTextView(content,"particular");
    }
}
