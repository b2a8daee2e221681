/*
 * Row holder with no views or binding of its own.
 */
package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.app.RecordViewHolder;

public class TeacherPersonalInfoCell extends RecordViewHolder {
    public TeacherPersonalInfoCell(View itemView) {
        super(itemView);
    }
}
