package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.alraro.funscan.R;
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
    private CoordinatorLayout rootLayout;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private String term;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist);
        term = getIntent().getStringExtra("extra_term");
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        BookListActivity.initToolBar(this, (Toolbar) findViewById(R.id.toolbar), "书籍详情");
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getData();
    }

    private void getData() {
        ApiClient.getRestAppApiClient().getBookDetail(term, new Callback<BookDetail>() {
            @Override
            public void success(BookDetail bookDetail, Response response) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (bookDetail.getErrorCode() == 0 && bookDetail.getItems() != null) {
                    mPullLoadMoreRecyclerView.setAdapter(new BooksDetailAdapter(BookDetailActivity.this,
                            bookDetail.getItems(), bookDetail.getBook()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                Snackbar.make(rootLayout, "加载失败", Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
