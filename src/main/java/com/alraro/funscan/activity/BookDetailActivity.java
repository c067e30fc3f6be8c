/*
 * Loads the detail of the book whose term came in extra_term and shows it in a pull-to-refresh
 * list; each refresh reruns the same request and replaces the adapter.
 */
package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alraro.funscan.adapter.BooksDetailAdapter;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.BookDetail;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A book of the server, opened with extra_term: its header with the shelf button, then its posts.
 */
public class BookDetailActivity extends AppCompatActivity {
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private String term;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        term = getIntent().getStringExtra("extra_term");
        mPullLoadMoreRecyclerView = BookListActivity.initListScreen(this, "书籍详情", new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        // The first load runs at once; initListScreen already shows the refresh spinner.
        getData();
    }

    private void getData() {
        ApiClient.getRestAppApiClient().getBookDetail(term, new Callback<BookDetail>() {
            @Override
            public void success(BookDetail bookDetail, Response response) {
                // Stopped before the checks, so the spinner ends even when the reply carries an
                // error.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // A nonzero errorCode or missing items keeps the current list and shows no
                // message; only a failed request reaches failure and its snackbar.
                if (bookDetail.getErrorCode() == 0 && bookDetail.getItems() != null) {
                    mPullLoadMoreRecyclerView.setAdapter(new BooksDetailAdapter(BookDetailActivity.this,
                            bookDetail.getItems(), bookDetail.getBook()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                BookListActivity.loadFailed(BookDetailActivity.this, mPullLoadMoreRecyclerView);
            }
        });
    }
}
