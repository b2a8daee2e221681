/*
 * Describes a position in a sectioned list as a section, a row and a type that can be changed
 * later. The static checks sort types into ranges of the CellType constants, and isCell treats any
 * type that is neither head nor foot as a cell.
 */
package com.telnonix.app.tool;

/**
 * Section 中的位置：section、row（页眉页脚为 -1）与类型。
 * 类型范围：单元 <= CELL（LOAD_MORE 除外），页眉 (CELL, HEAD]，页脚 (HEAD, FOOT] 及 LOAD_MORE
 */
public class IndexPath {

	private int section;
	private int row;
	private int type;

	public IndexPath(int section, int row, int type) {
		this.section = section;
		this.row = row;
		this.type = type;
	}

	public int getSection() {
		return section;
	}

	public int getRow() {
		return row;
	}

	public int getType() {
		return type;
	}

	/**
	 * Adapters set the footer type after construction, as initIndexPathFootType does.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isType(int type) {
		return this.type == type;
	}

	public boolean isCell() {
		return !isHeadType(type) && !isFootType(type);
	}

	public static boolean isHeadType(int type) {
		return type > CellType.CELL && type <= CellType.HEAD;
	}

	public static boolean isFootType(int type) {
		// LOAD_MORE counts as a footer even though it lies outside the (HEAD, FOOT] range.
		return type == CellType.LOAD_MORE || (type > CellType.HEAD && type <= CellType.FOOT);
	}
}
