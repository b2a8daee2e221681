/*
 * Header row holder that binds no record fields.
 */
package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.app.RecordViewHolder;

public class TongQuBaTopCell extends RecordViewHolder{

	public TongQuBaTopCell(View itemView) {
		super(itemView);
	}
	
}
