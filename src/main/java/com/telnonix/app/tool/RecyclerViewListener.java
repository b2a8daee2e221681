/*
 * Callback for a click or long click on a RecyclerView item, located by an IndexPath rather than a
 * flat position.
 */
package com.telnonix.app.tool;

/**
 * RecycleView的item listener
 *
 */
public interface RecyclerViewListener {

	 void onItemClick(IndexPath indexPath);

	 boolean onItemLongClick(IndexPath indexPath);
}
