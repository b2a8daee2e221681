/*
 * A holder that exposes two annotated views publicly and a third text view, found by id in the
 * constructor, which setText writes to. It never reads a record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GrzlItemCell extends RecordViewHolder {

	@Gum(resId = R.id.textView4)
	public TextView pr;
	@Gum(resId = R.id.textView3)
	public TextView textView2;
	@Gum(resId = R.id.imageView2)
	public ImageView imageview;

	TextView textView;

	public GrzlItemCell(View itemView) {
		super(itemView);
		textView = (TextView) itemView.findViewById(R.id.textView2);
	}

	public void setText(String text) {
		textView.setText(text);
	}

}
