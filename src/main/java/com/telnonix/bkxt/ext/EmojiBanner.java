/*
 * Pages of emoji shown as a swipeable indicator banner. Each page is a GridView backed by the
 * EmojiAdapter at that position in the banner's list. A tap on any cell is forwarded to the
 * registered emoji click listener.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.telnonix.bkxt.R;
import com.rockerhieu.emojicon.open.EmojiAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiBanner extends BaseIndicatorBanner<EmojiAdapter, EmojiBanner> implements AdapterView.OnItemClickListener {

	private EmojiconsFragment.OnEmojiconClickedListener mOnEmojiconClickedListener;

	public EmojiBanner(Context context) {
		this(context, null, 0);
	}

	public EmojiBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmojiBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View onCreateItemView(int position) {
		GridView view = (GridView) View.inflate(context, R.layout.emojicon_grid, null);
		// One listener, this banner, serves every page's grid; onItemClick tells the grids apart
		// through its parent argument.
		view.setOnItemClickListener(this);
		view.setAdapter(list.get(position));
		return view;
	}

	@Override
	public void onTitleSlect(TextView tv, int position) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, taps are ignored. The tapped item comes from that grid's own
		// adapter and is cast to Emojicon.
		if (getOnEmojiconClickedListener() != null) {
			getOnEmojiconClickedListener().onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
		}
	}

	public EmojiconsFragment.OnEmojiconClickedListener getOnEmojiconClickedListener() {
		return mOnEmojiconClickedListener;
	}

	public void setOnEmojiconClickedListener(EmojiconsFragment.OnEmojiconClickedListener mOnEmojiconClickedListener) {
		this.mOnEmojiconClickedListener = mOnEmojiconClickedListener;
	}

}
