/*
 * Feeds a RecyclerView whose first row is a header holding a WebView that plays the current post's
 * video_url, and whose later rows are cards for the recommended entries, so each card's list index
 * is its adapter position minus one. Creating a HeaderViewHolder stores its WebView in the
 * adapter. The header bind and every card click then use that shared field, so a header holder has
 * to exist before either of them runs. A card click passes the chosen post_name to VideoActivity
 * through its fields, relaunches it single-top, blanks the WebView and sets the activity's
 * needRefresh flag.
 */
package com.alraro.funscan.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.api.response.VideoList;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_ITEM for every other
     * position; onCreateViewHolder rejects any other value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Row data for the cards: the row at adapter position p reads index p - 1, and getDataList
     * returns this same list object.
     */
    private List<VideoList.RecommendEntity> dataList;

    public List<VideoList.RecommendEntity> getDataList() {
        return dataList;
    }

    public VideoList.PostEntity getPostEntity() {
        return mPostEntity;
    }

    public void setPostEntity(VideoList.PostEntity postEntity) {
        mPostEntity = postEntity;
    }

    /**
     * Read only when the header is bound, so a post set through setPostEntity shows only after the
     * header is bound again.
     */
    private VideoList.PostEntity mPostEntity;

    /**
     * Used as the Intent's context and as the target of the postName and needRefresh writes in the
     * card click handler.
     */
    private VideoActivity mActivity;

    private int isFaved;

    public VideoListAdapter(VideoActivity videoActivity, List<VideoList.RecommendEntity> dataList, VideoList.PostEntity postEntity) {
        this.dataList = dataList;
        mActivity = videoActivity;
        mPostEntity = postEntity;
    }

    /**
     * Null until the first header holder is created; after that it returns the WebView of the most
     * recently created one.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * This adapter's web view; each new header holder of this adapter overwrites it.
     */
    private WebView webView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            holder = new ItemViewHolder(v);
        }else if(viewType == TYPE_HEADER){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_video, parent, false);
            holder = new HeaderViewHolder(v);
        }else{
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder)
        {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Example: with three entries the item count is 4, and positions 1 to 3 show dataList
            // indexes 0 to 2.
            itemHolder.title.setText(dataList.get(position - 1).getPost_title());
            itemHolder.timeLength.setText(dataList.get(position - 1).getDuration());
            itemHolder.image.setImageURI(Uri.parse(dataList.get(position - 1).getPost_image()));
            // The listener keeps the position from bind time, so a row that moves without being
            // rebound still opens the entry it was bound with.
            itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent carries no extras; the target post travels in mActivity.postName,
                    // which is set before startActivity. With FLAG_ACTIVITY_SINGLE_TOP, a
                    // VideoActivity already on top receives the Intent through onNewIntent instead
                    // of a new instance being created.
                    Intent intent = new Intent(mActivity, VideoActivity.class);
                    mActivity.postName = dataList.get(position - 1).getPost_name();
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(intent);
                    // replace the page so the current video stops playing
                    webView.loadData("<a></a>", "text/html", "utf-8");
                    mActivity.needRefresh = true;
                }
            });
        }
        else if(holder instanceof HeaderViewHolder){
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // Runs on every header bind, so each rebind sets up the shared WebView again and
            // starts loading the video page from the beginning.
            webView.getSettings().setJavaScriptEnabled(true);

            //显示进度
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden. Any lower value makes the bar visible again if it
                    // was hidden and shows that percentage; for example, 40 sets the bar to 40.
                    if (newProgress == 100) {
                        //隐藏进度条
                        headerHolder.myProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (View.INVISIBLE == headerHolder.myProgressBar.getVisibility()) {
                            headerHolder.myProgressBar.setVisibility(View.VISIBLE);
                        }
                        headerHolder.myProgressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }

            });
            //WebView加载web资源
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // mPostEntity must be non-null when the header binds, because its video_url is read
            // without a check.
            webView.loadUrl(mPostEntity.getVideo_url());
            // A null or empty uid hides the menu row with GONE, so it takes no layout space; a
            // set uid shows it again.
            if(AppContext.getSelf().sp.getUid()==null || "".equals(AppContext.getSelf().sp.getUid()))
                headerHolder.rl_menu.setVisibility(View.GONE);
            else
                headerHolder.rl_menu.setVisibility(View.VISIBLE);

            headerHolder.iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Only position 0 is the header; no other special rows exist.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty list still gives 1: a header with no cards.
        return dataList.size()+1;
    }

    /**
     * Looks up the card's views once when the holder is created, so binding only has to set their
     * content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView cardView;
        public SimpleDraweeView image;
        public TextView timeLength;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView)itemView.findViewById(R.id.card_view);
            this.title = (TextView)itemView.findViewById(R.id.tv_resName);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            this.timeLength = (TextView) itemView.findViewById(R.id.tv_reslengh);
        }
    }


    /**
     * Creating this holder also replaces the adapter's webView with the one from this header
     * layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar myProgressBar;
        public RelativeLayout rl_menu;
        public ImageView iv_menu;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.myProgressBar = (ProgressBar) itemView.findViewById(R.id.myProgressBar);
            webView = (WebView) itemView.findViewById(R.id.webview);
            this.rl_menu = (RelativeLayout) itemView.findViewById(R.id.rl_menu);
            this.iv_menu = (ImageView) itemView.findViewById(R.id.iv_menu);
        }
    }

}
