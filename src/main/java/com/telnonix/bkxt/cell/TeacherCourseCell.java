/*
 * Shows up to two course offerings of a teacher, each in its own RelativeLayout block. Record keys
 * ending in 0 feed the first block and keys ending in 1 feed the second. A block is hidden
 * whenever its study-mode text is blank, so a record holding only the 0 keys shows a single block.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class TeacherCourseCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_course_tv_mode1)
    TextView mode1;
    @Gum(resId = R.id.cell_teacher_course_tv_grade1)
    TextView grade1;
    @Gum(resId = R.id.cell_teacher_course_tv_subject1)
    TextView subject1;
    @Gum(resId = R.id.cell_teacher_course_tv_gradedetail1)
    TextView gradeDetail1;
    @Gum(resId = R.id.cell_teacher_course_tv_price)
    TextView price1;
    /**
     * rl1 wraps all of the first offering's views and is the unit that gets shown or hidden; rl2
     * does the same for the second.
     */
    @Gum(resId = R.id.cell_teacher_course_rl1)
    RelativeLayout rl1;
    @Gum(resId = R.id.cell_teacher_course_tv_mode2)
    TextView mode2;
    @Gum(resId = R.id.cell_teacher_course_tv_grade2)
    TextView grade2;
    @Gum(resId = R.id.cell_teacher_course_tv_subject2)
    TextView subject2;
    @Gum(resId = R.id.cell_teacher_course_tv_gradedetail2)
    TextView gradeDetail2;
    @Gum(resId = R.id.cell_teacher_course_tv_price2)
    TextView price2;
    @Gum(resId = R.id.cell_teacher_course_rl2)
    RelativeLayout rl2;


    public TeacherCourseCell(View itemView) {
        super(itemView);
        // This check runs at construction on the layout's initial text, before setRecord fills the
        // modes. setRecord sets the visibility again for each bound record.
        String studeyWay1 = mode1.getText().toString();
        if (Strings.isBlank(studeyWay1)) {
            rl1.setVisibility(View.GONE);
        }
        String studyWay2 = mode2.getText().toString();
        if (Strings.isBlank(studyWay2)) {
            rl2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The first block's mode, grade, subject, grade detail and price are read from the keys
        // with suffix 0. The second block below mirrors them with suffix 1.
        injectTextView(mode1, "seqi_condition0");
        injectTextView(grade1, "subject_grade0");
        injectTextView(subject1, "subject0");
        injectTextView(gradeDetail1, "grade0");
        injectTextView(price1, "price0");

        injectTextView(mode2, "seqi_condition1");
        injectTextView(grade2, "subject_grade1");
        injectTextView(subject2, "subject1");
        injectTextView(gradeDetail2, "grade1");
        injectTextView(price2, "price1");

        // Visibility is decided only after injection, because it reads the mode text back from the
        // view. A blank mode hides the whole block even when its price or grade are present, and a
        // non-blank one shows a block that an earlier record hid.
        rl1.setVisibility(Strings.isBlank(mode1.getText().toString()) ? View.GONE : View.VISIBLE);
        rl2.setVisibility(Strings.isBlank(mode2.getText().toString()) ? View.GONE : View.VISIBLE);
    }
}
