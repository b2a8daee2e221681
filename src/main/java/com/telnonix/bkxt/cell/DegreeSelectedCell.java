/*
 * A bare RecyclerView holder with no views bound and no behaviour of its own.
 */
package com.telnonix.bkxt.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DegreeSelectedCell extends RecyclerView.ViewHolder {

	public DegreeSelectedCell(View itemView) {
		super(itemView);
	}

}
