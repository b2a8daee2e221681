/*
 * Shows the bound record's "memberID" value in its single text view.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TeacherIdCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_id_tv)
    TextView teacherId;

    public TeacherIdCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(teacherId,"memberID");
    }
}
