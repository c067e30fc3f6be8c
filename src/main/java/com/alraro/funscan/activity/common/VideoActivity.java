/*
 * Detail screen for one item. initActivity reads postname and term from the intent, builds a list
 * whose header holds a web view, and getData asks ApiClient.scanInfo for the item. The reply
 * drives everything else: the web view loads the post's video_url, the list is refilled from
 * recommend, a favorite action sheet is built from is_favorite, and the item is saved to history.
 * Tapping a recommendation swaps postName and sets needRefresh, after which onResume calls getData
 * again. doFav toggles the favorite state through ApiClient.doFavorite.
 */
package com.alraro.funscan.activity.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.bean.LocalSource;
import com.alraro.funscan.fragment.common.holder.RecommendVideoHolder;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.util.CLog;
import in.srain.cube.views.list.ListViewDataAdapter;

/**
 * @ClassName: VideoActivity
 * @Description: 视频详情
 * 
 */
public class VideoActivity extends BaseActivity {

	private LinearLayout ll_left, ll_right;
	private String postName;
	private ListView mListView;
	private ImageLoader mImageLoader;
	private CubeImageView image;

	private ListViewDataAdapter<JsonData> mAdapter;
	private JsonData headerJsonData;
	private WebView webView;
	/**
	 * Empty until initActivity copies the stored uid into it; it is then sent with every scanInfo
	 * call.
	 */
	private String subscriber_id = "";
	/**
	 * isFaved holds the server's is_favorite string, where "0" means not a favorite; it is null
	 * until the first reply arrives.
	 */
	private String term, isFaved;
	private boolean isLogin;
	private ActionSheet.ActionSheetListener listener = new ActionSheet.ActionSheetListener() {
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			switch (index) {
			case 0:
				// The sheet has a single extra button, so index 0 is the only case. It asks for
				// the opposite of the current state, e.g. isFaved "0" sends "1".
				if ("0".equals(isFaved)) {
					doFav("1");
				} else {
					doFav("0");
				}
				break;
			}
		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}
	};
	/**
	 * Stays null until the first scanInfo reply, which is why the menu click checks it for null.
	 */
	private ActionSheet.Builder actionBuilder;
	/**
	 * Set when a recommendation is tapped and cleared by the next reply, so onResume reloads only
	 * after such a switch.
	 */
	private boolean needRefresh;

	@Override
	public void initActivity() {
		setLayout(R.layout.activity_bookdetail);
		postName = this.getIntent().getStringExtra("postname");
		term = getIntent().getStringExtra("term");

		// register stores the subscriber id as the uid
		subscriber_id = AppContext.getSelf().sp.getUid();
		mImageLoader = ImageLoaderFactory.create(this).tryToAttachToContainer(this);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_left.setOnClickListener(this);
		ll_right.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.detail_list_view);

		View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_recommend_list_header, null);
		webView = (WebView) headerView.findViewById(R.id.view_pager_fragment_list_view_header_title);
		final ProgressBar bar = (ProgressBar) headerView.findViewById(R.id.myProgressBar);
		ImageView iv_menu = (ImageView) headerView.findViewById(R.id.iv_menu);
		RelativeLayout rl_menu = (RelativeLayout) headerView.findViewById(R.id.rl_menu);

		// A non-null, non-empty uid counts as logged in; otherwise the header menu is hidden, and
		// the favorite action with it.
		if (AppContext.getSelf().sp.getUid() != null && !"".equals(AppContext.getSelf().sp.getUid())) {
			isLogin = true;
		} else {
			rl_menu.setVisibility(View.GONE);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Any lower value makes the bar visible again if it was
				// hidden and shows the percentage, so a new load after a finished one still shows
				// progress.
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

		iv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 数据加载完成前菜单尚未创建
				if (actionBuilder != null) {
					actionBuilder.show();
				}
			}
		});

		mListView.addHeaderView(headerView);
		mAdapter = new ListViewDataAdapter<JsonData>();
		mAdapter.setViewHolderClass(this, RecommendVideoHolder.class, mImageLoader);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoActivity.this, VideoActivity.class);
				// Position 0 is the header view, so adapter items are shifted by one: tapping
				// position 1 reads item 0. The new postName goes into this instance's field, not
				// into the intent.
				postName = mAdapter.getItem(position - 1).optString("post_name");
				// SINGLE_TOP reuses this running instance when it is on top, so no new screen is
				// created; onResume then sees needRefresh and fetches the new item.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Blanking the header page right away stops the old video while the new data
				// loads.
				webView.loadData("<a></a>", "text/html", "utf-8");
				needRefresh = true;
			}
		});
		getData();

	}

	private void getData() {
		ApiClient.scanInfo(postName, term, subscriber_id, new RequestJsonHandler() {

			@Override
			public void onRequestFinish(JsonData jsonData) {
				CLog.e("jsonData::", jsonData.toString());
				needRefresh = false;
				 String url = jsonData.optJson("post").optString("video_url");
				// Resumes the web view and its timers before loading, undoing whatever onPause may
				// have paused.
				webView.onResume();
				webView.resumeTimers();
				webView.loadUrl(url);
				mAdapter.getDataList().clear();
				mAdapter.getDataList().addAll(jsonData.optJson("recommend").toArrayList());
				mAdapter.notifyDataSetChanged();

				isFaved = jsonData.optString("is_favorite");
				if ("0".equals(isFaved)) {
					actionBuilder = ActionSheet.createBuilder(VideoActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("收藏").setCancelableOnTouchOutside(true).setListener(listener);
				} else {
					actionBuilder = ActionSheet.createBuilder(VideoActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("取消收藏").setCancelableOnTouchOutside(true).setListener(listener);
				}
				// 设置历史
				AppContext.getSelf().sp.getHistroys();
				// A history entry combines the request's postName and term with the reply's post
				// fields and video URL.
				LocalSource localSource = new LocalSource();
				localSource.postName = postName;
				localSource.term = term;
				localSource.imagePath = jsonData.optJson("post").optString("post_image");
				localSource.title = jsonData.optJson("post").optString("post_title");
				localSource.type = jsonData.optJson("post").optString("data_type");
				localSource.time = jsonData.optJson("post").optString("post_date");
				localSource.url=url;
				AppContext.getSelf().sp.addHistroy(localSource);
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
			}

		});
	}

	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void doFav(String status) {
		ApiClient.doFavorite(postName, term, AppContext.getSelf().sp.getUid(), status, new RequestJsonHandler() {

			@Override
			public void onRequestFinish(JsonData jsonData) {
				CLog.e("jsonData::", jsonData.toString());
				// errorCode "0" means success: the toast, the sheet button title and isFaved all
				// flip to the new state. Any other code leaves the state unchanged and only
				// reports a failure based on the old isFaved.
				String errorCode = jsonData.optString("errorCode");
				if ("0".equals(errorCode)) {
					if ("0".equals(isFaved)) {
						Toast.makeText(VideoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						actionBuilder.setOtherButtonTitles("取消收藏");
						isFaved = "1";
					} else {
						Toast.makeText(VideoActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
						actionBuilder.setOtherButtonTitles("收藏");
						isFaved = "0";
					}
				} else {
					if ("0".equals(isFaved)) {
						Toast.makeText(VideoActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VideoActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		if (isFinishing()) {
			// Timers are paused only when finishing, so an ordinary pause keeps them running for
			// when the screen resumes.
			webView.pauseTimers();
			// 结束时停止加载
			webView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		if (needRefresh) {
			getData();
		}
	}
}
