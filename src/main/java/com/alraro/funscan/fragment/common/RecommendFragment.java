/*
 * Builds one recommended-content tab as an image grid or a video, audio or html list, chosen by
 * the page number stored in the arguments. onCreateView reads that number, inflates the grid or
 * list, and creates mAdapter with the holder for that page. update must come after it and replaces
 * all rows with the "recommend" array. Grid taps open RecommendDetailImagePagerFrgment with "pic",
 * video-row taps open it with "post_image", and html-row taps open RecommendDetailWebPagerFrgment
 * with "post_image". The audio page and unknown pages set no tap listener, and checkCanDoRefresh
 * reports whether the grid or list is scrolled to its top.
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

public class RecommendFragment extends CubeFragment {

    /**
     * Page numbers for create(): 1 is the video list with a web header, 2 the image grid, 3 the
     * audio list and 4 the html list; any other value builds a list with the video holder and no
     * tap handling.
     */
    private final int videoPage = 1;
    private final int gridPage = 2;
    private final int audioPage = 3;
    private final int htmlPage = 4;


    /**
     * The page kind is kept in the arguments, so a fragment the system recreates builds the same
     * layout, listeners and holder.
     */
    public static RecommendFragment create(int page) {
        RecommendFragment f = new RecommendFragment();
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
     * The "recommend" array is logged and then replaces every row in the adapter before the view
     * is told to redraw. mAdapter exists only after onCreateView, so calls have to follow it.
     */
    public void update(JsonData data) {

        CLog.e("123",data.optJson("recommend").toString());
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(data.optJson("recommend").toArrayList());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the page number that create() stored, so the layout, listeners and holder match
        // that page.
        mPage = getArguments().getInt("page");
        View view;
        if (mPage == gridPage) {
            mImageLoader = ImageLoaderFactory.create(getContext()).tryToAttachToContainer(getContext());
            // Inflating with a null root returns the layout's own root view as the fragment view,
            // with no parent layout params applied.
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
            mAdapter = new ListViewDataAdapter<>();
            mAdapter.setViewHolderClass(this, RecommendImageHolder.class, mImageLoader);

            gridListView.setAdapter(mAdapter);

        } else {
            mImageLoader = ImageLoaderFactory.create(getContext()).tryToAttachToContainer(getContext());
            view = inflater.inflate(R.layout.fragment_recommend_list, null);
            mListView = (ListView) view.findViewById(R.id.view_pager_list_view);
            // Only the video page gets the WebView header, which is why its tap handler below
            // subtracts one.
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


            // Tap listeners for the list are attached per page inside the switch below, unlike the
            // grid branch, which sets its listener up front.
            mAdapter = new ListViewDataAdapter<>();


            switch (mPage) {
                case videoPage:
                    CLog.e("eee","videoPage");
                    // The video list carries one header, so position minus 1 gives the adapter
                    // row and a tap on the header is ignored. Its "post_image" value is passed to
                    // the detail fragment when non-empty.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position >= 1) {
                                String url = mAdapter.getItem(position - 1).optString("post_image");
                                if (!TextUtils.isEmpty(url)) {
                                    getContext().pushFragmentToBackStack(RecommendDetailImagePagerFrgment.class, url);
                                }
                            }
                        }
                    });
                    mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
                    break;
                case audioPage:
                    //音频才需要开启
                    CLog.e("eee","audioPage");
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            switch (scrollState) {
                                // A fling calls AppContext.destroyHolder(); the idle and
                                // touch-scroll states do nothing.
                                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                    AppContext.destroyHolder();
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
                    // holder is registered with an extra false argument.
                    mAdapter.forceCreateView(true);
                    mAdapter.setViewHolderClass(this, RecommendAudioHolder.class, mImageLoader, false);
                    break;
                case htmlPage:
                    CLog.e("eee","htmlPage");
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The html list has no header, so the tap position is the adapter row
                            // itself. The row is logged, and a row without a "post_image" value
                            // opens nothing.
                            if (position >= 0) {
                                CLog.e("eee",mAdapter.getItem(position).toString());
                                String url = mAdapter.getItem(position).optString("post_image");
                                if (!TextUtils.isEmpty(url)) {
                                    getContext().pushFragmentToBackStack(RecommendDetailWebPagerFrgment.class, url);
                                }
                            }
                        }
                    });
                    mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
                    break;
                default:
                    // Any other page number falls back to the video holder and gets no tap
                    // listener.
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
        // Only the base class cleanup runs here; no AppContext method is called.
        super.onDestroy();

    }

    private ImageLoader mImageLoader;
    private ListViewDataAdapter<JsonData> mAdapter;
    private GridView gridListView;
    private ListView mListView;

    /**
     * Returns true when there is nothing to scroll, meaning there are no rows or no view yet.
     * Otherwise it returns true only when the first visible position is 0 and the first child's
     * top edge is at 0. A grid or list pulled up by a few pixels, with a top of -12, returns
     * false.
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

            // On the video page, position 0 is the WebView header, so the test measures the
            // header's top edge.
            CLog.d("test", "checkCanDoRefresh: %s %s", mListView.getFirstVisiblePosition(), mListView.getChildAt(0).getTop());
            return (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0);
        }

    }
}
