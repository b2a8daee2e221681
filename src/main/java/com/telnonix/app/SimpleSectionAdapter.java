/*
 * Flattens sections into a cached list of IndexPath entries that backs positions, view types,
 * binding and click routing for a RecyclerView. getItemCount drops and rebuilds that list on every
 * call, while indexPathOf and getIndexPathCount reuse the cached list and build it only when
 * absent. Clicks come back from SimpleViewHolder as adapter positions and are turned into
 * IndexPaths for the RecyclerViewListener.
 */
package com.telnonix.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnonix.app.adpter.HeadCell;
import com.telnonix.app.tool.AdapterItemListener;
import com.telnonix.app.tool.CellType;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Section 适配器：每个 Section 依次为页眉（可选）、单元、页脚（可选），展开为一列 IndexPath。
 * 视图类型即 IndexPath 的类型，按 IndexPath.isHeadType / isFootType 分派到页眉、页脚、单元的创建方法。
 */
public abstract class SimpleSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements CellType, AdapterItemListener {

	private RecyclerViewListener recyclerViewListener;
	/**
	 * Null means stale; indexPaths() builds it on demand.
	 */
	private List<IndexPath> indexPaths;

	public SimpleSectionAdapter(RecyclerViewListener recyclerViewListener) {
		this.recyclerViewListener = recyclerViewListener;
	}

	public int getSectionCount() {
		// One section by default, so a flat list needs only getRowCountInSection.
		return 1;
	}

	public abstract int getRowCountInSection(int section);

	/**
	 * 默认第一个 Section 之外都有页眉（无标题时是一条间隔）
	 */
	public boolean hasHeadViewInSection(int section) {
		return section > 0;
	}

	public boolean hasFootViewInSection(int section) {
		return false;
	}

	/**
	 * Cells start with type CELL.
	 */
	protected abstract void initIndexPathType(IndexPath indexPath);

	/**
	 * Heads start with type HEAD; a new type must stay in (CELL, HEAD].
	 */
	protected void initIndexPathHeadType(IndexPath indexPath) {
	}

	/**
	 * Feet start with type FOOT; a new type must stay in (HEAD, FOOT].
	 */
	protected void initIndexPathFootType(IndexPath indexPath) {
	}

	protected abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type);

	public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent, int type) {
		return new HeadCell(LayoutInflater.from(parent.getContext()).inflate(R.layout.telnonix___cell_head, parent, false));
	}

	/**
	 * 默认页脚：一条间隔
	 */
	public RecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
		// Not a SimpleViewHolder, so foot rows never get the click listener.
		return SimpleViewHolder.viewHolder(parent, R.layout.telnonix___cell_foot);
	}

	public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath);

	public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
		if (holder instanceof HeadCell) {
			((HeadCell) holder).setHeadText(getHeadTextOfSection(indexPath));
		}
	}

	public void onBindFootViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
	}

	public String getHeadTextOfSection(IndexPath indexPath) {
		return null;
	}

	/**
	 * 数据变化后重新展开 IndexPath 并刷新
	 */
	public void notifySectionChanged() {
		// Clearing first makes the next lookup build from the new counts.
		indexPaths = null;
		notifyDataSetChanged();
	}

	private List<IndexPath> indexPaths() {
		if (indexPaths == null) {
			List<IndexPath> list = new ArrayList<IndexPath>();
			int sectionCount = getSectionCount();
			for (int s = 0; s < sectionCount; s++) {
				if (hasHeadViewInSection(s)) {
					// Heads and feet carry row -1. With two sections of 2 and 3 rows and the
					// defaults, the list is cell 0/0, cell 0/1, head 1, cell 1/0, cell 1/1, cell
					// 1/2: six positions.
					IndexPath ip = new IndexPath(s, -1, HEAD);
					initIndexPathHeadType(ip);
					list.add(ip);
				}
				int rowCount = getRowCountInSection(s);
				for (int r = 0; r < rowCount; r++) {
					IndexPath ip = new IndexPath(s, r, CELL);
					// The type left here is what getItemViewType returns and what the create and
					// bind methods branch on.
					initIndexPathType(ip);
					list.add(ip);
				}
				if (hasFootViewInSection(s)) {
					IndexPath ip = new IndexPath(s, -1, FOOT);
					initIndexPathFootType(ip);
					list.add(ip);
				}
			}
			indexPaths = list;
		}
		return indexPaths;
	}

	public IndexPath indexPathOf(int position) {
		return indexPaths().get(position);
	}

	/**
	 * Size of the current IndexPath list, without rebuilding it.
	 */
	public int getIndexPathCount() {
		return indexPaths().size();
	}

	/**
	 * Rebuilds the IndexPath list, so a plain notifyDataSetChanged also sees new data.
	 */
	@Override
	public int getItemCount() {
		indexPaths = null;
		// Each call costs a full pass over all sections and rows.
		return indexPaths().size();
	}

	@Override
	public int getItemViewType(int position) {
		// Read from the cached list, which matches the count RecyclerView last got.
		return indexPathOf(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder holder;
		// Branches on type ranges only, so a custom type set in the init methods reaches the
		// matching create method with its own value.
		if (IndexPath.isFootType(type)) {
			holder = onCreateFootViewHolder(parent, type);
		} else if (IndexPath.isHeadType(type)) {
			holder = onCreateHeadViewHolder(parent, type);
		} else {
			holder = onCreateCellViewHolder(parent, type);
		}
		// A holder made non-clickable before this point is never wired; one cleared later is still
		// filtered in its onClick.
		if (holder instanceof SimpleViewHolder && ((SimpleViewHolder) holder).isClickable()) {
			((SimpleViewHolder) holder).setAdapterItemListener(this);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		IndexPath ip = indexPathOf(position);
		if (IndexPath.isFootType(ip.getType())) {
			onBindFootViewHolder(holder, ip);
		} else if (IndexPath.isHeadType(ip.getType())) {
			onBindHeadViewHolder(holder, ip);
		} else {
			onBindCellViewHolder(holder, ip);
		}
	}

	@Override
	public void onItemClick(int position) {
		if (recyclerViewListener != null) {
			// The holder's adapter position is looked up in the cached list.
			recyclerViewListener.onItemClick(indexPathOf(position));
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		// Without a listener a long press is not consumed.
		return recyclerViewListener != null && recyclerViewListener.onItemLongClick(indexPathOf(position));
	}
}
