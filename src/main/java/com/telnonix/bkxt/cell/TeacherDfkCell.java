/*
 * Fills one pending-payment order row for a teacher from a Record. setRecord hands each view and
 * its record key to an inherited inject helper. The row keeps no state of its own beyond the view
 * fields, so each bind fully depends on the record passed in.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * 教师待付款的cell
 */
public class TeacherDfkCell extends RecordViewHolder{

    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_teacher_dfk_orders_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_studyWay)
    TextView studyWay;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_price)
    TextView price;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_total)
    TextView total;
    @Gum(resId = R.id.cell_teacher_dfk_orders_tv_startTime)
    TextView startTime;

    public TeacherDfkCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        // The inject helpers read from the holder's record, so the record is handed to the
        // superclass first.
        super.setRecord(record);
        injectTextView(name, "studentname");
        injectTextView(state, "status");
        // The avatar uses injectBitmap, not injectGlideBitmap, and passes the default avatar
        // drawable together with an animation resource.
        injectBitmap(avatar,"touxiangurl",R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(studyWay,"shangkeway");
        // "danjia" fills the price view and "cost" fills the total view.
        injectTextView(price, "danjia");
        injectTextView(total,"cost");
        injectTextView(startTime,"time");
    }
}
