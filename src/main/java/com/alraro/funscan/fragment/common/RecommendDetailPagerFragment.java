/*
 * Builds one tab of recommended content as either an image grid or a list of video or audio rows,
 * chosen by the page number stored in the fragment's arguments. onCreateView reads that number,
 * inflates the matching layout, wires click, scroll and web-header listeners, and creates mAdapter
 * with the row holder class for that page. update later replaces the adapter rows with the "list"
 * array under "data", so it depends on onCreateView having run first. Row taps push
 * RecommendDetailImagePagerFrgment with the row's "pic" string, and onDestroy calls
 * AppContext.destroyAllPlay().
 */
package com.alraro.funscan.fragment.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.fragment.common.holder.RecommendAudioHolder;
import com.alraro.funscan.fragment.common.holder.RecommendImageHolder;
import com.alraro.funscan.fragment.common.holder.RecommendVideoHolder;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.CLog;
import in.srain.cube.views.list.ListViewDataAdapter;

public class RecommendDetailPagerFragment extends CubeFragment {

    /**
     * Page numbers for create(): 1 is the video list with a web header, 2 the image grid, 3 the
     * audio list and 4 the html list; any other value builds a plain list with the video holder.
     */
    private final int videoPage = 1;
    private final int gridPage = 2;
    private final int audioPage = 3;
    private final int htmlPage = 4;
    /**
     * Each instance sets just one of mListView and gridListView, depending on whether the page is
     * the grid page.
     */
    private ListView mListView;
    private GridView gridListView;

    /**
     * The page kind is kept in the arguments, so a fragment the system recreates builds the same
     * layout, listeners and row holder.
     */
    public static RecommendDetailPagerFragment create(int page) {
        RecommendDetailPagerFragment f = new RecommendDetailPagerFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        f.setArguments(args);
        return f;
    }

    /**
     * Until onCreateView reads the argument this stays 0, which checkCanDoRefresh treats as a list
     * page.
     */
    private int mPage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void show() {

    }

    public void hide() {

    }

    /**
     * Replaces the rows rather than appending to them: the old rows are cleared, the "list" array
     * under "data" is added, and the view is told to redraw. mAdapter is created in onCreateView,
     * so this has to be called after the view exists.
     */
    public void update(JsonData data) {
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(data.optJson("data").optJson("list").toArrayList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the page number that create() stored, so the layout and holder match the page the
        // fragment was created for.
        mPage = getArguments().getInt("page");
        View view;
        if (mPage == gridPage) {
            mImageLoader = ImageLoaderFactory.create(getContext()).tryToAttachToContainer(getContext());
            view = inflater.inflate(R.layout.fragment_recommend_gridview, null);
            gridListView = (GridView) view.findViewById(R.id.rotate_header_grid_view);
            gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A GridView has no header rows, so the tap position is the adapter row
                    // itself; a row with an empty "pic" opens nothing.
                    if (position >= 0) {
                        String url = mAdapter.getItem(position).optString("pic");
                        if (!TextUtils.isEmpty(url)) {
                            getContext().pushFragmentToBackStack(RecommendDetailImagePagerFrgment.class, url);
                        }
                    }
                }
            });
            // The adapter is built after the listener is set, but the listener reads mAdapter only
            // when a tap happens, by which time the adapter exists.
            mAdapter = new ListViewDataAdapter<>();
            mAdapter.setViewHolderClass(this, RecommendImageHolder.class, mImageLoader);

            gridListView.setAdapter(mAdapter);

        } else {
            mImageLoader = ImageLoaderFactory.create(getContext()).tryToAttachToContainer(getContext());
            view = inflater.inflate(R.layout.fragment_recommend_list, null);
            mListView = (ListView) view.findViewById(R.id.view_pager_list_view);
            // Only the video page gets a header; adding it shifts every row's list position by
            // one.
            if (videoPage == mPage) {
                View header = inflater.inflate(R.layout.fragment_recommend_list_header, null);
                WebView mWebView = (WebView) header.findViewById(R.id.view_pager_fragment_list_view_header_title);
                final ProgressBar bar = (ProgressBar) header.findViewById(R.id.myProgressBar);

                // JavaScript is switched on before loadUrl, so the page's scripts run on the first
                // load.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl("http://www.media-demo.example/video_test.html");
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress 100 hides the bar. Any lower value shows the bar again if it
                        // was hidden and sets it, so 45 shows the bar at 45.
                        if (newProgress == 100) {
                            bar.setVisibility(View.INVISIBLE);
                        } else {
                            if (View.INVISIBLE == bar.getVisibility()) {
                                bar.setVisibility(View.VISIBLE);
                            }
                            bar.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                mListView.addHeaderView(header);
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows come first, so the header count is subtracted. On the video
                    // page, with one header, position 3 reads adapter row 2, and a tap at position
                    // 0 (the header) opens nothing.
                    if (position >= mListView.getHeaderViewsCount()) {
                        String url = mAdapter.getItem(position - mListView.getHeaderViewsCount()).optString("pic");
                        if (!TextUtils.isEmpty(url)) {
                            getContext().pushFragmentToBackStack(RecommendDetailImagePagerFrgment.class, url);
                        }
                    }
                }
            });

            mAdapter = new ListViewDataAdapter<>();


            // Pages other than audio share the video holder; the audio page also adds a scroll
            // listener and forced view creation.
            switch (mPage) {
                case videoPage:
                    mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
                    break;
                case audioPage:
                    //音频才需要开启
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            switch (scrollState) {
                                // A fling calls AppContext.destroyHolderChild(); the idle and
                                // touch-scroll states do nothing.
                                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                    AppContext.destroyHolderChild();
                                    break;
                                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                    break;
                                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    });
                    // forceCreateView(true) is set before the holder class is given, and the audio
                    // holder is registered with an extra true argument.
                    mAdapter.forceCreateView(true);
                    mAdapter.setViewHolderClass(this, RecommendAudioHolder.class, mImageLoader, true);
                    break;
                case htmlPage:
                    mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
                    break;
                default:
                    mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
                    break;
            }

            // The adapter is attached after any header has been added to the list.
            mListView.setAdapter(mAdapter);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then AppContext.destroyAllPlay() is called each time this
        // fragment is destroyed.
        super.onDestroy();
        AppContext.destroyAllPlay();
    }

    private ImageLoader mImageLoader;
    private ListViewDataAdapter<JsonData> mAdapter;

    /**
     * Returns true when there is nothing to scroll, meaning there are no rows or no view yet.
     * Otherwise it returns true only when the first visible position is 0 and the first child's
     * top edge is at 0. A list pulled up by a few pixels, with a top of -12, returns false.
     */
    public boolean checkCanDoRefresh() {
        if (mPage == gridPage) {
            if (mAdapter.getCount() == 0 || gridListView == null) {
                return true;
            }

            CLog.d("test", "checkCanDoRefresh: %s %s", gridListView.getFirstVisiblePosition(), gridListView.getChildAt(0).getTop());
            return (gridListView.getFirstVisiblePosition() == 0 && gridListView.getChildAt(0).getTop() == 0);
        } else {
            if (mAdapter.getCount() == 0 || mListView == null) {
                return true;
            }

            CLog.d("test", "checkCanDoRefresh: %s %s", mListView.getFirstVisiblePosition(), mListView.getChildAt(0).getTop());
            // On the video page, position 0 is the WebView header, so the test measures the
            // header's top edge.
            return (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0);
        }

    }
}
