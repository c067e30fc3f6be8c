/*
 * List view holder that inflates a grid cell and loads the image URL from each row's JSON into it
 * through a shared ImageLoader.
 */
package com.alraro.funscan.fragment.common.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alraro.funscan.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ViewHolderBase;

/**
 * Grid row showing the image at "pic".
 */
public class RecommendImageHolder extends ViewHolderBase<JsonData> {
	private CubeImageView mImageView;

	private ImageLoader mImageLoader;

	/**
	 * Private, so instances come only from inside this class.
	 */
	private RecommendImageHolder(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.item_gridview_booklist, null);
		mImageView = (CubeImageView) v.findViewById(R.id.image);
		// Center crop fills the cell and cuts off what overflows.
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return v;
	}

	@Override
	public void showData(int position, JsonData jsonData) {
		mImageView.loadImage(mImageLoader, jsonData.optString("pic"));
	}

}
