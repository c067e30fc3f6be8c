package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.adapter.UserFavAdapter;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.UserDetail;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The logged-in user's header and favourites.
 */
public class UserDetailActivity extends AppCompatActivity {
    private CoordinatorLayout rootLayout;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booklist);
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        BookListActivity.initToolBar(this, (Toolbar) findViewById(R.id.toolbar), "我的收藏");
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
        ApiClient.getRestAppApiClient().getUserFavorites(AppContext.getSelf().sp.getUid(), new Callback<UserDetail>() {
            @Override
            public void success(UserDetail userDetail, Response response) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (userDetail.getErrorCode() == 0 && userDetail.getFavorites() != null) {
                    mPullLoadMoreRecyclerView.setAdapter(new UserFavAdapter(UserDetailActivity.this,
                            userDetail.getFavorites()));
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
