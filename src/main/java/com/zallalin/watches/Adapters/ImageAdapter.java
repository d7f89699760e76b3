/*
 * Binds a list of integer drawable resource ids to rows of the sport_image layout, and Glide loads
 * each id into the row's ImageView using the stored context.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    Context context;

    public ImageAdapter(List<Integer> data, Context context) {
        super(R.layout.sport_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        ImageView imageView = holder.findView(R.id.last_select_day);
        Glide.with(context).load(item).into(imageView);
    }
}
