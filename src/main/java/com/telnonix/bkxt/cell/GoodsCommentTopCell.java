/*
 * A header cell with no bound views; setRecord only stores the record through the base holder.
 */
package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;

public class GoodsCommentTopCell extends RecordViewHolder {

	public GoodsCommentTopCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
	}

}
