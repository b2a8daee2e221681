/*
 * Displays one product review: a star rating, the reviewer's name, a date and the comment text,
 * each taken from a named field of the bound Record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GoodsCommentCell extends RecordViewHolder {

	@Gum(resId=R.id.textView1)
	TextView date;
	
	@Gum(resId=R.id.textView2)
	TextView memberName;
	
	@Gum(resId=R.id.textView3)
	TextView comment;
	
	@Gum(resId=R.id.ratingBar1)
	RatingBar ratingBar;
	
	public GoodsCommentCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		
		// Each call writes a different view, so their order does not matter. Only the rating comes
		// from a numeric-looking field, comment_stars.
		injectRatingBar(ratingBar, "comment_stars");
		injectTextView(memberName, "member_name");
		injectTextView(date, "comment_date");
		injectTextView(comment, "comment_content");
		
		
	}
	
}
