/*
 * Binds Dualorder.goods entries to item_dialorder rows, showing the name, the price with a "YDC "
 * suffix, and a status label. Goods with status "0" show the checkbox and delete icon under label
 * d20. Any other status shows label d22 and hides both.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.Dualorder;

import java.util.List;

public class DialorderAdapter extends BaseQuickAdapter<Dualorder.goods, BaseViewHolder>
        implements DraggableModule {

    Context mcontext;
    public DialorderAdapter(List<Dualorder.goods> data, Context mcontext) {
        super(R.layout.item_dialorder, data);
        this.mcontext = mcontext;
    }
    @NonNull
    @Override
    public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Dualorder.goods item) {
        ImageView item_image = helper.findView(R.id.dial_iv);
        ImageView dialorder_delect = helper.findView(R.id.dialorder_delect);
        // d20 is the default label, and the non-"0" branch below overwrites it with d22.
        helper.setText(R.id.daima,R.string.d20);
        helper.setText(R.id.order_name,item.getName());
        helper.setText(R.id.item_price,item.getPrice()+"YDC ");
        // Both branches set visibility explicitly because rows are recycled. A row reused from a
        // hidden entry needs its checkbox and delete icon shown again. getStatus must not be null.
        if (!item.getStatus().equals("0")){
            helper.setText(R.id.daima,R.string.d22);
            CheckBox dialored_check = helper.findView(R.id.dialored_check);
            dialored_check.setVisibility(View.GONE);
            dialorder_delect.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dialored_check).setVisibility(View.VISIBLE);
            dialorder_delect.setVisibility(View.VISIBLE);
        }
    }


}
