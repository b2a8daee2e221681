/*
 * Draws a thin divider under a cell when the next adapter position is also a cell in the same
 * section, found through the adapter's IndexPath lookup. getItemOffsets reserves that same height
 * under those items so the line does not cover content, and onDraw paints it across the list's
 * padded width. Adapters that are not SimpleSectionAdapter get no lines.
 */
package com.telnonix.app.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnonix.app.SimpleSectionAdapter;
import com.telnonix.bkxt.R;

/**
 * 行分隔线：同一 Section 中相邻两个单元之间画一条线，左边缩进 extLeft 像素；页眉页脚不画
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

	private Paint paint = new Paint();
	private int height;

	public SectionDecoration(Context context) {
		paint.setColor(ContextCompat.getColor(context, R.color.telnonix_divider));
		// 0.5 dp gives 2 px at density 3.0 but 0 px at density 0.75, which max raises to 1.
		height = Math.max(1, AppUtils.dip2px(context, 0.5f));
	}

	/**
	 * 分隔线左缩进（像素）
	 */
	protected int extLeft(IndexPath ip) {
		// Subclasses override this to indent; 0 starts the line at the left padding.
		return 0;
	}

	/**
	 * The cell's IndexPath when a line goes under the child, else null.
	 */
	private IndexPath lineOf(View child, RecyclerView parent) {
		if (!(parent.getAdapter() instanceof SimpleSectionAdapter)) {
			return null;
		}
		SimpleSectionAdapter adapter = (SimpleSectionAdapter) parent.getAdapter();
		int position = parent.getChildAdapterPosition(child);
		// The last position has no next item, so it never gets a line.
		if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.getIndexPathCount()) {
			return null;
		}
		IndexPath ip = adapter.indexPathOf(position);
		IndexPath next = adapter.indexPathOf(position + 1);
		if (ip.isCell() && next.isCell() && ip.getSection() == next.getSection()) {
			return ip;
		}
		return null;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (lineOf(view, parent) != null) {
			outRect.set(0, 0, 0, height);
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			IndexPath ip = lineOf(child, parent);
			if (ip != null) {
				// Translation is added so the line follows items while they animate.
				int top = child.getBottom() + Math.round(child.getTranslationY());
				c.drawRect(parent.getPaddingLeft() + extLeft(ip), top, right, top + height, paint);
			}
		}
	}
}
