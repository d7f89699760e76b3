package com.zallalin.watches.app;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data list: subclasses make the view holders, which read their row with
 * {@link #getItem(int)}.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }
}
