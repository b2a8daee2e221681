/*
 * A non-clickable holder. Its flow layout, image and text views are public and never written here,
 * so callers fill them directly; setRecord only stores the record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import org.apmem.tools.layouts.FlowLayout;

public class GrzlInfoCell extends RecordViewHolder {

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
	}

	@Gum(resId = R.id.flowLayout1)
	public FlowLayout flowLayout;	
	@Gum(resId = R.id.imageView2)
	public ImageView imageView;
	@Gum(resId = R.id.textView3)
	public TextView textView;

	public GrzlInfoCell(View itemView) {
		super(itemView);
		setClickable(false);
	}
	
}
