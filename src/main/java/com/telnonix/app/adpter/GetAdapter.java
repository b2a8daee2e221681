/*
 * Base RecordAdapter that fills itself from one GET request. Subclasses build the request in
 * newGet and turn the returned Record into rows in adapterData. The constructor submits the
 * request at once, so newGet runs before any subclass field initializers have run. Both success
 * and failure come back through this class and end in notifySectionChanged. onRefresh resubmits
 * the same cached request marked as a refresh.
 */
package com.telnonix.app.adpter;

import com.telnonix.BurroDebug;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.tool.RecyclerViewListener;

public abstract class GetAdapter extends RecordAdapter {

	public GetAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
		this(onRecyclerViewListener, antsQueue, null);
	}

	/**
	 * setProgress runs before _loadDatas, so the first submission already carries the progress and
	 * any refresh flag taken from the intent.
	 */
	public GetAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
		super(onRecyclerViewListener, antsQueue);
		setProgress(progress);
		_loadDatas();
	}

	private AntsGet antsGet;
	private Progress progress;

	/**
	 * With no request, the progress is ended with a null request so that callers' indicators stop.
	 * Otherwise the request gets the current progress and queue before it is submitted.
	 */
	protected void _loadDatas() {

		AntsGet antsGet = getAntsGet();

		if (antsGet == null) {
			if (getProgress() != null) {
				getProgress().onRequestEnd(null);
			}
			return;
		}

		antsGet.setProgress(getProgress());

		antsGet.setAntsQueue(getAntsQueue());

		getAntsQueue().submitTask(antsGet);

	}

	protected void _resetPage() {
		getAntsGet().setRefresh(true);
	}

	/**
	 * Only a non-null request is cached, so a null from newGet makes every later call try newGet
	 * again.
	 */
	protected AntsGet getAntsGet() {
		if (antsGet == null) {
			AntsGet antsGet = newGet();
			if (antsGet == null) {
				return null;
			}
			antsGet.setResponse(new JsonResponse() {

				@Override
				public void onRequestFailure(Request request, Throwable t) {
					GetAdapter.this.onRequestFailure(t);
				}

				@Override
				public void onRequestSuccess(Request request, Record t) {
					GetAdapter.this.onRequestSuccess(t);
				}

			});
			this.antsGet = antsGet;
		}
		return this.antsGet;
	}

	public Progress getProgress() {
		return progress;
	}

	public void onRefresh() {
		if (BurroDebug.dataEable()) {
			BurroDebug.dataf("%s will refresh", this);
		}

		// Without a request, _loadDatas() ends the progress so indicators stop.
		if (getAntsGet() == null) {
			_loadDatas();
			return;
		}

		// A request still in process is not resubmitted. The progress is only ended, so the
		// caller's indicator stops.
		if (getAntsGet().isProcess()) {
			if (getProgress() != null) {
				getProgress().onRequestEnd(getAntsGet());
			}
			return;
		}
		_resetPage();
		_loadDatas();
	}

	protected void onRequestFailure(Throwable t) {
		notifySectionChanged();
	}

	/**
	 * adapterData runs before the notify, so the section redraws with the new data.
	 */
	protected void onRequestSuccess(Record t) {
		adapterData(t);
		notifySectionChanged();
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
		// Reads "_is_refresh" from the fragment's activity intent; the value "1" marks the request
		// as a refresh.
		if (progress instanceof TelnonixFragment) {
			TelnonixFragment iFragment = (TelnonixFragment) progress;
			String isRefresh = iFragment.getActivity().getIntent().getStringExtra("_is_refresh");
			if ("1".equals(isRefresh)) {
				getAntsGet().setRefresh(true);
			}
		}
	}

	protected abstract void adapterData(Record record);

	protected abstract AntsGet newGet();
}
