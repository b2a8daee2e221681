/*
 * Binds a goods-category Record to a cell: the name and description go to two text views, and
 * gc_pic loads into the image view.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GoodsClassCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView className;
	@Gum(resId = R.id.textView2)
	TextView classDesc;
	
	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	
	public GoodsClassCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		// The inject helpers take only a field name, so they read from the record stored here;
		// this call must therefore come before them.
		super.setRecord(record);
		
		injectTextView(className, "gc_name");
		injectTextView(classDesc, "gc_description");
		injectBitmap(imageView, "gc_pic", R.drawable.loading_default, R.anim.telnonix_fade_in);
	}

}
