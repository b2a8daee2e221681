package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * Binds a group record (group_name, group_desc, group_avatar) to one list row. The fragment
 * opens the group by its group_id on a tap.
 */
public class TcGroupCell extends RecordViewHolder {

	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.textView2)
	TextView textView2;

	public TcGroupCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		// super comes first so the inject helpers read this record.
		super.setRecord(record);
		injectTextView(textView1, "group_name");
		injectTextView(textView2, "group_desc");
		// loading_default is the fallback image for the group avatar.
		injectBitmap(imageView, "group_avatar", R.drawable.loading_default, 0);
	}
}
