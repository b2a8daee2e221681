/*
 * Fills a gift cell from a Record. setRecord first hands the record to the base holder, then
 * copies the name, a formatted price and an image from named fields into the annotated views.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GitfCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView title;
	@Gum(resId = R.id.textView2)
	TextView price;

	@Gum(resId = R.id.imageView1)
	ImageView avatar;

	public GitfCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(title, "gift_name");
		injectTextViewF(price, "gift_price", "%s奇币");
		injectBitmap(avatar, "gitf_avatar", 0, 0);
	}
}
