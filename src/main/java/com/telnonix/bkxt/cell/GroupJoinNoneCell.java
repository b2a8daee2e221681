/*
 * Placeholder shown when there is no joined group. It sets a fixed prompt and button label. A
 * click posts a TO_GROUP event on the default EventBus, leaving the response to whichever
 * subscriber handles it.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.eventbus.EventBus;

public class GroupJoinNoneCell extends SimpleViewHolder {

	public GroupJoinNoneCell(View itemView) {
		super(itemView);

		textView = (TextView) itemView.findViewById(R.id.textView1);
		button = (Button) itemView.findViewById(R.id.button1);

		textView.setText("你还没有加入群组");
		button.setText("加入");

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAction();
			}
		});

	}

	TextView textView;
	Button button;

	private void doAction() {
		// Only an event is posted; no screen is opened from this cell.
		EventBus.getDefault().post(
				BurroEvent.event(BurroEvent.TO_GROUP));

	}

}
