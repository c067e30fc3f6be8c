/*
 * Binds one list row to a JSON item. createView inflates the row layout once and keeps its image
 * and two text views. showData then fills them for each item from the post_image, post_title and
 * duration keys. The ImageLoader given at construction fetches the picture, and the crop scale
 * type fills the image view without distortion.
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

public class BookDetailListHolder extends ViewHolderBase<JsonData> {

	private CubeImageView mImageView;
	private TextView tv_resName;
	private TextView tv_reslengh;
	private ImageLoader mImageLoader;
	
	private BookDetailListHolder(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// Views are looked up once here, so showData only has to set content when a row is reused.
		View v = inflater.inflate(R.layout.item_bookdetail_list, null);
		mImageView = (CubeImageView) v.findViewById(R.id.image);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tv_resName = (TextView) v.findViewById(R.id.tv_resName);
		tv_reslengh = (TextView) v.findViewById(R.id.tv_reslengh);
		return v;
	}

	@Override
	public void showData(int position, JsonData jsonData) {
		String url = jsonData.optString("post_image");
		mImageView.loadImage(mImageLoader, url);
		
		tv_resName.setText(jsonData.optString("post_title"));
		tv_reslengh.setText(jsonData.optString("duration"));
	}
	

}
