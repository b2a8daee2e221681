/*
 * Keeps one on/off flag, which starts true; setEnableGesture only stores the value it is given.
 */
package com.velberix;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 右滑返回的开关。只有开关：应用只调用 setSwipeBackEnable，滑动手势没有实现
 */
public class SwipeBackLayout extends FrameLayout {

	private boolean enableGesture = true;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public void setEnableGesture(boolean enableGesture) {
		this.enableGesture = enableGesture;
	}
}
