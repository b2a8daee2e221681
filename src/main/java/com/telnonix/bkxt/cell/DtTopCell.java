package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.app.RecordViewHolder;

/**
 * Top cell of the feed item list, with no bound fields.
 */
public class DtTopCell extends RecordViewHolder {

	public DtTopCell(View itemView) {
		super(itemView);
	}
}
