/*
 * Shows the page from the "_load_url" extra in a WebView added at runtime, with JavaScript on and
 * a progress bar that hides at 100. Back walks the page history first, and the WebView is
 * destroyed with the activity.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telnonix.app.NestWebView;
import com.telnonix.app.TelnonixToolbarActivityTwo;

import org.nutz.lang.Strings;

/**
 * 应用内网页：地址为"_load_url"，标题为_TITLE
 */
public class AppWebviewActivity extends TelnonixToolbarActivityTwo {

	private NestWebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_webview);
		String title = getIntent().getStringExtra(_TITLE);
		// A blank or missing title falls back to a fixed title.
		setToolBarText(Strings.isBlank(title) ? "布课学堂" : title);

		progressBar = (ProgressBar) findViewById(R.id.activity_app_webview_pb);
		webView = new NestWebView(this);
		((FrameLayout) findViewById(R.id.activity_app_webview_fl)).addView(webView,
				new FrameLayout.LayoutParams(-1, -1));
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Any value below 100 keeps the bar visible.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("_load_url"));
	}

	@Override
	public void onBackPressed() {
		// 先回退网页的历史
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the WebView before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
}
