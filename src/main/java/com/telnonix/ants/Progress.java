/*
 * Callbacks that report a request's lifecycle, messages and loading progress, given as current out
 * of max.
 */
package com.telnonix.ants;

public interface Progress {
	
	void onRequestStart(Request request);

	void onRequestSucess(Request request);

	void onRequestFailure(Request request, Throwable error);

	void showMsg(String message);

	void onRequestEnd(Request request);

	/**
	 * 进度变更提示
	 * @param current
	 * @param max
	 * @param what
	 */
	void onLoading(int current, int max, int what);

}
