/*
 * Shows one cash purchase log entry: the order number, coin count and paid amount as formatted
 * text, plus a paid or unpaid status.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class CashLogCell extends RecordViewHolder {

	@Gum(resId=R.id.textView1)
	TextView textView1;
	@Gum(resId=R.id.textView2)
	TextView textView2;
	@Gum(resId=R.id.textView3)
	TextView textView3;
	@Gum(resId=R.id.textView4)
	TextView textView4;
	
	public CashLogCell(View itemView) {
		super(itemView);
		// Set once in the constructor, since every row shows the amount in the same red.
		textView3.setTextColor(textView3.getContext().getResources().getColor(R.color.md_red_700));
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextViewF(textView1, "member_cash_sn", "单号：%s");
		injectTextViewF(textView2, "cash_gold_num", "奇币：%s");
		injectTextViewF(textView3, "cash_pay", "金额：￥%s");
		// Only status 1 reads as paid; any other value shows unpaid.
		int status=record.getInt("cash_status");
		textView4.setText(status==1?"状态：已支付":"状态：未支付");
	}

}
