/*
 * Shows one list loaded by a single request. adapterData replaces the rows with the answer's
 * "rows" list, and every section reports that same row count and reads rows by row index only.
 * loaded turns true after the first success or failure. Once it is set and the list is empty, the
 * last section gets a footer of type EMPTY_FOOT, built as an EmptyCell and filled from the three
 * abstract empty-state hooks. Other footer types go to the superclass.
 */
package com.telnonix.app.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：一次请求，数据为应答中的 "rows"（在最后一个 Section），
 * 请求结束后没有数据时在最后一个 Section 显示 EmptyCell
 */
public abstract class GetListAdapter extends GetAdapter {

	/**
	 * 空数据页脚的类型
	 */
	protected static final int EMPTY_FOOT = 2999;

	// No initializers: GetAdapter's constructor starts loading before they would run.
	private List<Record> datas;
	/**
	 * Stays true after the first answer, so a later reload that returns nothing still shows the
	 * empty footer.
	 */
	private boolean loaded;

	public GetListAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
		super(onRecyclerViewListener, antsQueue, progress);
	}

	@Override
	protected void adapterData(Record record) {
		// Clearing first means a missing "rows" key leaves an empty list instead of the old rows.
		clearDatas();
		List<Record> rows = record.getRecordList("rows");
		if (rows != null) {
			getDatas().addAll(rows);
		}
	}

	@Override
	protected void onRequestSuccess(Record t) {
		// Set before super so the superclass's success handling already sees it as true.
		loaded = true;
		super.onRequestSuccess(t);
	}

	@Override
	protected void onRequestFailure(Throwable t) {
		loaded = true;
		super.onRequestFailure(t);
	}

	/**
	 * 是否已有一次请求结束
	 */
	protected boolean isLoaded() {
		return loaded;
	}

	public List<Record> getDatas() {
		// Created on first use because the field has no initializer; the first call, even one made
		// during construction, creates the list.
		if (datas == null) {
			datas = new ArrayList<Record>();
		}
		return datas;
	}

	protected void clearDatas() {
		getDatas().clear();
	}

	@Override
	public Record recordOfIndexPath(IndexPath indexPath) {
		// The section is ignored; the row indexes straight into the one list.
		return getDatas().get(indexPath.getRow());
	}

	@Override
	public int getRowCountInSection(int section) {
		return getDatas().size();
	}

	@Override
	protected void initIndexPathType(IndexPath indexPath) {
	}

	@Override
	public boolean hasHeadViewInSection(int section) {
		return false;
	}

	@Override
	public boolean hasFootViewInSection(int section) {
		// Example: with 2 sections, section 1 gets the footer only after a request ended with no
		// rows, and section 0 never does.
		return section == getSectionCount() - 1 && loaded && getDatas().isEmpty();
	}

	@Override
	protected void initIndexPathFootType(IndexPath indexPath) {
		if (indexPath.getSection() == getSectionCount() - 1) {
			indexPath.setType(EMPTY_FOOT);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
		if (type == EMPTY_FOOT) {
			return new EmptyCell(LayoutInflater.from(parent.getContext()).inflate(R.layout.telnonix___cell_empty, parent, false));
		}
		return super.onCreateFootViewHolder(parent, type);
	}

	@Override
	public void onBindFootViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
		if (holder instanceof EmptyCell) {
			EmptyCell cell = (EmptyCell) holder;
			cell.setEmptyText(emptyStr());
			// A non-positive image id leaves the cell's image as the layout has it.
			if (emptyInt() > 0) {
				cell.setEmptyImageView(emptyInt());
			}
			cell.setEmptyButton(emptyButton());
		} else {
			super.onBindFootViewHolder(holder, indexPath);
		}
	}

	/**
	 * 空数据提示文字
	 */
	protected abstract String emptyStr();

	/**
	 * 空数据图片，0 为不显示
	 */
	protected abstract int emptyInt();

	/**
	 * 是否显示"找老师"按钮
	 */
	protected abstract boolean emptyButton();
}
