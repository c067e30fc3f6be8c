/*
 * Shows a history of viewed items as cards, reading entries by index from a custom Stack. Each
 * bind fills the title, date and image, then sets a type icon from data_type. It also attaches a
 * click listener that opens a viewer chosen by the same code: HtmlActivity for html, VideoActivity
 * for video and AudioDetailActivity for audio. Image items and unknown codes get their icon or
 * none, but open nothing when tapped.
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
import com.alraro.funscan.R;
import com.alraro.funscan.activity.AudioDetailActivity;
import com.alraro.funscan.activity.HtmlActivity;
import com.alraro.funscan.activity.VideoActivity;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.customer.Stack;

public class HistroyAdapter extends RecyclerView.Adapter<HistroyAdapter.ItemViewHolder> {


    /**
     * Read only through get(index) and size(), so position p shows whatever index p of this Stack
     * holds; the reference is shared with the caller through getDataList.
     */
    private Stack<BookDetail.ItemsEntity> dataList;
    public Stack<BookDetail.ItemsEntity> getDataList() {
        return dataList;
    }
    private Context mContext;



    public HistroyAdapter(Context mContext,Stack<BookDetail.ItemsEntity> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_histroy, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Each bind rewrites every field, the icon included, so nothing carries over from the item
        // a recycled holder showed before.
        holder.title.setText(dataList.get(position).getPost_title());
        holder.tv_createtime.setText(dataList.get(position).getPost_date());

        holder.image.setImageURI(Uri.parse(dataList.get(position).getPost_image()));
        // data_type codes: "0" html, "1" video, "2" audio, "3" image. Comparing from the literal
        // means a null type matches nothing instead of throwing, and any other value shows no
        // icon, as on a new holder.
        if ("1".equals(dataList.get(position).getData_type())) {
            holder.iv_type.setImageResource(R.mipmap.icon_video);
        } else if ("2".equals(dataList.get(position).getData_type())) {
            holder.iv_type.setImageResource(R.mipmap.icon_audio);
        } else if ("3".equals(dataList.get(position).getData_type())) {
            holder.iv_type.setImageResource(R.mipmap.icon_img);
        } else if ("0".equals(dataList.get(position).getData_type())) {
            holder.iv_type.setImageResource(R.mipmap.icon_html);
        } else {
            holder.iv_type.setImageDrawable(null);
        }
        // A new listener replaces the old one on each bind; it keeps the position and rereads the
        // entry and its type when tapped.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts as null so codes with no viewer here, such as "3" for images, fall
                // through to the null check and the tap does nothing.
                Intent intent = null;
                if ("0".equals(dataList.get(position).getData_type())) {
                    intent = new Intent(mContext, HtmlActivity.class);
                    // HTML items carry their body inline, so the content string itself is passed
                    // rather than an id.
                    intent.putExtra("extra_post_content", dataList.get(position).getPost_content());
                } else if ("1".equals(dataList.get(position).getData_type())) {
                    intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("extra_term", dataList.get(position).getTerm());
                    intent.putExtra("extra_post_name", dataList.get(position).getPost_name());
                } else if ("2".equals(dataList.get(position).getData_type())) {
                    // Audio passes the term plus the image, audio URL and title taken from the
                    // entry.
                    intent = new Intent(mContext, AudioDetailActivity.class);
                    intent.putExtra("extra_term", dataList.get(position).getTerm());
                    intent.putExtra("extra_post_img", dataList.get(position).getPost_image());
                    intent.putExtra("extra_audio_url", dataList.get(position).getAudio_url());
                    intent.putExtra("extra_audio_title", dataList.get(position).getPost_title());
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the card and its title, date, image and type icon views from item_histroy, under the
     * same ids as UserFavAdapter's item holder.
     */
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

}
