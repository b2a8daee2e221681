/*
 * Holds the views of a RecyclerView row shown when a list is empty, and lets the adapter set its
 * message, an optional image and whether its button opens StudentSearchActivity.
 */
package com.telnonix.app.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.bkxt.R;
import com.telnonix.bkxt.StudentSearchActivity;

public class EmptyCell extends RecyclerView.ViewHolder {

	TextView textView;
	ImageView imageView;
	Button button;

	public EmptyCell(View itemView) {
		super(itemView);
		textView = (TextView) itemView.findViewById(R.id.telnonix__cell_empty_tv);
		imageView = (ImageView) itemView.findViewById(R.id.telnonix__cell_empty_iv);
		button = (Button) itemView.findViewById(R.id.telnonix__cell_empty_bt);
	}

	public void setEmptyText(String text) {
		textView.setText(text);
	}

	/**
	 * The image is made visible only when a resource is set; nothing here hides it again.
	 */
	public void setEmptyImageView(int resourse) {
		imageView.setImageResource(resourse);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * When shown, a click starts StudentSearchActivity with empty subject and grade extras. When
	 * hidden, INVISIBLE keeps the button's layout space, so the row's height stays the same.
	 */
	public void setEmptyButton(boolean isShow) {
		if (isShow) {
			button.setVisibility(View.VISIBLE);
			button.setClickable(true);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast requires the row to have been inflated with an Activity context.
					Activity currentActivity = (Activity) v.getContext();
					Intent intent = new Intent(currentActivity, StudentSearchActivity.class);
					intent.putExtra("subject", "");
					intent.putExtra("grade", "");
					currentActivity.startActivity(intent);
				}
			});
		} else {
			button.setVisibility(View.INVISIBLE);
			button.setClickable(false);
		}
	}
}
