/*
 * Callback for a click or long click on an adapter item, identified by its position.
 */
package com.telnonix.app.tool;

/**
 * adapter item listener
 *
 */
public interface AdapterItemListener {

	public void onItemClick(int pos);

	public boolean onItemLongClick(int pos);
}
