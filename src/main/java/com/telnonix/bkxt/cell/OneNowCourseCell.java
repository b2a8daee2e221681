/*
 * Fills a course row from one record. Name, price, condition category and sign-up count come
 * straight from named fields. The state label is chosen from a status code, and the icon is loaded
 * from the member avatar URL.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class OneNowCourseCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_one_now_course_tv_state)
    TextView state;
    @Gum(resId = R.id.cell_one_now_course_iv_icon)
    ImageView avatar;
    @Gum(resId = R.id.cell_one_now_course_tv_courseName)
    TextView courseName;
    @Gum(resId = R.id.cell_one_now_course_tv_price)
    TextView coursePrice;
    @Gum(resId = R.id.cell_one_now_course_tv_oneOrMore)
    TextView category;
    @Gum(resId = R.id.cell_one_now_course_tv_baomingNum)
    TextView memberCount;

    public OneNowCourseCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record r) {
        super.setRecord(r);
        injectTextView(courseName,"teacher_subject_name");
        injectTextView(coursePrice,"price");
        injectTextView(category,"seqi_condition");
        injectTextView(memberCount,"baoming_people");
        // The status code is read from subejct_status. A code of "1" shows 已结束, while "0", any
        // other value or a missing code (for which "1".equals gives false) shows 已通过审核.
        String stateString = getRecord().getString("subejct_status");
        if ("1".equals(stateString)){
            state.setText("已结束");
        }else if ("0".equals(stateString)){
            state.setText("已通过审核");
        }else {
            state.setText("已通过审核");
        }
        // Unlike the other record cells here, the drawable handed to the loader is the teacher
        // detail avatar rather than the default member avatar.
        injectBitmap(avatar,"member_avatar", R.drawable.icon_teacher_item_detail_avatar, R.anim.telnonix_rolate_45);
    }
}
