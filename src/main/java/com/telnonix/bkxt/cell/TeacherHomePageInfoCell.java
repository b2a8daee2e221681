/*
 * Holds the avatar and state views of a home-page header row. setRecord writes neither view, and
 * the two getters are the only access to them from outside.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TeacherHomePageInfoCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_main_info_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_main_info_tv_state)
    TextView state;

    public TeacherHomePageInfoCell(View itemView) {
        super(itemView);
    }

    public TextView getState() {
        return state;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
    }
}
