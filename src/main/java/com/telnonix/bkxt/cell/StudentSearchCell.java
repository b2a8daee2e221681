package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 学生搜索老师的结果 row: avatar, name, teaching age, hours and rating, the course's grade and
 * subject, its price and mode, and which of QQ / 微信 / YY the teacher can teach on.
 * A tap on the row is handled by the fragment (openTeacherDetail by member_id).
 */
public class StudentSearchCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_class_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_class_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_class_tv_teacherAge)
    TextView teacherAge;
    @Gum(resId = R.id.cell_teacher_class_tv_teachTime)
    TextView teachTime;
    @Gum(resId = R.id.cell_teacher_class_tv_rate)
    TextView rate;
    @Gum(resId = R.id.cell_teacher_class_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_teacher_class_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_class_tv_price)
    TextView price;
    @Gum(resId = R.id.cell_teacher_class_tv_mode)
    TextView mode;
    @Gum(resId = R.id.cell_teacher_class_iv_qq)
    ImageView qq;
    @Gum(resId = R.id.cell_teacher_class_iv_wx)
    ImageView wx;
    @Gum(resId = R.id.cell_teacher_class_iv_yy)
    ImageView yy;

    public StudentSearchCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The default avatar stands in when no image is available.
        injectGlideBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar);
        injectTextView(name, "member_name");
        // Keys are bound as the server names them: teaching time comes from "rate" and the rating
        // from "graduation".
        injectTextViewF(teacherAge, "accumulativetime", "教龄：%s");
        injectTextViewF(teachTime, "rate", "教学时长：%s小时");
        injectTextViewF(rate, "graduation", "好评率：%s");
        // "subject_grade" is the stage (小学/初中…) and "grade" the class (一年级…).
        grade.setText(get("subject_grade", "") + get("grade", ""));
        injectTextView(subject, "subject");
        // e.g. price 120 shows "120元/小时".
        injectTextViewF(price, "price", "%s元/小时");
        injectTextView(mode, "seqi_condition");
        // Coloured icon when the teacher gave that contact, grey otherwise.
        qq.setImageResource(Strings.isBlank(get("qq", null)) ? R.drawable.icon_study_way_default_qq : R.drawable.icon_study_way_qq);
        // The same rule holds for wx and yy: a missing, empty or blank value counts as not given.
        wx.setImageResource(Strings.isBlank(get("wx", null)) ? R.drawable.icon_study_way_default_wx : R.drawable.icon_study_way_wx);
        yy.setImageResource(Strings.isBlank(get("yy", null)) ? R.drawable.icon_study_way_default_yy : R.drawable.icon_study_way_yy);
    }
}
