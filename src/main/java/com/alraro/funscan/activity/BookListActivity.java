/*
 * Online library screen, and home of the helpers the other list screens share. initListScreen sets
 * the layout, toolbar and a pull-to-refresh list that reruns the given loader, initToolBar wires
 * the back arrow, and loadFailed ends loading with a snackbar. getData fetches the book list once
 * at start and again on every pull, replacing the adapter when the reply has errorCode 0 and
 * terms.
 */
package com.alraro.funscan.activity;

import android.os.Bundle;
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
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPullLoadMoreRecyclerView = initListScreen(this, "在线书库", new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        // Overrides the linear layout initListScreen set, so this screen shows a three-column
        // grid.
        mPullLoadMoreRecyclerView.setGridLayout(3);
        getData();
    }

    /**
     * Shows activity_booklist with the title and a back arrow; pulling its list down calls load
     * again.
     */
    static PullLoadMoreRecyclerView initListScreen(AppCompatActivity activity, String title, final Runnable load) {
        // The layout must hold toolbar, pullLoadMoreRecyclerView and rootLayout, since these
        // helpers and loadFailed look them up by id.
        activity.setContentView(R.layout.activity_booklist);
        initToolBar(activity, (Toolbar) activity.findViewById(R.id.toolbar), title);
        final PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.pullLoadMoreRecyclerView);
        // Shows the spinner until the first reply calls setPullLoadMoreCompleted.
        list.setRefreshing(true);
        list.setLinearLayout();
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                load.run();
            }

            @Override
            public void onLoadMore() {
                // There is no paging: a load-more gesture just ends at once.
                list.setPullLoadMoreCompleted();
            }
        });
        return list;
    }

    /**
     * Sets the toolbar as the action bar with a back arrow that goes back.
     */
    static void initToolBar(final AppCompatActivity activity, Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so it is not null here.
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow behaves like the system back key.
                activity.onBackPressed();
            }
        });
    }

    /**
     * A request of a list screen failed: the list stops loading and the user is told.
     */
    static void loadFailed(AppCompatActivity activity, PullLoadMoreRecyclerView list) {
        list.setPullLoadMoreCompleted();
        Snackbar.make(activity.findViewById(R.id.rootLayout), "加载失败", Snackbar.LENGTH_LONG).show();
    }

    private void getData() {
        ApiClient.getRestAppApiClient().getBookList("", new Callback<BookList>() {
            @Override
            public void success(BookList bookList, Response response) {
                // Completed before the checks, so a reply with an error still ends the spinner,
                // silently.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (bookList.getErrorCode() == 0 && bookList.getTerms() != null) {
                    mPullLoadMoreRecyclerView.setAdapter(new BooksOnlineAdapter(BookListActivity.this, bookList.getTerms()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadFailed(BookListActivity.this, mPullLoadMoreRecyclerView);
            }
        });
    }
}
