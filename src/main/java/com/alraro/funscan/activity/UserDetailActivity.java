/*
 * Shows the favourites of the user whose id is stored in the app's preferences, in the shared
 * pull-to-refresh list; each pull sends the request again and, on errorCode 0 with favourites,
 * replaces the adapter.
 */
package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alraro.funscan.AppContext;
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
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPullLoadMoreRecyclerView = BookListActivity.initListScreen(this, "我的收藏", new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // The uid is read from preferences on every load, so a refresh after the stored id changes
        // asks for the new one.
        ApiClient.getRestAppApiClient().getUserFavorites(AppContext.getSelf().sp.getUid(), new Callback<UserDetail>() {
            @Override
            public void success(UserDetail userDetail, Response response) {
                // Ends the spinner before the checks; an error code or null favourites leaves the
                // list unchanged without a message.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (userDetail.getErrorCode() == 0 && userDetail.getFavorites() != null) {
                    mPullLoadMoreRecyclerView.setAdapter(new UserFavAdapter(UserDetailActivity.this,
                            userDetail.getFavorites()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                BookListActivity.loadFailed(UserDetailActivity.this, mPullLoadMoreRecyclerView);
            }
        });
    }
}
