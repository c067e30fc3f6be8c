/*
 * Lays out the online book catalogue in rows of three for a RecyclerView. getItemCount pads the
 * book count up to a multiple of three. onBindViewHolder fills positions inside the list with a
 * title and cover, and shows a blank, unclickable cell for each padding position. Tapping a book
 * starts BookDetailActivity with its term id. Each cell also gets a shelf background chosen by its
 * column.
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
import com.alraro.funscan.activity.BookDetailActivity;
import com.alraro.funscan.api.response.BookList;

import java.util.List;

public class BooksOnlineAdapter extends RecyclerView.Adapter<BooksOnlineAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor and returned as is by getDataList, so the caller and
     * the adapter see the same entries.
     */
    private List<BookList.TermsEntity> dataList;
    public List<BookList.TermsEntity> getDataList() {
        return dataList;
    }
    private Context mContext;


    public BooksOnlineAdapter(Context context,List<BookList.TermsEntity> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onlinebooks, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Padding positions hide the title and leave the cover INVISIBLE so the cell keeps its
        // size; clearing the listener stops a recycled book cell from still opening its old entry.
        if (position >= dataList.size()) {
            holder.title.setVisibility(View.GONE);
            holder.cover.setVisibility(View.INVISIBLE);
            holder.ll_root.setOnClickListener(null);
        } else {
            // Visibility is restored because the holder may have been a padding cell before.
            holder.title.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            holder.title.setText(dataList.get(position).getName());
            holder.cover.setImageURI(Uri.parse(dataList.get(position).getImage()));
            // Only the term id is passed on. The listener keeps the position and reads the entry
            // again when tapped.
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("extra_term", dataList.get(position).getTerm_id());
                    mContext.startActivity(intent);
                }
            });
        }
        // Column 0 uses shelf_left, column 2 (positions 2, 5, 8) uses shelf_right, and column 1
        // falls to the else branch with shelf_middle, the same mapping as BooksLocalAdapter.
        if(position % 3 ==0) {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_left);
            holder.shelf.setImageURI(uri);
        } else if((position-2) % 3 == 0) {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_right);
            holder.shelf.setImageURI(uri);
        } else {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.shelf_middle);
            holder.shelf.setImageURI(uri);
        }
    }

    @Override
    public int getItemCount() {
        // pad the item count up to a full row of three
        int max = dataList.size();
        // Worked: 0 stays 0, so an empty list shows no row at all. 1 and 4 meet (n-1)%3==0 and
        // become 3 and 6. 2 and 5 meet (n-2)%3==0 and become 3 and 6. 3 and 6 match neither and
        // stay as they are. Unlike the local adapter, no slot is added beyond a full row.
        if(max == 0) {
            max = 0;
        } else if((dataList.size()-1) % 3 == 0) {
            max+=2;
        } else if((dataList.size()-2) % 3 == 0) {
            max+=1;
        }
        return max;
    }

    /**
     * Same cell views as BooksLocalAdapter's holder, without the add tile.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_root;
        public TextView title;
        public SimpleDraweeView cover;
        public ImageView shelf;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_root =(LinearLayout) itemView.findViewById(R.id.ll_root);
            title = (TextView) itemView.findViewById(R.id.title);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            shelf = (ImageView) itemView.findViewById(R.id.iv_shelf);
        }
    }
}
