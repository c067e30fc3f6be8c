/*
 * Shows a web page inside the common title bar. initActivity reads the page URL and title from the
 * launching intent's post_content and post_title extras, ties a progress bar to page start and
 * finish events, and loads the URL. onPause and onResume pass the lifecycle on to the web view.
 */
package com.alraro.funscan.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alraro.funscan.R;
import com.alraro.funscan.widget.innweb.InnerWebView;
import com.alraro.funscan.widget.innweb.OnWebExtendListener;
import com.alraro.funscan.widget.innweb.OnWebViewClientAction;

/**
 * 网页展示页面
 * @ClassName: HtmlActivity 
 */
public class HtmlActivity extends BaseActivity {
	private ProgressBar pb_process;
	private LinearLayout ll_left,ll_right;
	private InnerWebView wv_box;
	private String post_title;
	private String url;
	private TextView tv_title;
	private boolean isFinish;

	@Override
	public void initActivity() {
		setLayout(R.layout.activity_html);
		
		url= getIntent().getStringExtra("post_content");
		post_title = getIntent().getStringExtra("post_title");
		
		wv_box = (InnerWebView) findViewById(R.id.wv_box);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_left.setOnClickListener(this);
		ll_right.setVisibility(View.GONE);
		tv_title.setText(post_title);
		
		pb_process = (ProgressBar) findViewById(R.id.pb_process);

		// 其他点击action
		wv_box.setOnImageClickAction(new OnWebViewClientAction() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb_process.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb_process.setVisibility(View.INVISIBLE);
			}
		});
		// 在JavaScript中打点击调用方法
		wv_box.setOnWebExtendListener(new OnWebExtendListener() {

			@Override
			public void onClickImage(String imgsrc, String cls) {
			}
		});
		// 加载页面
		wv_box.loadUrl(url);
	}

	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// finish only schedules the close, so the lines after it still run.
			finish();
			isFinish=true;
			break;

		default:
			break;
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the web view on every pause halts its extra processing while the screen is
        // hidden; onResume undoes this.
        wv_box.onPause();
        if (isFinishing()) {
            // When the activity is closing, loading a trivial document replaces the current page,
            // unloading whatever it was still playing or running before the activity is destroyed.
            wv_box.loadData("<a></a>", "text/html", "utf-8");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_box.onResume();
    }

}
