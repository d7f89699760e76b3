/*
 * Binds Sport_list items into selectable cards whose look depends on selection and on a type code
 * of "0", "1" or "2". Each bind first resets the card to the default background and the layout's
 * own text colours. It then sets the unit label for the type and, for a selected item, applies
 * white text and a background for that type. restoreTextColor keeps each TextView's first colour
 * list in a view tag, so a recycled holder last used for a selected item returns to its normal
 * colours.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.Sport_list;

import java.util.List;

public class Sport_Detail2Adapter extends BaseQuickAdapter<Sport_list, BaseViewHolder> {
    Context context;

    public Sport_Detail2Adapter(List<Sport_list> data, Context context) {
        super(R.layout.sport_details_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Sport_list item) {
        LinearLayout item_all = holder.findView(R.id.item_all);
        TextView item_title = holder.findView(R.id.item_title);
        TextView item_title2 = holder.findView(R.id.item_title2);
        TextView imei = holder.findView(R.id.fullPopupContainer);
        item_all.setBackground(context.getDrawable(R.drawable.yuanjiaos0));
        restoreTextColor(item_title);
        restoreTextColor(item_title2);
        restoreTextColor(imei);

        // Type codes outside "0" to "2" set no label, so the view keeps the text from the holder's
        // previous binding.
        switch (item.getType()) {
            case "0":
                holder.setText(R.id.fullPopupContainer, context.getString(R.string.s74));
                break;
            case "1":
                holder.setText(R.id.fullPopupContainer, context.getString(R.string.s1005));
                break;
            case "2":
                holder.setText(R.id.fullPopupContainer, context.getString(R.string.star_kcals));
                break;
        }

        // Selected items get white text and a type-specific background. Text colour is restored
        // to the layout colour above for unselected items.
        if (item.isClick()) {
            item_title.setTextColor(Color.WHITE);
            item_title2.setTextColor(Color.WHITE);
            imei.setTextColor(Color.WHITE);
            switch (item.getType()) {
                case "0":
                    item_all.setBackground(context.getDrawable(R.drawable.yuanjiaos1));

                    break;
                case "1":
                    item_all.setBackground(context.getDrawable(R.drawable.yuanjiaos2));
                    break;
                case "2":
                    item_all.setBackground(context.getDrawable(R.drawable.yuanjiaos3));
                    break;
            }
        }
        holder.setText(R.id.item_title, item.getTile());
        holder.setText(R.id.item_title2, item.getTitle_2());
    }

    /**
     * On the first call for a view, its current colours are stored under the item_title tag key
     * and left unchanged; later calls restore them. The first call must happen before any white is
     * applied, and convert calls this before the selection branch.
     */
    private void restoreTextColor(TextView view) {
        Object saved = view.getTag(R.id.item_title);
        if (saved == null) {
            view.setTag(R.id.item_title, view.getTextColors());
        } else {
            view.setTextColor((ColorStateList) saved);
        }
    }
}
