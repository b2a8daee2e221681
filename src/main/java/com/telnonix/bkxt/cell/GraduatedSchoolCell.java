/*
 * Shows one education entry. Each time setRecord runs, it puts the record's teacherschool and
 * specialty fields into the school and subject views.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GraduatedSchoolCell extends RecordViewHolder {

	@Gum(resId=R.id.cell_graduated_school_tv_school)
	TextView school;
	@Gum(resId=R.id.cell_graduated_school_subject)
	TextView subject;
	
	public GraduatedSchoolCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(school, "teacherschool");
		injectTextView(subject, "specialty");
	}
	
}
