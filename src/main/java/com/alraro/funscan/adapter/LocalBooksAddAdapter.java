/*
 * Book grid adapter that appends one extra "add book" cell after the LocalBook cells. Book cells
 * are inflated once and reused through a ViewHolder tag. The add cell is inflated on every bind
 * and opens BookListActivity when tapped.
 */
package com.alraro.funscan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.BookListActivity;
import com.alraro.funscan.bean.LocalBook;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;

import java.util.List;

public class LocalBooksAddAdapter extends BaseListAdapter<LocalBook> {

    private ImageLoader mImageLoader;

    public LocalBooksAddAdapter(Context context, ImageLoader imageLoader, List<LocalBook> values) {
        super(context, values);
        mImageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // 由于添加了一个“添加书籍”项，因此这里的长度相应要加1
        return super.getCount() + 1;
    }

    /**
     * The number of real books, without the trailing add cell.
     */
    private int getRealCount() {
        return super.getCount();
    }

    /**
     * 具体的UI呈现与视图复用
     */
    protected View getItemView(View convertView, int position) {

        // 如果属于最后一个，直接显示“添加书籍”项
        if (position < (getCount() - 1)) {
            ViewHolder viewHolder;
            // The add cell carries no tag. When it is recycled into a book position, a fresh book
            // view is inflated instead of a missing holder being cast.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_booklist, null);
                viewHolder.image = (CubeImageView) convertView.findViewById(R.id.image);
                ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
                // The cover width is the screen width less 40, divided by 3. Example: 1080 gives
                // (1080 - 40) / 3 = 346.
                params.width = (AppContext.getSelf().getScreenWidth() - 40) / 3;
                viewHolder.image.setLayoutParams(params);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.image.loadImage(mImageLoader, mValues.get(position).image);
            viewHolder.text.setText(mValues.get(position).name);
        } else {
            // The last position, index getRealCount(), always inflates a fresh add cell. No tag is
            // set, so it is never reused as a book cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_book, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add cell opens the online book list.
                    mContext.startActivity(new Intent(mContext, BookListActivity.class));
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        CubeImageView image;
        TextView text;
    }
}
