/*
 * Binds Dualorder.goods entries to item_musicorder rows through BaseQuickAdapter, which calls
 * convert for each bound item. A row shows the item's name and its price followed by "YDC ", so a
 * price of "30" reads "30YDC ". The status decides whether the checkbox and delete control appear.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.Dualorder;

import java.util.List;

public class MusicorderAdapter extends BaseQuickAdapter<Dualorder.goods, BaseViewHolder> implements DraggableModule {
    Context mcontext;
    public MusicorderAdapter(List<Dualorder.goods> data, Context mcontext) {
        super(R.layout.item_musicorder, data);
        this.mcontext=mcontext;
    }

    @Override
    protected void convert(BaseViewHolder holder, Dualorder.goods item) {

        ImageView imageView = holder.findView(R.id.dial_iv);
        ImageView delect = holder.findView(R.id.dialorder_delect);
        // d20 is set first as the default label, and d22 replaces it below for any status other
        // than "0".
        holder.setText(R.id.daima, R.string.d20);
        holder.setText(R.id.order_name, item.getName());
        holder.setText(R.id.item_price, item.getPrice()+"YDC ");
        // Rows are recycled, so both branches set visibility explicitly; otherwise a row hidden
        // for one item would stay hidden for a later item with status "0".
        if (!item.getStatus().equals("0")){
            holder.setText(R.id.daima,R.string.d22);
            CheckBox Checkbox = holder.findView(R.id.dialored_check);
            Checkbox.setVisibility(View.GONE);
            delect.setVisibility(View.GONE);

        } else {
            holder.findView(R.id.dialored_check).setVisibility(View.VISIBLE);
            delect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return null;
    }
}
