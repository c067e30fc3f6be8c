/*
 * Lays out a local book list in rows of three for a RecyclerView. getItemCount reserves one slot
 * after the last book and pads the count to a whole row. onBindViewHolder then handles three
 * cases: a book below the list size, an add tile exactly at the size that opens BookListActivity,
 * and blank padding beyond it. Tapping a book starts ScanActivity with the book's term id, name
 * and xml path. Every position also gets a shelf background chosen by its column, position % 3.
 */
package com.alraro.funscan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.BookListActivity;
import com.alraro.funscan.activity.ScanActivity;
import com.alraro.funscan.api.response.BookList;

import in.srain.cube.util.CLog;

import java.util.List;

public class BooksLocalAdapter extends RecyclerView.Adapter<BooksLocalAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor and returned as is by getDataList, so changes made
     * through either are seen on the next count or bind.
     */
    private List<BookList.TermsEntity> dataList;
    public List<BookList.TermsEntity> getDataList() {
        return dataList;
    }
    private Context mContext;

    public BooksLocalAdapter(Context context,List<BookList.TermsEntity> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_onlinebooks layout as BooksOnlineAdapter; attachToRoot is false
        // because RecyclerView attaches the item itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onlinebooks, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position equal to the size is the slot getItemCount always reserves after the last book;
        // with an empty list it is position 0.
        if (position == dataList.size()) {
            holder.cover.setVisibility(View.GONE);
            holder.ll_add.setVisibility(View.VISIBLE);
            holder.title.setText("");
            // The root click is cleared so a recycled holder that showed a book does not still
            // open ScanActivity for its old position; only the add area responds here.
            holder.ll_root.setOnClickListener(null);
            holder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BookListActivity.class));
                }
            });
        } else if (position > dataList.size()) {
            // Padding cells hide the title and make the cover INVISIBLE rather than GONE, so the
            // cover keeps its space in the layout and the row stays even.
            holder.title.setVisibility(View.GONE);
            holder.cover.setVisibility(View.INVISIBLE);
            holder.ll_add.setVisibility(View.GONE);
            holder.ll_root.setOnClickListener(null);
        } else {
            // Every view is made visible again because a recycled holder may come from the add or
            // padding case.
            holder.cover.setVisibility(View.VISIBLE);
            holder.ll_add.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(dataList.get(position).getName());
            holder.cover.setImageURI(Uri.parse(dataList.get(position).getImage()));
            // A new listener is set on each bind; it keeps the position and looks the entry up
            // again when tapped, so it reads the list as it is at that moment.
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ScanActivity.class);
                    intent.putExtra("extra_term", dataList.get(position).getTerm_id());
                    intent.putExtra("extra_book_name",
                                    dataList.get(position).getName());
                    intent.putExtra("extra_xml_path",
                            dataList.get(position).getXml());
                    mContext.startActivity(intent);
                }
            });
        }
        if(position % 3 == 0) {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_left);
            holder.shelf.setImageURI(uri);
        } else if(position % 3 == 1) {
           Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_middle);
            holder.shelf.setImageURI(uri);
        } else if(position % 3 == 2) {
           Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_right);
            holder.shelf.setImageURI(uri);
        }
    }

    @Override
    public int getItemCount() {
        CLog.e("getitem", "getItemCount()");
        // Worked: 0 books gives 3 (add at 0, padding at 1 and 2); 2 gives 3 (add at 2); 3 gives 6
        // (add at 3, padding at 4 and 5). Since (n/3)*3 never exceeds n, the count is always
        // greater than n, so position n always exists.
        int max = dataList.size();
        // one extra slot for the add button, padded to full rows of three
        return (max / 3 + 1 ) * 3;
    }

    /**
     * Caches the views of one cell; ll_add is the add tile that onBindViewHolder shows only at
     * position n.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_root;
        public TextView title;
        public SimpleDraweeView cover;
        public LinearLayout ll_add;
        public ImageView shelf;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_root =(LinearLayout) itemView.findViewById(R.id.ll_root);
            title = (TextView) itemView.findViewById(R.id.title);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            ll_add = (LinearLayout) itemView.findViewById(R.id.ll_add);
            shelf = (ImageView) itemView.findViewById(R.id.iv_shelf);
        }
    }
}
