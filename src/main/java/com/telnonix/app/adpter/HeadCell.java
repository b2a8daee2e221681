/*
 * Holds a section header row whose title sits in one TextView; a blank title hides the text and
 * leaves the rest of the row as a gap.
 */
package com.telnonix.app.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnonix.bkxt.R;

import org.nutz.lang.Strings;

/**
 * Section 页眉：标题在 id 为 textView1 的 TextView 中，标题为空时只留一条间隔
 */
public class HeadCell extends RecyclerView.ViewHolder {

	private TextView textView;

	public HeadCell(View itemView) {
		super(itemView);
		textView = (TextView) itemView.findViewById(R.id.textView1);
	}

	public void setHeadText(String text) {
		textView.setText(text);
		// Blank covers null, empty and whitespace-only text, as nutz Strings.isBlank defines it.
		textView.setVisibility(Strings.isBlank(text) ? View.GONE : View.VISIBLE);
	}
}
