/*
 * Holds one text view, looked up directly by id rather than by annotation, and lets the adapter
 * set its text and its selected state.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

public class CtCell extends SimpleViewHolder {

	
	private TextView textView;
	
	public CtCell(View itemView) {
		super(itemView);
		textView = (TextView) itemView.findViewById(R.id.textView1);
	}
	
	public void setText(String text){
		textView.setText(text);
	}

	public void setSeleced(boolean is){
		textView.setSelected(is);
	}
}
