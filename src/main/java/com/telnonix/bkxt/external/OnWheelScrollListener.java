package com.telnonix.bkxt.external;

/**
 * Wheel scrolled listener interface.
 * 
 * The onScrollingStarted() method is called when wheel scrolling started:
 * <li> New Wheel position is set
 * <li> Wheel view is flinged
 * The onScrollingFinished() method is called when wheel scrolling ended:
 * <li> New Wheel position is set
 * <li> Wheel view is flinged
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to called On wheel scroll start
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to called On wheel scroll Finished
	 */
	void onScrollingFinished(WheelView wheel);
}
