/*
 * Binds one order record to a row of text views by record key; the holder needs no setup beyond
 * the base constructor.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class MoreDfkOrdersCell extends RecordViewHolder {

	@Gum(resId = R.id.cell_teacher_more_orders_tv_grade)
	TextView grade;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_price)
	TextView price;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_subject)
	TextView subject;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_studyWay)
	TextView studyWay;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_date)
	TextView courseDate;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_time)
	TextView courseTime;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_baoming_num)
	TextView baomingNum;
	@Gum(resId = R.id.cell_teacher_more_orders_tv_zhaoshou_num)
	TextView  zhaoshouNum;
	@Gum(resId=R.id.cell_teacher_more_orders_tv_state)
	TextView courseState;

	public MoreDfkOrdersCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		// Base binding comes first because each inject call reads from the record set here.
		super.setRecord(record);
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectTextView(studyWay, "shangkeway");
		injectTextView(courseDate, "");
		injectTextView(courseTime, "");
		injectTextView(baomingNum, "");
		injectTextView(zhaoshouNum, "");
		injectTextView(courseState, "status");
		// The price view is filled from the danjia key, and the study-way view from shangkeway.
		injectTextView(price, "danjia");
	}
}
