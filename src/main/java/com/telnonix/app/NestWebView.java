/*
 * WebView subclass marked as a NestedScrollingChild; its only code forwards the context to
 * WebView's constructor.
 */
package com.telnonix.app;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.webkit.WebView;

/**
 * WebView内联Scroll支持
 */

public class NestWebView extends WebView implements NestedScrollingChild {

	public NestWebView(Context context) {
		super(context);
	}

}
