/*
 * Centers the title by using a frame layout whose Toolbar may hold its own title TextView. When
 * that view exists, the action bar's title is hidden and all title updates go to the TextView;
 * otherwise they go to the action bar.
 */
package com.telnonix.app;

import android.widget.TextView;

import com.telnonix.bkxt.R;

/**
 * Toolbar 标题居中的 Activity：标题在 Toolbar 中 id 为 telnonix_toolbar_title 的 TextView，
 * 框架中没有它时用 ActionBar 的标题
 */
public class TelnonixToolbarActivityTwo extends TelnonixToolbarActivity {

	private TextView titleView;

	@Override
	protected int layoutFrameResId() {
		return R.layout.telnonix___toolbar_frame_two;
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		titleView = (TextView) findViewById(R.id.telnonix_toolbar_title);
		if (titleView != null) {
			// Hidden so the action bar title does not show next to the centered one.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			String title = getIntent().getStringExtra(_TITLE);
			// With no _TITLE extra the activity's own title is used.
			titleView.setText(title != null ? title : getTitle());
		}
	}

	public void setToolBarText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		} else {
			getSupportActionBar().setTitle(title);
		}
	}
}
