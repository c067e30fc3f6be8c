/*
 * Binds one favourite row: the cover image, post title and creation time from the JSON item, plus
 * a type icon picked from data_type.
 */
package com.alraro.funscan.activity.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraro.funscan.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ViewHolderBase;

public class FavListHolder extends ViewHolderBase<JsonData> {

    private ImageLoader mImageLoader;
    private CubeImageView mImageView;
    private ImageView iv_type;
    private TextView tv_resname;
    private TextView tv_createtime;
    private Button btn_download;

    private FavListHolder(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View itemView = layoutInflater.inflate(R.layout.item_userdetail_fav, null);
        mImageView = (CubeImageView) itemView.findViewById(R.id.image);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
        tv_resname = (TextView) itemView.findViewById(R.id.tv_resname);
        tv_createtime = (TextView) itemView.findViewById(R.id.tv_createtime);
        return itemView;
    }

    @Override
    public void showData(int position, final JsonData itemData) {
        String url = itemData.optString("post_image");
        mImageView.loadImage(mImageLoader, url);
        tv_resname.setText(itemData.optString("post_title"));
        tv_createtime.setText(itemData.optString("create_time"));
        String type = itemData.optString("data_type");
        // data_type "1" is video, "2" audio, "3" image and "0" html. Any other value leaves
        // iv_type unchanged from its previous bind.
        if ("1".equals(type)) {
            iv_type.setImageResource(R.mipmap.icon_video);
        } else if ("2".equals(type)) {
            iv_type.setImageResource(R.mipmap.icon_audio);
        } else if ("3".equals(type)) {
            iv_type.setImageResource(R.mipmap.icon_img);
        } else if ("0".equals(type)) {
            iv_type.setImageResource(R.mipmap.icon_html);
        }
    }

}
