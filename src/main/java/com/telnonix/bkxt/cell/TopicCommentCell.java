/*
 * Binds eight views of a comment row by resource id. setRecord only hands the record to the
 * superclass, so none of these fields is filled in this class.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TopicCommentCell extends RecordViewHolder {
	
	@Gum(resId = R.id.imageView1)
	ImageView imageViewTouXiang;
	
	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView5)
	TextView leiRong;
	@Gum(resId = R.id.textView2)
	TextView dengJi;
	@Gum(resId = R.id.textView4)
	TextView time;
	@Gum(resId = R.id.textView6)
	TextView louNumber;
	@Gum(resId = R.id.textView7)
	TextView huiFu;
	@Gum(resId = R.id.textView8)
	TextView huiFuNumber;

	public TopicCommentCell(View itemView) {
		super(itemView);
	}
	
	@Override
	public void setRecord(Record record) {
		// Any text or image shown in these views must come from the superclass or from the caller.
		super.setRecord(record);
	}

}
