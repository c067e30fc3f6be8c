/*
 * WebView with JavaScript enabled and a script bridge named "imagelistner", whose openImage
 * forwards image clicks to an OnWebExtendListener. Construction applies the settings and bridge
 * first, then installs an InnerWebViewClient and looks up the hidden embedded-title-bar method by
 * reflection. The other helpers load javascript: URLs that call functions defined by the page.
 */
package com.alraro.funscan.widget.innweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class InnerWebView extends WebView {

	private InnerWebViewClient imageClickWebViewClient = null;
	private OnWebExtendListener extendListener = null;
	private Method setEmbeddedTitleBarMethod = null;
	private Context context;
	public String imglist;
	public void setImageList(String imglist)
	{
		this.imglist = imglist;
	}

	public InnerWebView(Context context) {
		super(context);
		this.context = context;
		initView();
		init();
	}

	public InnerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		init();
	}

	private void init() {
		imageClickWebViewClient = new InnerWebViewClient(context);
		setWebViewClient(imageClickWebViewClient);
		// setEmbeddedTitleBar 不是公开API，通过反射获取；不存在时忽略
		try {
			setEmbeddedTitleBarMethod = WebView.class.getMethod(
					"setEmbeddedTitleBar", new Class<?>[] { View.class });
		} catch (Exception e) {
		}
	}

	/**
	 * @param view
	 * 
	 *            功能说明：设置嵌入的标题栏View
	 */
	public void setTitle(View view) {
		// Null when the lookup in init() failed, which makes both setTitle overloads silent
		// no-ops; errors from invocation are swallowed as well.
		if (setEmbeddedTitleBarMethod != null) {
			try {
				setEmbeddedTitleBarMethod.invoke(this, view);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @param resId
	 * 
	 *            功能说明：根据resId所指向的布局文件创建标题栏View并设置。
	 */
	public void setTitle(int resId) {
		// Inflates with no parent, so layout parameters on the root element of the layout are not
		// applied.
		View view = inflate(getContext(), resId, null);
		setTitle(view);
	}

	/**
	 * @param onWebViewClientAction
	 *            功能说明：WebView上图片点击后的功能设置。
	 */
	public void setOnImageClickAction(
			OnWebViewClientAction onWebViewClientAction) {

		// Relies on the client created in init() during construction.
		imageClickWebViewClient.setOnImageClickAction(onWebViewClientAction);
	}

	/**
	 * 功能说明：设置扩展OnWebExtendListener
	 * @param listener
	 */
	public void setOnWebExtendListener(OnWebExtendListener listener) {
		extendListener = listener;
	}

	/**
	 * 调用网页中的setcollectcount函数
	 * @param str
	 */
	public void setCollectCount(String str) {
		// str is inserted into the script unquoted, so it must be a valid JavaScript expression;
		// for example, "5" runs setcollectcount(5).
		loadUrl("javascript:setcollectcount(" + str + ")");
	}
	public void setStartTurn(boolean bFlag){
		if (bFlag) {
			loadUrl("javascript:starton()");
		}else{
			loadUrl("javascript:startoff()");
		}
	}
	
	public void loadStartProcessAnim(){
		try{
			loadUrl("javascript:startprocess()");			
		}catch(Exception ex){
			
		}
	}
	protected void initView() {
		getSettings().setJavaScriptEnabled(true);
		// Page scripts reach this object as window.imagelistner; on API 17 and up, only methods
		// annotated @JavascriptInterface are callable.
		addJavascriptInterface(new JavascriptimageInterface(context),
				"imagelistner");
		setHorizontalScrollBarEnabled(false);
		setFocusable(false);
	}

	public class JavascriptimageInterface {

		private Context context;

		public JavascriptimageInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img, String cls, String id, String videouri) {

			// Only img and cls are forwarded; id and videouri are dropped, and without a listener
			// the click is ignored.
			if (extendListener != null) {
				extendListener.onClickImage(img, cls);
			}
		}
	}

}
