/*
 * Displays one image whose URL string is held in mDataIn, with a caption TextView whose background
 * is made see-through. onCreateView creates an image loader, registers imageLoadHandler on it and
 * only then starts the load into the CubeImageView. When the load finishes, the handler replaces
 * the view's content with a short cross-fade from white to the loaded bitmap. show, hide and
 * update are empty hooks that callers can invoke without effect.
 */
package com.alraro.funscan.fragment.common;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alraro.funscan.R;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;
import in.srain.cube.request.JsonData;

public class RecommendDetailImagePagerFrgment extends CubeFragment {
    public static RecommendDetailImagePagerFrgment create(int page) {
        RecommendDetailImagePagerFrgment f = new RecommendDetailImagePagerFrgment();
        f.mPage = page;
        return f;
    }

    private int mPage;

    /**
     * The views are built in the overridden onCreateView below, so this hook returns null.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void show() {

    }

    public void hide() {

    }

    public void update(JsonData jsonData) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The loader is created for the hosting context before any view work, so the handler can
        // be attached to it ahead of the load.
        mImageLoader = ImageLoaderFactory.create(getContext()).tryToAttachToContainer(getContext());
        // The handler must be registered before loadImage is called, or the fade in onLoadFinish
        // would not apply to this image's load.
        mImageLoader.setImageLoadHandler(imageLoadHandler);
        // Inflating with a null root means the layout's own root view is returned as the fragment
        // view and no parent layout params are applied to it.
        View view = inflater.inflate(R.layout.fragment_recommend_image_detail_pager, null);
        imageView= (CubeImageView) view.findViewById(R.id.testImag);
        // mDataIn is cast to String and used as the image URL; in this package the grid and list
        // fragments push this class with a row's "pic" or "post_image" string.
        imageView.loadImage(mImageLoader, (String) mDataIn);
        tv= (TextView) view.findViewById(R.id.img_desc);
        Drawable tvBackground=tv.getBackground();
        if (tvBackground != null) {
            // Drawable alpha runs from 0 to 255, so 100 leaves the caption background about 39%
            // opaque, while the caption text itself keeps full opacity.
            tvBackground.setAlpha(100);
        }
        return view;
    }
    private ImageLoader mImageLoader;
    private CubeImageView imageView;
    private TextView tv;
    private long mStartLoadingTime = -1;
    ImageLoadHandler imageLoadHandler = new ImageLoadHandler() {
        @Override
        public void onLoading(ImageTask task, CubeImageView view) {

        }

        @Override
        public void onLoadFinish(ImageTask task, final CubeImageView view, final BitmapDrawable drawable) {
            long myBlankTime = Math.max(1000 - (System.currentTimeMillis() - mStartLoadingTime), 0);
            // Nothing changes when the load produced no view or no bitmap; otherwise the result is
            // set on the imageView field.
            if (null != view && null != drawable) {
                // fade in from white
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                        new ColorDrawable(Color.WHITE),
                        drawable});
                imageView.setImageDrawable(transitionDrawable);
                // Layer 0 (the white color) blends into layer 1 (the bitmap) over 200 ms.
                transitionDrawable.startTransition(200);
            }

        }

        @Override
        public void onLoadError(ImageTask task, CubeImageView view, int error) {

        }
    };
}
