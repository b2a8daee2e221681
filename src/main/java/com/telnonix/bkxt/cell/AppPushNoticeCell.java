/*
 * Shows one push notice row: setRecord hands the record to the superclass, then fills the content
 * from push_content and the time view from push_time through the date inject helper.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class AppPushNoticeCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView content;
	@Gum(resId = R.id.textView2)
	TextView time;
	
	public AppPushNoticeCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(content,"push_content");
		injectEazyDate2TextView(time,"push_time");
	}

}
