package com.velberix;

/**
 * Base interface for a SwipeBackActivity
 */
public interface SwipeBackActivityBase {
	/**
	 * 根据需求是否切换Activity
	 */
	public abstract void scrollToFinishActivity();
	
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * @param enable
	 *            set true to enable SwipeBackLayout to drag
	 */
	public abstract void setSwipeBackEnable(boolean enable);
}
