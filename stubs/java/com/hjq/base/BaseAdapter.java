// Stand-in for BaseAdapter of the app template's "base" library module (com.hjq.base), which no registry
// serves. Written from this app's callers: a RecyclerView adapter whose view holders inflate their own
// layout and bind themselves by position.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(int id) {
        return mContext.getString(id);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(int layoutId) {
            this(LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
