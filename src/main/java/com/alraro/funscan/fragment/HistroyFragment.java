/*
 * Shows the stored browsing history as a vertical list. A load starts only from onDisplay, which
 * the pager calls through IPagerDisplay, or from a pull, which routes to onDisplay. onDisplay
 * drops the adapter and calls setRefresh, and setRefresh starts getHistroyTask. The task reads the
 * history stack through AppContext's SharedpUtils off the main thread, then binds it to a new
 * HistroyAdapter on the main thread. onViewCreated must run before onDisplay, because the list
 * view is looked up there.
 */
package com.alraro.funscan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.IPagerDisplay;
import com.alraro.funscan.R;
import com.alraro.funscan.adapter.HistroyAdapter;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.customer.Stack;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import in.srain.cube.util.CLog;

/**
 * 浏览历史界面，显示历史记录
 */
public class HistroyFragment extends Fragment implements IPagerDisplay{
    /**
     * Anchor view for the end-of-list Snackbar.
     */
    private LinearLayout ll_root;
    public boolean isDataReady=false;
    private HistroyAdapter mRecyclerViewAdapter;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // The spinner shows from view creation until the first task calls
        // setPullLoadMoreCompleted.
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
    }

    @Override
    public void onDisplay() {
        // With the adapter gone, onPostExecute builds a fresh one around the newly read stack
        // instead of keeping the old data.
        mRecyclerViewAdapter = null;
        setRefresh();
    }

    // 下拉刷新
    class PullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            onDisplay();
        }

        @Override
        public void onLoadMore() {
            // History is read in one go, so load-more only completes and reports the end after 1.5 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    // The fragment may have been detached during the delay.
                    if (isAdded())
                        Snackbar.make(ll_root, "没有更多了", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }, 1500);
        }
    }
    private void setRefresh(){

        // Stays false until a non-empty history arrives; an adapter still held is emptied before
        // reloading.
        isDataReady=false;
        if(mRecyclerViewAdapter!=null)
            mRecyclerViewAdapter.getDataList().clear();
        new getHistroyTask().execute();

    }

    /**
     * Reading preferences and parsing the JSON run in doInBackground; touching views runs in
     * onPostExecute on the main thread.
     */
    class getHistroyTask extends  AsyncTask<Void, Void, Stack<BookDetail.ItemsEntity>> {

        @Override
        protected Stack<BookDetail.ItemsEntity> doInBackground(Void... params) {
            // Returns null when no history has been stored, because Gson yields null for an empty
            // string.
            return AppContext.getSelf().sp.getHistroys();
        }
        @Override
        protected void onPostExecute(Stack<BookDetail.ItemsEntity> histroyEntitys) {
            super.onPostExecute(histroyEntitys);
            // Stops the spinner for every result, so an empty or null history still ends the
            // refresh.
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            CLog.e("HomeFragment", "onPostExecute");
            // A null or empty history leaves the list as it was and isDataReady false.
            if (histroyEntitys != null&& histroyEntitys.size() != 0) {
                isDataReady=true;
                // Data is attached only when no adapter exists: on the first load, after
                // onDisplay and after a pull, which both drop the adapter.
                if (mRecyclerViewAdapter == null) {

                    // The adapter wraps the stack returned by the task, in the order SharedpUtils
                    // saved it.
                    mRecyclerViewAdapter = new HistroyAdapter(getActivity(), histroyEntitys);
                    mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
            }
              }
        }
    }
}
