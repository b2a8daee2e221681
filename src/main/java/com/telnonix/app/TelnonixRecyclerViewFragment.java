/*
 * Base for list screens. onCreateView inflates layoutResId() and keeps its RecyclerView, and
 * onViewCreated then sets it up in a fixed order: the parent fragment's view binding, the
 * layout-manager hook, the decoration hook, then the adapter. The adapter is made lazily by the
 * subclass's newAdapter and cached until onDestroy, so a fragment object that is added again
 * builds a fresh one. The RecyclerViewListener and Progress callbacks are empty for subclasses to
 * override.
 */
package com.telnonix.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;

/**
 * 列表 Fragment：layoutResId() 的布局中须有 RecyclerView telnonix_list_view。
 * 适配器在 onViewCreated 中创建（每次创建 newAdapter 只调用一次），本 Fragment 是它的点击监听与请求进度
 */
public abstract class TelnonixRecyclerViewFragment extends TelnonixFragment
		implements RecyclerViewListener, Progress {

	/**
	 * Null until onCreateView runs. It is replaced with the RecyclerView of each newly inflated
	 * view.
	 */
	private RecyclerView recyclerView;
	private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

	/**
	 * Any layout returned here needs a RecyclerView with id telnonix_list_view, or findViewById
	 * gives null and onViewCreated fails.
	 */
	protected int layoutResId() {
		return R.layout.telnonix___recycler_view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutResId(), container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.telnonix_list_view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super runs first so the @Gum fields are bound before the hooks below can use them.
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setHasFixedSize(true);
		configRecyclerView();
		decorationRecyclerView();
		// The adapter is set last, after the layout manager and decoration are in place.
		// getAdapter reuses the cached adapter if there is one.
		recyclerView.setAdapter(getAdapter());
	}

	/**
	 * 默认垂直列表
	 */
	protected void configRecyclerView() {
		// An override must still set a layout manager, since the RecyclerView lays out no rows
		// without one.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * 默认行分隔线
	 */
	protected void decorationRecyclerView() {
		// Each onViewCreated works on a newly inflated RecyclerView, so the decoration is not
		// added twice to one view.
		recyclerView.addItemDecoration(new SectionDecoration(getContext()));
	}

	/**
	 * 适配器随请求队列在 onDestroy 时停止，再次加入时新建
	 */
	@Override
	public void onDestroy() {
		// super stops the request queue first, and then the adapter is dropped so the next
		// getAdapter calls newAdapter again.
		super.onDestroy();
		adapter = null;
	}

	protected abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter();

	/**
	 * This can be called before onViewCreated and still returns the adapter that will later be set
	 * on the list.
	 */
	public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
		if (adapter == null) {
			adapter = newAdapter();
		}
		return adapter;
	}

	@SuppressWarnings("rawtypes")
	public RecyclerView.Adapter getAdapterOf() {
		return getAdapter();
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public void onItemClick(IndexPath indexPath) {
	}

	@Override
	public boolean onItemLongClick(IndexPath indexPath) {
		// false leaves the long click unconsumed.
		return false;
	}

	@Override
	public void onRequestStart(Request request) {
	}

	@Override
	public void onRequestSucess(Request request) {
	}

	@Override
	public void onRequestFailure(Request request, Throwable error) {
	}

	@Override
	public void showMsg(String message) {
	}

	@Override
	public void onRequestEnd(Request request) {
	}

	@Override
	public void onLoading(int current, int max, int what) {
	}
}
