/*
 * Wraps a recycler-view list fragment in a pull-to-refresh frame. The view built by the superclass
 * from layoutResId is searched for an optional wrapping container, and the list's direct parent is
 * taken as the PtrFrameLayout. Once the view exists, configPtr installs a classic header and a
 * handler that allows a pull only when the content is scrolled to its top, and that handler
 * forwards to onRefreshBegin. A refresh either asks a GetAdapter to reload or closes the header at
 * once; onRequestEnd closes it when a request finishes.
 */
package com.telnonix.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonix.ants.Request;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新列表：RecyclerView telnonix_list_view 直接放在 PtrFrameLayout 中，
 * telnonix__list_container（可选）是包住列表的纵向 LinearLayout，可在其前后加入其他视图
 */
public abstract class TelnonixPtrRecyclerViewFragment extends TelnonixRecyclerViewFragment {

	/**
	 * Cast from the RecyclerView's parent in onCreateView, so the layout must keep the list as a
	 * direct child of a PtrFrameLayout, or the cast fails.
	 */
	protected PtrFrameLayout ptrFrameLayout;
	/**
	 * Null when the layout has no telnonix__list_container.
	 */
	protected ViewGroup listContainer;

	@Override
	protected int layoutResId() {
		return R.layout.telnonix___ptr_recycler_view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listContainer = (ViewGroup) view.findViewById(R.id.telnonix__list_container);
		ptrFrameLayout = (PtrFrameLayout) getRecyclerView().getParent();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		configPtr();
	}

	/**
	 * 默认头部与下拉处理；子类可先调用 super 再换头部
	 */
	protected void configPtr() {
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
		ptrFrameLayout.setHeaderView(header);
		// The header is also registered as a UI handler so it follows pull progress and refresh
		// state.
		ptrFrameLayout.addPtrUIHandler(header);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				TelnonixPtrRecyclerViewFragment.this.onRefreshBegin();
			}
		});
	}

	/**
	 * 从第一页重新加载
	 */
	public void onRefreshBegin() {
		if (getAdapter() instanceof GetAdapter) {
			((GetAdapter) getAdapter()).onRefresh();
		} else {
			// Without a GetAdapter no request is started, so nothing else would close the header;
			// it is closed right away.
			ptrFrameLayout.refreshComplete();
		}
	}

	/**
	 * 列表上方留出 dp 的距离
	 */
	protected void listTopExtMarginChage(int dp) {
		// The frame's layout params must be margin params for this cast; the dp value becomes
		// pixels, e.g. 10 dp at density 2.0 gives (int)(20 + 0.5) = 20 px.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ptrFrameLayout.getLayoutParams();
		params.topMargin = AppUtils.dip2px(getContext(), dp);
		ptrFrameLayout.setLayoutParams(params);
	}

	public void smoothToBottom(int position) {
		// Scrolls smoothly until the item at this adapter position is in view.
		getRecyclerView().smoothScrollToPosition(position);
	}

	/**
	 * 请求结束时收起下拉头部
	 */
	@Override
	public void onRequestEnd(Request request) {
		// Closes the pull header once the request has ended.
		ptrFrameLayout.refreshComplete();
	}
}
