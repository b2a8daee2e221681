/*
 * Builds every content view inside a frame layout. setContentView inflates the frame, fills its
 * container with the given layout, makes the frame's Toolbar the action bar with an up arrow and
 * the optional _TITLE extra, then binds view fields through Gums. The up arrow finishes the
 * activity. Swipe-back support creates its SwipeBackLayout lazily on first use, and a full swipe
 * finishes the activity.
 */
package com.telnonix.app;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.bkxt.R;
import com.telnonix.gum.Gums;
import com.velberix.SwipeBackActivityBase;
import com.velberix.SwipeBackLayout;

/**
 * 带 Toolbar 的 Activity：setContentView 把布局放进框架（layoutFrameResId）的 telnonix__container，
 * 框架中的 Toolbar（telnonix_toolbar）作为 ActionBar，标题取 extra _TITLE，然后注入 @Gum 字段
 */
public class TelnonixToolbarActivity extends TelnonixActivity implements SwipeBackActivityBase {

	/**
	 * Root of the frame, replaced on each setContentView call.
	 */
	private ViewGroup frame;
	private SwipeBackLayout swipeBackLayout;

	/**
	 * 0 只用框架
	 */
	@Override
	public void setContentView(int layoutResID) {
		frame = (ViewGroup) getLayoutInflater().inflate(layoutFrameResId(), null);
		// A non-positive id skips the inner inflate and leaves only the frame, as the
		// single-fragment activity does with 0.
		if (layoutResID > 0) {
			getLayoutInflater().inflate(layoutResID, (ViewGroup) frame.findViewById(R.id.telnonix__container));
		}
		super.setContentView(frame);
		// Toolbar setup and view binding run after super.setContentView so findViewById can reach
		// the frame's views.
		initToolbar();
		bindViews();
	}

	protected int layoutFrameResId() {
		return R.layout.telnonix___toolbar_frame;
	}

	protected void initToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.telnonix_toolbar));
		// getSupportActionBar returns the toolbar set just above, so setSupportActionBar must come
		// first.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra(_TITLE);
		if (title != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	public ViewGroup getFrame() {
		return frame;
	}

	public void bindViews() {
		Gums.bindViews(this, null, null);
	}

	public void bindViews(View root) {
		Gums.bindViews(this, root, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		// Created on first call and then reused, so every caller shares one layout.
		if (swipeBackLayout == null) {
			swipeBackLayout = new SwipeBackLayout(this);
		}
		return swipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		finish();
	}
}
