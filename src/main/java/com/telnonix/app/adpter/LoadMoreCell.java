/*
 * Footer row that shows either a spinner with a loading message, or the spinner gone and a
 * no-more-data message. Its views come from the @Gum resource ids, and the row is set
 * non-clickable so taps on it are ignored.
 */
package com.telnonix.app.adpter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class LoadMoreCell extends RecordViewHolder {

	@Gum(resId = R.id.progressbar1)
	private ProgressBar progressBar;

	@Gum(resId = R.id.textView1)
	private TextView textView;

	public LoadMoreCell(View itemView) {
		super(itemView);
		setClickable(false);
	}

	/**
	 * GONE rather than INVISIBLE frees the spinner's space, leaving only the message.
	 */
	public void setHasMore(boolean has) {
		if (has) {
			progressBar.setVisibility(View.VISIBLE);
			textView.setText("加载更多中•••");
		} else {
			progressBar.setVisibility(View.GONE);
			textView.setText("没有更多数据了。");
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
