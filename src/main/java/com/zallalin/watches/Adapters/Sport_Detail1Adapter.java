/*
 * Binds Sport_list items to rows that show either an icon or a text view, plus a localised title.
 * The top value picks the icon and which view is visible. The tile value picks one of four strings
 * for item_title, and title_2 is copied as given. The top branches reset the views they control,
 * but the title switch leaves item_title unchanged for tile values outside "1" to "4".
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.Sport_list;

import java.util.List;

public class Sport_Detail1Adapter extends BaseQuickAdapter<Sport_list, BaseViewHolder> {
    Context context;

    public Sport_Detail1Adapter(List<Sport_list> data, Context context) {
        super(R.layout.sport_details2_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Sport_list item) {
        ImageView item_img = holder.findView(R.id.item_img);
        TextView item_text = holder.findView(R.id.item_text);
        // Only top values "1" and "3" load an image here. Others clear item_img.
        switch (item.getTop()) {
            case "1":
                Glide.with(context).load(R.mipmap.sport_one).into(item_img);
                break;
            case "3":
                Glide.with(context).load(R.mipmap.sport_3).into(item_img);
                break;
            default:
                Glide.with(context).clear(item_img);
                break;
        }
        // Top "4" reveals the text view and any other value reveals the image. Each branch hides
        // the other view.
        if (item.getTop().equals("4")) {
            item_text.setVisibility(View.VISIBLE);
            item_img.setVisibility(View.GONE);
        } else {
            item_img.setVisibility(View.VISIBLE);
            item_text.setVisibility(View.GONE);
        }
        // Each chosen string has ".0%" replaced by "%", so a text such as "75.0%" shows as "75%",
        // and strings without it pass through unchanged.
        switch (item.getTile()) {
            case "1":
                holder.setText(R.id.item_title, context.getString(R.string.s1024).replace(".0%", "%"));
                break;
            case "2":
                holder.setText(R.id.item_title, context.getString(R.string.s1025).replace(".0%", "%"));
                break;
            case "3":
                holder.setText(R.id.item_title, context.getString(R.string.s1026).replace(".0%", "%"));
                break;
            case "4":
                holder.setText(R.id.item_title, context.getString(R.string.s1030).replace(".0%", "%"));
                break;
        }
        holder.setText(R.id.item_title2, item.getTitle_2());
    }
}
