/*
 * Shows a web page under a toolbar with a back arrow, loading the URL passed in the launch intent;
 * the scan renderer puts a post's content under that extra when its data type is "0". A progress
 * bar is shown while each page loads, and the WebView is paused, resumed and destroyed along with
 * the activity.
 */
package com.alraro.funscan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alraro.funscan.R;
import com.alraro.funscan.widget.innweb.InnerWebView;
import com.alraro.funscan.widget.innweb.OnWebExtendListener;
import com.alraro.funscan.widget.innweb.OnWebViewClientAction;

public class HtmlActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;
    private ProgressBar pb_process;
    private InnerWebView wv_box;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // Read before the views are set up and loaded as a URL at the end of onCreate; it is null
        // if the launching intent omits the extra.
        url =getIntent().getStringExtra("extra_post_content");
        findViews();
        initToolBar();
        // Returning false lets the WebView follow links itself; the start and finish callbacks
        // toggle the progress bar, and INVISIBLE keeps its space in the layout.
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
        wv_box.removeJavascriptInterface("searchBoxJavaBridge_");
        // Image taps in the page are delivered here but ignored.
        wv_box.setOnWebExtendListener(new OnWebExtendListener() {
            @Override
            public void onClickImage(String imgsrc, String cls) {
            }
        });
        // Loaded last, after the callbacks are set, so the very first page already drives the
        // progress bar.
        wv_box.loadUrl(url);
    }

    private void initToolBar() {
        toolbar.setTitle("网页播放");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow acts like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void findViews() {
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        rootLayout= (CoordinatorLayout) findViewById(R.id.rootLayout);
        pb_process= (ProgressBar) findViewById(R.id.pb_process);
        wv_box= (InnerWebView) findViewById(R.id.wv_box);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favourite item is consumed without any further action.
        if (item.getItemId() == R.id.action_fav) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Hides the second item of the shared home menu; menu_home must hold at least two items,
        // or this call throws.
        menu.getItem(1).setVisible(false);
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        wv_box.onPause();
        // 最后关闭 WebView
        if (isFinishing()) {
            // When leaving for good, the page is replaced by a minimal document so that it stops
            // running before the view is destroyed.
            wv_box.loadData("<a></a>", "text/html", "utf-8");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_box.onResume();
    }

    @Override
    protected void onDestroy() {
        // destroy is called before super.onDestroy, while the view still belongs to the activity.
        wv_box.destroy();
        super.onDestroy();
    }

}
