/*
 * Base list adapter over a replaceable List. Count, item and id come from mValues, and getView
 * hands each row to the subclass's getItemView along with the recycled view.
 */
package com.alraro.funscan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alraro.funscan.AppConstant;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements AppConstant {
	protected final String TAG = getClass().getSimpleName();
	protected List<T> mValues;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context, List<T> values) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mValues = values;
	}

	public Context getContext() {
		return mContext;
	}

	public int getCount() {
		// A null list counts as empty.
		return (mValues == null) ? 0 : mValues.size();
	}

	public T getItem(int position) {
		// A position equal to the list size yields null instead of throwing; other out-of-range
		// positions still go to get.
		return (mValues == null || position == mValues.size()) ? null : mValues.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(convertView, position);
	}

	protected abstract View getItemView(View convertView, int position);

	/**
	 * Keeps the passed list itself as the new data, then sends both the invalidated and the
	 * changed notifications so the view rebuilds its rows.
	 */
	public void update(List<T> values) {
		this.mValues = values;
		notifyDataSetInvalidated();
		notifyDataSetChanged();
	}
}
