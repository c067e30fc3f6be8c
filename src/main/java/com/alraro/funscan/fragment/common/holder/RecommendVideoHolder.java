/*
 * Binds a video entry to a list row. createView inflates the same row layout the book detail
 * holder uses and caches its image and text views. showData sets the cropped picture from
 * post_image through the given ImageLoader, and the title and length texts from post_title and
 * duration.
 */
package com.alraro.funscan.fragment.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraro.funscan.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ViewHolderBase;

public class RecommendVideoHolder extends ViewHolderBase<JsonData> {
	private CubeImageView mImageView;
	private TextView tv_resName;
	private TextView tv_reslengh;

	private ImageLoader mImageLoader;

	private RecommendVideoHolder(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.item_bookdetail_list, null);
		mImageView = (CubeImageView) v.findViewById(R.id.image);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tv_resName = (TextView) v.findViewById(R.id.tv_resName);
		tv_reslengh = (TextView) v.findViewById(R.id.tv_reslengh);
		return v;
	}

	@Override
	public void showData(int position, JsonData jsonData) {

		mImageView.loadImage(mImageLoader, jsonData.optString("post_image"));

		tv_resName.setText(jsonData.optString("post_title"));
		tv_reslengh.setText(jsonData.optString("duration"));
	}

}
