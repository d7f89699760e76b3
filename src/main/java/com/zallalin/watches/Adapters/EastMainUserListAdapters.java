/*
 * Renders user rows for activity_east_main_list from EastListCon entries. An entry whose userid2
 * matches the fixed marker string shows the s929 label, no distance, and a hidden east_item_ok
 * view. Every other entry shows a display name, its distance and the ok view. For all rows,
 * position text is set when present, and an avatar string longer than five characters is loaded by
 * Glide as a circle-cropped bitmap.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.EastListCon;

import java.util.List;

public class EastMainUserListAdapters extends BaseQuickAdapter<EastListCon, BaseViewHolder> {
    Context context;

    public EastMainUserListAdapters(List<EastListCon> data,Context context) {
        super(R.layout.activity_east_main_list, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, EastListCon item) {
        TextView item_ok = helper.findView(R.id.east_item_ok);
        // getUserid2 must not return null, because equals is called on it.
        if (item.getUserid2().equals("@47DDW#QFG")){
            item_ok.setVisibility(View.GONE);
            helper.setText(R.id.east_item_name, context.getString(R.string.s929));
            helper.setText(R.id.east_heart_distance, "");
        }else {
            // Visibility is set in both branches because rows are recycled.
            item_ok.setVisibility(View.VISIBLE);
            // The name starts as a fixed default and is replaced by the nickname when that is
            // longer than one character. It is then replaced by the notes under the same rule, so
            // notes win. For example, nickname "Ann" with notes "Mom" shows "Mom", while notes "M"
            // keep "Ann".
            String name = "WearinOS User";
            if (item.getNick_name()!=null&&item.getNick_name().length()>1){
                name = item.getNick_name();
            }
            if (item.getNotes()!=null&&item.getNotes().length()>1){
                name = item.getNotes();
            }
            // Distance and position are set only when longer than one character; otherwise the
            // view is cleared.
            if (item.getDistance()!=null&&item.getDistance().length()>1){
                helper.setText(R.id.east_heart_distance, item.getDistance());
            }else {
                helper.setText(R.id.east_heart_distance, "");
            }
            helper.setText(R.id.east_item_name, name);
        }
        if (item.getPosition()!=null&&item.getPosition().length()>1){
            helper.setText(R.id.east_heart_position, item.getPosition());
        }else {
            helper.setText(R.id.east_heart_position, "");
        }
        try {
            if (item.getAvatar()!=null&&item.getAvatar().length()>5){
                ImageView item_img = helper.findView(R.id.east_item_img);;
                RequestOptions options = new RequestOptions();
                // circleCropTransform replaces the empty RequestOptions created just above.
                // override(500) asks Glide for a target size of 500 by 500 pixels.
                options = RequestOptions.circleCropTransform();
                Glide.with(context)
                        .asBitmap()
                        .load(item.getAvatar())
                        .override(500)
                        .apply(options)
                        .into(item_img);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
