/*
 * Supplies view type 1 rows, filling aports_details_item2 from Sport_type2_st nodes: the PS value,
 * distance, time, title, a trimmed start time and an icon loaded through Glide. A failure at any
 * step is caught and printed, which skips the remaining fields of that row. Tapping a row expands
 * or collapses it, with "110" as the last argument.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.Sport_type2_st;

public class Sport_item3_Adapters extends BaseNodeProvider {
    Context context;

    public Sport_item3_Adapters(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aports_details_item2;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        try {
            Sport_type2_st entity = (Sport_type2_st) baseNode;
            baseViewHolder.setText(R.id.dist_ps, entity.getPS());
            baseViewHolder.setText(R.id.item_km2, entity.getDist());
            baseViewHolder.setText(R.id.dist_time, entity.getTime());
            baseViewHolder.setText(R.id.item_type, entity.getTitle());
            // Drops the first five and last three characters, so "yyyy-MM-dd HH:mm:ss" shows as
            // "MM-dd HH:mm". A start time shorter than eight characters throws and ends the bind.
            baseViewHolder.setText(R.id.item_type2, entity.getStart_time().substring(5, entity.getStart_time().length() - 3));
            ImageView item_img = baseViewHolder.findView(R.id.item_img);
            // The icon text must parse as an integer resource id; otherwise parsing throws and the
            // image keeps its previous content.
            Glide.with(context).load(Integer.parseInt(entity.getIcon())).into(item_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(BaseViewHolder baseViewHolder, View v, BaseNode data, int position) {
        //点击的时候 进行折叠
        getAdapter().expandOrCollapse(position, true, true, "110");
    }
}
