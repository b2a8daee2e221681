/*
 * Holds the views of a profile row: a flow layout, a small avatar, and name and sex text views.
 * setRecord only passes the record to the base class and writes none of these public fields.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import org.apmem.tools.layouts.FlowLayout;

public class TeacherGrzlCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_teacher_info_flowLayout1)
    public FlowLayout flowLayout;
    @Gum(resId = R.id.cell_teacher_info_small_avatar)
    public ImageView imageView;
    @Gum(resId = R.id.cell_teacher_info_tv_state1)
    public TextView name;
    @Gum(resId = R.id.cell_teacher_info_tv_state3)
    public TextView sex;


    public TeacherGrzlCell(View itemView) {
        super(itemView);
        // The row is made non-clickable as soon as it is built.
        setClickable(false);

    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
    }


}
