/*
 * Lists Healt_y.Healt_ys records in oilitemdev_ap rows, copying the record time, oil number, oil
 * measure and oil time into four text views with no formatting or checks.
 */
package com.zallalin.watches.Adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.lansanex.szblesdk.Bleclass.Healt_y;

import java.util.List;

public class OilDevAdapter extends BaseQuickAdapter<Healt_y.Healt_ys, BaseViewHolder> {

    public OilDevAdapter(List<Healt_y.Healt_ys> data) {
        super(R.layout.oilitemdev_ap, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, Healt_y.Healt_ys item) {
        holder.setText(R.id.time, item.getRecord_time());
        holder.setText(R.id.number, item.getOil_number());
        holder.setText(R.id.yl, item.getOil_measure());
        holder.setText(R.id.min, item.getOil_time());
    }
}
