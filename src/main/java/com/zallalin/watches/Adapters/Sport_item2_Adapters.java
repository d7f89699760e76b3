/*
 * Supplies view type 0 rows of a node-tree adapter. Each Sport_type_st node fills
 * aports_details_item with its date, distance, count and calories, each followed by a unit string,
 * plus its time converted from seconds to hours. Tapping a row asks the owning adapter to expand
 * or collapse it, passing "100" as the last argument.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.strings.Sport_type_st;

public class Sport_item2_Adapters extends BaseNodeProvider {
    Context context;

    public Sport_item2_Adapters(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aports_details_item;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        Sport_type_st entity = (Sport_type_st) baseNode;
        baseViewHolder.setText(R.id.item_1, entity.getDate());
        baseViewHolder.setText(R.id.sport_dist, entity.getDist() + context.getString(R.string.star_km));
        baseViewHolder.setText(R.id.sport_cs, entity.getCs() + context.getString(R.string.s1005));
        baseViewHolder.setText(R.id.sport_kcal, entity.getKacl() + context.getString(R.string.star_kcals));
        try {
            // Seconds are divided by 3600, so "5400" becomes "1.5" before being passed to
            // Fragment_Home.dian2. A non-numeric time is caught, and the time view is left unset.
            baseViewHolder.setText(R.id.sport_time, Fragment_Home.dian2(Double.parseDouble(entity.getTime()) / 60.0 / 60.0 + "") + context.getString(R.string.s74));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(BaseViewHolder baseViewHolder, View v, BaseNode data, int position) {
        //点击的时候 进行折叠
        getAdapter().expandOrCollapse(position, true, true, "100");
    }
}
