/*
 * Placeholder shown when no group has been created. It sets a fixed prompt and button label, and a
 * click starts SocialGroupCreateActivity from the button's context.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SocialGroupCreateActivity;

public class GroupMyNoneCell extends SimpleViewHolder {

	public GroupMyNoneCell(View itemView) {
		super(itemView);
		

		textView = (TextView) itemView.findViewById(R.id.textView1);
		button = (Button) itemView.findViewById(R.id.button1);
		
		textView.setText("你还没有创建群组");
		button.setText("创建");
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAction();
			}
		});
		
	}

	TextView textView;
	
	Button button;
	
	/**
	 * Runs on the button click. It needs no bound record, since this holder never receives one.
	 */
	private void doAction() {
		Intent intent = new Intent();
		intent.setClass(button.getContext(), SocialGroupCreateActivity.class);
		button.getContext().startActivity(intent);
	}
	
}
