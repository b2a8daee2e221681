/*
 * Fills one order row from a server record. Each text view is bound to one record key, so the
 * teacher name, status, grade, subject, study way, unit price, hours, total cost and time come
 * straight from the record. The avatar is loaded from an image URL key. The superclass setRecord
 * runs first so the inject helpers read the new record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class AllOrdersCell extends RecordViewHolder {

	@Gum(resId = R.id.cell_orders_all_tv_name)
	TextView name;
	@Gum(resId = R.id.cell_orders_all_tv_state)
	TextView state;
	@Gum(resId = R.id.cell_orders_all_tv_grade)
	TextView grade;
	@Gum(resId = R.id.cell_orders_all_tv_subject)
	TextView subject;
	@Gum(resId = R.id.cell_orders_all_tv_studyway)
	TextView studyWay;
	@Gum(resId = R.id.cell_orders_all_tv_price)
	TextView price; // 单价
	@Gum(resId = R.id.cell_orders_all_tv_hour)
	TextView hour;// 小时
	@Gum(resId = R.id.cell_orders_all_tv_zongjia)
	TextView zongjia;// 总计
	@Gum(resId = R.id.cell_orders_all_iv_touxiang)
	ImageView touxiang;
	@Gum(resId = R.id.cell_orders_all_tv_timenow)
	TextView time;

	Record ordersRecord;

	public AllOrdersCell(View itemView) {
		super(itemView);

	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		ordersRecord = record;
		injectTextView(name, "teachername");
		injectTextView(state, "status");
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectTextView(studyWay, "shangkeway");
		injectTextView(price, "danjia");
		injectTextView(hour, "hour");
		injectTextView(zongjia, "cost");
		// The avatar URL key is passed the default member avatar drawable as its fallback image.
		injectGlideBitmap(touxiang, "touxiangurl",
				R.drawable.ic_default_member_avatar);
		injectTextView(time, "time");
	}

}
