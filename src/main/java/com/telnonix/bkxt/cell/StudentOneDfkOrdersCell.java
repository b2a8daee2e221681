/*
 * Fills one row of a student's order list from its record: the teacher's name, the order status,
 * grade, subject and way of study go in as plain text, while price, hours and total go through
 * format strings. The teacher's avatar is loaded by URL, with the default member avatar as its
 * placeholder.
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
 * 学生订单的cell (one-to-one and group orders, unpaid or all)
 */
public class StudentOneDfkOrdersCell extends RecordViewHolder {

	@Gum(resId = R.id.cell_student_one_dfk_orders_iv_avatar)
	ImageView avatar;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_name)
	TextView name;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_state)
	TextView state;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_grade)
	TextView grade;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_subject)
	TextView subject;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_studyWay)
	TextView studyWay;
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_price)
	TextView price; // 单价
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_hour)
	TextView hour; // 课时
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_total)
	TextView total; // 总计
	@Gum(resId = R.id.cell_student_one_dfk_orders_tv_time)
	TextView time;

	public StudentOneDfkOrdersCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		// This runs first because each inject call passes only a key, so the values come from the
		// record stored here for this row.
		super.setRecord(record);
		injectTextView(name, "teachername");
		injectTextView(state, "status");
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectTextView(studyWay, "shangkeway");
		// The field's value fills the %s, so a danjia of 80 shows "单价：80元".
		injectTextViewF(price, "danjia", "单价：%s元");
		injectTextViewF(hour, "hour", "课时：%s小时");
		injectTextViewF(total, "cost", "总计：%s元");
		injectTextView(time, "time");
		// The student order lists name the teacher's avatar "teacherurl"; older order rows use
		// "touxiangurl".
		injectGlideBitmapWithUrl(avatar, get("teacherurl", get("touxiangurl", null)),
				R.drawable.ic_default_member_avatar);
	}

}
