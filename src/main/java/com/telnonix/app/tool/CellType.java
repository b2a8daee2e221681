/*
 * Integer view-type constants that tell ordinary cells, headers, footers and the load-more row
 * apart.
 */
package com.telnonix.app.tool;

public interface CellType {

	/*
	 * 单元
	 */
	public static final int CELL = 1000;

	public static final int CELL_ASSIGN = 0;

	/*
	 * 页脚
	 */
	public static final int FOOT = 3000;

	/*
	 * 页眉
	 */
	public static final int HEAD = 2000;

	/*
	 * 加载更多
	 */
	public static final int LOAD_MORE = 997;

}
