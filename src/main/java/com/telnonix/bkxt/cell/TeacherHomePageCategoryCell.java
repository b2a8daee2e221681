/*
 * Row holder with no bound views or binding of its own.
 */
package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.app.RecordViewHolder;

public class TeacherHomePageCategoryCell extends RecordViewHolder {

    public TeacherHomePageCategoryCell(View itemView) {
        super(itemView);
    }

}
