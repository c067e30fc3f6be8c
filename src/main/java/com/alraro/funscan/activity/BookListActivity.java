package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alraro.funscan.R;
import com.alraro.funscan.adapter.BooksOnlineAdapter;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.BookList;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The server's book list, three to a row; a book opens its detail.
 */
public class BookListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private BooksOnlineAdapter mRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        initToolBar(this, toolbar, "在线书库");
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setGridLayout(3);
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

    /**
     * Sets the toolbar as the action bar with a back arrow that goes back.
     */
    static void initToolBar(final AppCompatActivity activity, Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void getData() {
        ApiClient.getRestAppApiClient().getBookList("", new Callback<BookList>() {
            @Override
            public void success(BookList bookList, Response response) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (bookList.getErrorCode() == 0 && bookList.getTerms() != null) {
                    mRecyclerViewAdapter = new BooksOnlineAdapter(BookListActivity.this, bookList.getTerms());
                    mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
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
