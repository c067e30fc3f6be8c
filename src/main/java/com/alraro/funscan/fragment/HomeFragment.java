/*
 * Shows the locally stored books in a three-column grid. setRefresh empties the current adapter
 * and runs getLocalBooksTask, which reads the book list through AppContext's SharedpUtils off the
 * main thread. onPostExecute then either creates a BooksLocalAdapter or appends to the emptied
 * one. onResume starts a load on the first resume, and again whenever AppContext reports that the
 * home list needs a refresh; that flag is cleared after a non-empty load. onDisplay also reloads,
 * after dropping the adapter.
 */
package com.alraro.funscan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.IPagerDisplay;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.HomeActivity;
import com.alraro.funscan.adapter.BooksLocalAdapter;
import com.alraro.funscan.api.response.BookList;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import in.srain.cube.util.CLog;

import java.util.List;

/**
 * 首页主界面，显示本地书籍
 */
public class HomeFragment extends Fragment implements IPagerDisplay{
    public boolean isDataReady=false;
    private BooksLocalAdapter mRecyclerViewAdapter;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Stays true until the first load finishes, so onResume reloads even when the AppContext flag
     * is unset.
     */
    public boolean isFirstLoad = true;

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
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setRefreshing(true);
        // Three columns per row.
        mPullLoadMoreRecyclerView.setGridLayout(3);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
    }

    // 下拉刷新
    class PullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            setRefresh();
        }

        @Override
        public void onLoadMore() {
            // Local books are read in one go, so load-more only completes after 1.5 s and shows an
            // end message. The cast requires the host activity to be a HomeActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    // The fragment may have been detached during the delay.
                    if (isAdded())
                        ((HomeActivity) getActivity()).showSnack("没有更多了");
                }
            }, 1500);
        }
    }
    private void setRefresh(){
        CLog.e("HomeFragment", "SetRefresh()");
        isDataReady=false;
        // Clearing first matters because onPostExecute appends with addAll. Without the clear, a
        // reload would show every book twice. The notify removes the old cells while the task
        // runs.
        if(mRecyclerViewAdapter!=null) {
            mRecyclerViewAdapter.getDataList().clear();
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        new getLocalBooksTask().execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad || AppContext.getSelf().isNeedHomeFgRefresh()) //从本地生成书籍后，如果回来主页，要刷新
            setRefresh();
    }

    @Override
    public void onDisplay() {
        // Forces onPostExecute to build a new adapter rather than append to an existing one.
        mRecyclerViewAdapter = null;
        setRefresh();
    }

    class getLocalBooksTask extends  AsyncTask<Void, Void, List<BookList.TermsEntity>> {

        @Override
        protected List<BookList.TermsEntity> doInBackground(Void... params) {
            return AppContext.getSelf().sp.getLocals();
        }
        @Override
        protected void onPostExecute(List<BookList.TermsEntity> localBooks) {
            super.onPostExecute(localBooks);
            // Cleared even on an empty result, so later resumes reload only when AppContext sets
            // its flag.
            isFirstLoad = false;
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            CLog.e("HomeFragment", "onPostExecute");
            if (localBooks != null&& localBooks.size() != 0) {
                isDataReady=true;
                // getLocals falls back to a default book when nothing is stored, so the list
                // reaching here is never empty. In practice, each completed load clears the flag.
                if(AppContext.getSelf().isNeedHomeFgRefresh())
                    AppContext.getSelf().setNeedHomeFgRefresh(false);
                if (mRecyclerViewAdapter == null) {
                    mRecyclerViewAdapter = new BooksLocalAdapter(getActivity(), localBooks);
                    mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
                } else {
                    // The adapter was emptied by setRefresh, so this refills it. For example, with
                    // 3 stored books it goes from 0 to 3 items.
                    mRecyclerViewAdapter.getDataList().addAll(localBooks);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }

              }
        }
    }
}
