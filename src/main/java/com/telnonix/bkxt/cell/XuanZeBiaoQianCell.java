/*
 * Shows one selectable tag as a checkbox labelled with the record's tag_name, and exposes that
 * checkbox through a getter.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.CheckBox;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class XuanZeBiaoQianCell extends RecordViewHolder {
	@Gum(resId = R.id.checkBox1)
	CheckBox checkBox;
	public XuanZeBiaoQianCell(View itemView) {
		super(itemView);
	}

	public void setRecord(Record record){
		super.setRecord(record);
		
		checkBox.setText(record.getString("tag_name"));
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	/**
	 * Only swaps the held reference; the checkbox inside itemView and its label are left as they
	 * are.
	 */
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

}
