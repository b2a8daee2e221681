/*
 * Shows one entry of a currency log: a time, a reason text, and an amount whose sign and color
 * depend on the record's rmb_type field.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GoldLogCell extends RecordViewHolder {
    
	@Gum(resId=R.id.textView1)
	TextView time;
	@Gum(resId=R.id.textView2)
	TextView yuanyin;
	@Gum(resId=R.id.textView3)
	TextView num;
	
	public GoldLogCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		
		injectTextView(time, "add_time");
		injectTextView(yuanyin, "rmb_reason");
		// A missing rmb_type defaults to "+", so only a different value turns the amount red with
		// a minus sign. For example, type "-" with number 5 shows "-5" in red.
		String type = get("rmb_type","+");
		if("+".equals(type)){
			injectTextViewF(num, "rmb_number","+%s");
			num.setTextColor(num.getContext().getResources().getColor(R.color.md_green_700));
		}else{
			injectTextViewF(num, "rmb_number","-%s");
			num.setTextColor(num.getContext().getResources().getColor(R.color.md_red_700));
		}
		
		
		
	}

}
