package com.alraro.funscan.widget.innweb;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 功能说明：对外WebViewClient处理接口
 * 
 */
public interface OnWebViewClientAction {

	/**
	 * 功能说明：链接加载开始回调
	 * 
	 * @param view
	 * @param url
	 * @param favicon
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon);

	/**
	 * 功能说明：链接加载结束后回调
	 * 
	 * @param view
	 * @param url
	 */
	public void onPageFinished(WebView view, String url);

	/**
	 * 功能说明：页面链接处理
	 * 
	 * @param view
	 * @param url
	 * @return boolean
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url);

}
