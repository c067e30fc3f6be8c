/*
 * Grid adapter that shows each LocalBook's cover and name. Recycled row views keep their
 * ViewHolder in the view tag, so the child views are looked up only when a row is first inflated.
 */
package com.alraro.funscan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alraro.funscan.R;
import com.alraro.funscan.bean.LocalBook;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;

import java.util.List;

public class LocalBooksAdapter extends BaseListAdapter<LocalBook> {

    private ImageLoader mImageLoader;

    public LocalBooksAdapter(Context context, ImageLoader imageLoader, List<LocalBook> values) {
        super(context, values);
        mImageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * 具体的UI呈现与视图复用
     */
    protected View getItemView(View convertView, int position) {
        ViewHolder viewHolder;
        // A new row is inflated and its children cached in the tag. A recycled row reuses the
        // cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_booklist, null);
            viewHolder.image = (CubeImageView) convertView.findViewById(R.id.image);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind reloads the image and text, so a recycled view never shows a previous book.
        viewHolder.image.loadImage(mImageLoader, mValues.get(position).image);
        viewHolder.text.setText(mValues.get(position).name);
        return convertView;
    }

    public static class ViewHolder {
        CubeImageView image;
        TextView text;
    }
}
