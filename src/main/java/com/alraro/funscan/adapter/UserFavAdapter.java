/*
 * Shows a user's favourites under a profile header in one RecyclerView. Position 0 is the header,
 * filled from the avatar URI and name that AppContext.getSelf().sp returns. Every later position p
 * shows favourite p - 1, so getItemCount adds one and the header appears even with no favourites.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder tells the holders apart by class. Tapping a favourite opens HtmlActivity for
 * code "0" or VideoActivity for code "1"; any other code does nothing.
 */
package com.alraro.funscan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.HtmlActivity;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.api.response.UserDetail;

import java.util.List;

public class UserFavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor and returned as is by getDataList; it never includes
     * the header, which is why positions are shifted by one.
     */
    private List<UserDetail.TermsEntity> dataList;
    public List<UserDetail.TermsEntity> getDataList() {
        return dataList;
    }
    private Context mContext;
    // Types
    private static final int TYPE_HEADER = 0;
    /**
     * getItemViewType returns only TYPE_HEADER or TYPE_ITEM, and onCreateViewHolder inflates a
     * layout for each.
     */
    private static final int TYPE_ITEM = 1;

    public UserFavAdapter(Context context,List<UserDetail.TermsEntity> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
            return new ItemViewHolder(v);
        } else if(viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_userdetail, parent, false);
            return new HeaderViewHolder(v);
        }
        // Reached only if a view type other than TYPE_HEADER or TYPE_ITEM arrives, which
        // getItemViewType never produces.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // If the holder is an instance of ItemViewHolder
        // We assign the title and the image to the views
        if(holder instanceof ItemViewHolder) {
            // The offset: position 1 shows dataList.get(0) and position n shows the last entry;
            // position 0 never reaches this branch because its view type creates a
            // HeaderViewHolder.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.title.setText(dataList.get(position-1).getPost_title());
            itemHolder.tv_createtime.setText(dataList.get(position-1).getCreate_time());
            itemHolder.image.setImageURI(Uri.parse(dataList.get(position-1).getPost_image()));
            // Same data_type codes as HistroyAdapter; a null or unknown type shows no icon, as on
            // a new holder.
            if ("1".equals(dataList.get(position - 1).getData_type())) {
                itemHolder.iv_type.setImageResource(R.mipmap.icon_video);
            } else if ("2".equals(dataList.get(position - 1).getData_type())) {
                itemHolder.iv_type.setImageResource(R.mipmap.icon_audio);
            } else if ("3".equals(dataList.get(position - 1).getData_type())) {
                itemHolder.iv_type.setImageResource(R.mipmap.icon_img);
            } else if ("0".equals(dataList.get(position - 1).getData_type())) {
                itemHolder.iv_type.setImageResource(R.mipmap.icon_html);
            } else {
                itemHolder.iv_type.setImageDrawable(null);
            }
            // A new listener is set on each bind; it keeps the position and rereads entry position
            // - 1 when tapped.
            itemHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike HistroyAdapter, audio ("2") and image ("3") favourites get no intent
                    // here, so the tap does nothing.
                    Intent intent = null;
                    if ("0".equals(dataList.get(position - 1).getData_type())) {
                        intent = new Intent(mContext, HtmlActivity.class);
                        // HTML favourites carry their body inline, so the content string itself is
                        // passed.
                        intent.putExtra("extra_post_content", dataList.get(position - 1).getPost_content());
                    } else if ("1".equals(dataList.get(position - 1).getData_type())) {
                        intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("extra_term", dataList.get(position - 1).getTerm());
                        intent.putExtra("extra_post_name", dataList.get(position - 1).getPost_name());
                    }
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });

        } else if(holder instanceof HeaderViewHolder) {

            // The header is rebuilt from what getUHeader and getUName return at bind time; it does
            // not read dataList.
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.sdv_head.setImageURI(Uri.parse(AppContext.getSelf().sp.getUHeader()));
            headerHolder.tv_user.setText(AppContext.getSelf().sp.getUName());
        }
    }


    /**
     * Only position 0 is the header, which sets the one-slot offset used in binding and counting.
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
        // Worked: 0 favourites gives 1 (header only); 4 gives 5, with positions 1 to 4 showing
        // entries 0 to 3.
        return dataList.size() + 1;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CardView card_view;
        public TextView title;
        public SimpleDraweeView image;
        public TextView tv_createtime;
        public ImageView iv_type;
        public ItemViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            title = (TextView) itemView.findViewById(R.id.tv_resname);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            tv_createtime = (TextView) itemView.findViewById(R.id.tv_createtime);
        }
    }

    /**
     * Views of header_userdetail: the avatar image and the user name.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView sdv_head;
        public TextView tv_user;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);
        }
    }
}
