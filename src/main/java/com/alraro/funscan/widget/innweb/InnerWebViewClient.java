/*
 * WebViewClient that forwards three callbacks to an optional listener and falls back to the
 * default behaviour when none is set.
 */
package com.alraro.funscan.widget.innweb;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of InnerWebView: hands page start, page finish and link loading to the
 * OnWebViewClientAction given to setOnImageClickAction.
 */
public class InnerWebViewClient extends WebViewClient {
	private OnWebViewClientAction onWebViewClientAction;

	public InnerWebViewClient(Context context) {
	}

	/**
	 * Setting null turns forwarding off again.
	 */
	public void setOnImageClickAction(OnWebViewClientAction onWebViewClientAction) {
		this.onWebViewClientAction = onWebViewClientAction;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (onWebViewClientAction != null) {
			// The listener's result decides the load: true keeps the WebView from loading the URL
			// itself.
			return onWebViewClientAction.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Default handling runs first, then the listener; onPageFinished below keeps the same
		// order.
		super.onPageStarted(view, url, favicon);
		if (onWebViewClientAction != null) {
			onWebViewClientAction.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (onWebViewClientAction != null) {
			onWebViewClientAction.onPageFinished(view, url);
		}
	}
}
