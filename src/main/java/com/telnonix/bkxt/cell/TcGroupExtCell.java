package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * Nearby group row: the outer record carries the distance in metres ("_distance") and the group
 * itself under "group", which is bound as in TcGroupCell.
 */
public class TcGroupExtCell extends TcGroupCell {

	@Gum(resId = R.id.textView3)
	TextView textView3;

	public TcGroupExtCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		// As in TcMemberCell: up to 100 m shows "0.01Km", above that e.g. 2345 shows "2.35Km".
		double dist = record.getDouble("_distance");
		// e.g. 101 m shows "0.10Km". Anything from 0 to 100 m, including exactly 100, shows the
		// fixed "0.01Km".
		if (dist <= 100) {
			textView3.setText("0.01Km");
		} else {
			textView3.setText(String.format("%.2fKm", dist / 1000));
		}
		// The distance is read from the outer record first; everything else binds from the inner
		// "group" record.
		super.setRecord(record.getRecord("group"));
	}
}
