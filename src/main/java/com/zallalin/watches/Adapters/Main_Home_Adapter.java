/*
 * Fills home screen rows from home_item_st entries with a layout that has two alternative
 * containers, item1_1 and item1_2. convert hides both and then shows one, depending on the item's
 * name and detail text, and it sets texts and images only when item1_2 is shown. star_sport rows
 * whose detail is "--" show only item1_1. Other star_sport rows get a fixed Glide image as the big
 * picture, and every other row takes both bitmaps from the item.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;

import java.util.List;

public class Main_Home_Adapter extends BaseQuickAdapter<home_item_st, BaseViewHolder> {
    Context context;

    public Main_Home_Adapter(Context context, List<home_item_st> data) {
        super(R.layout.home_gview_item2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, home_item_st item) {
        LinearLayout item1_1 = holder.findView(R.id.item1_1);
        LinearLayout item1_2 = holder.findView(R.id.item1_2);
        TextView item_name = holder.findView(R.id.item_name);
        TextView item_data = holder.findView(R.id.item_data);
        TextView itme_detailed = holder.findView(R.id.itme_detailed);
        ImageView img_big = holder.findView(R.id.img_big);
        ImageView item_smaill = holder.findView(R.id.item_smaill);
        item1_1.setVisibility(View.GONE);
        item1_2.setVisibility(View.GONE);
        // The name is compared with the localised star_sport string through equals, so a null name
        // throws here; a null detail throws in the next test.
        if (item.getHome_item_st_name().equals(context.getString(R.string.star_sport))) {
            if (item.getHome_item_st_detailed().equals("--")) {
                // In this branch nothing is written into item1_2's views, so they keep what a
                // recycled holder last showed while hidden.
                item1_1.setVisibility(View.VISIBLE);
                item1_2.setVisibility(View.GONE);
            } else {
                item1_1.setVisibility(View.GONE);
                item1_2.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.sport_ddw).into(img_big);
                item_name.setText(item.getHome_item_st_name());
                item_data.setText(item.getHome_item_st_date());
                itme_detailed.setText(item.getHome_item_st_detailed());
                item_smaill.setImageBitmap(item.getHome_item_st_img());
            }
        } else {
            item1_1.setVisibility(View.GONE);
            item1_2.setVisibility(View.VISIBLE);
            item_name.setText(item.getHome_item_st_name());
            item_data.setText(item.getHome_item_st_date());
            itme_detailed.setText(item.getHome_item_st_detailed());
            img_big.setImageBitmap(item.getHome_item_st_imgbig());
            item_smaill.setImageBitmap(item.getHome_item_st_img());
        }
    }
}
