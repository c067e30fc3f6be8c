// Replacement for the PullLoadMoreRecyclerView library, written for this project from its callers
// (HomeFragment, HistroyFragment, VideoActivity and the list screens): a SwipeRefreshLayout holding a
// RecyclerView; pulling down calls onRefresh, scrolling to the last item calls onLoadMore.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Unlike the library's view, which wraps a SwipeRefreshLayout and a RecyclerView in a LinearLayout
 * with a loading footer, this view is itself the SwipeRefreshLayout and shows no footer while more
 * items load.
 */
public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mListener;
    private boolean mLoadingMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView);
        setOnRefreshListener(() -> {
            if (mListener != null) mListener.onRefresh();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && mListener != null && !mLoadingMore && !isRefreshing()
                        && lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) {
                    mLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setPullLoadMoreCompleted() {
        setRefreshing(false);
        mLoadingMore = false;
    }
}
