/*
 * Pages through results on top of the single-list adapter. Each answer replaces the list on page 1
 * and is appended on later pages, and noMore is set when a page returns fewer rows than the page
 * size. The last section always has a footer. Binding a LoadMoreCell footer after a load has
 * ended, while more rows are expected and no request is running, advances the pager and loads the
 * next page, so reaching the bottom drives paging. _resetPage goes back to the first page and
 * clears noMore.
 */
package com.telnonix.app.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.PagerGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器（newGet 返回 PagerGet）：最后一个 Section 的页脚在数据为空时是 EmptyCell，
 * 否则是 LoadMoreCell；显示 LoadMoreCell 且可能还有数据时加载下一页。
 * 还有数据的规则：上一页返回的行数不少于 pageSize。
 */
public abstract class GetPagerAdapter extends GetListAdapter {

	// No initializers: GetAdapter's constructor starts loading before they would run.
	private boolean noMore;
	/**
	 * True from _loadDatas until the answer arrives, so binding the footer again does not send a
	 * second request.
	 */
	private boolean loading;

	public GetPagerAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
		super(onRecyclerViewListener, antsQueue, progress);
	}

	/**
	 * 第一页替换数据，之后的页追加
	 */
	@Override
	protected void adapterData(Record record) {
		if (isFirstPage()) {
			clearDatas();
		}
		List<Record> rows = record.getRecordList("rows");
		if (rows == null) {
			// A missing "rows" counts as an empty page, which also sets noMore.
			rows = new ArrayList<Record>();
		}
		// Example: with a page size of 20, a page of 20 rows leaves noMore false and a page of 13
		// rows sets it true.
		noMore = rows.size() < getPagerGet().getPager().getPs();
		addDatas(rows);
	}

	protected void addDatas(List<Record> records) {
		getDatas().addAll(records);
	}

	/**
	 * Marks a page request as running until its answer reaches the main thread.
	 */
	@Override
	protected void _loadDatas() {
		loading = true;
		super._loadDatas();
	}

	@Override
	protected void onRequestSuccess(Record t) {
		loading = false;
		super.onRequestSuccess(t);
	}

	/**
	 * A failed page stops paging until the next refresh.
	 */
	@Override
	protected void onRequestFailure(Throwable t) {
		loading = false;
		noMore = true;
		super.onRequestFailure(t);
	}

	protected boolean isFirstPage() {
		// Pages are counted from 1.
		return getPagerGet().getPager().getPn() == 1;
	}

	protected PagerGet getPagerGet() {
		return (PagerGet) getAntsGet();
	}

	@Override
	protected void _resetPage() {
		super._resetPage();
		getPagerGet().resetPage();
		noMore = false;
	}

	@Override
	public boolean hasFootViewInSection(int section) {
		// Unlike the parent, the footer is present before any answer, so the load-more cell shows
		// while the first page is in flight.
		return section == getSectionCount() - 1;
	}

	@Override
	protected void initIndexPathFootType(IndexPath indexPath) {
		if (indexPath.getSection() == getSectionCount() - 1) {
			// An empty list after a load gives EMPTY_FOOT; before any load, or with rows, the
			// footer is LOAD_MORE.
			indexPath.setType(isLoaded() && getDatas().isEmpty() ? EMPTY_FOOT : LOAD_MORE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
		if (type == LOAD_MORE) {
			return SimpleViewHolder.newViewHolder(LoadMoreCell.class, parent, R.layout.telnonix___cell_load_more);
		}
		return super.onCreateFootViewHolder(parent, type);
	}

	@Override
	public void onBindFootViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
		if (holder instanceof LoadMoreCell) {
			((LoadMoreCell) holder).setHasMore(!noMore);
			// PagerGet.nextPage only moves on after a successful page.
			if (isLoaded() && !noMore && !loading) {
				getPagerGet().nextPage();
				// nextPage is called first so the request asks for the new page number.
				_loadDatas();
			}
		} else {
			super.onBindFootViewHolder(holder, indexPath);
		}
	}
}
