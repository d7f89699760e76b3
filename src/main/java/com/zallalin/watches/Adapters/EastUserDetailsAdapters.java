/*
 * Binds EastPower entries to activity_east_por_list rows. A radio button mirrors the entry's
 * checked flag, and the name goes into east_item_name. The picture value is loaded by Glide as a
 * drawable resource id.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.EastPower;

import java.util.List;

public class EastUserDetailsAdapters extends BaseQuickAdapter<EastPower, BaseViewHolder> {
    Context context;

    public EastUserDetailsAdapters(List<EastPower> data, Context context) {
        super(R.layout.activity_east_por_list, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, EastPower item) {
        TextView item_name = helper.findView(R.id.east_item_name);
        TextView item_no = helper.findView(R.id.east_item_no);
        TextView item_ok = helper.findView(R.id.east_item_ok);
        RadioButton radiobutton = helper.findView(R.id.radioButton);
        // The radio button is set on every bind, so a recycled row never keeps the previous
        // entry's checked state.
        radiobutton.setChecked(item.getChecked());
        helper.setText(R.id.east_item_name, item.getName());
        try {
            ImageView item_img = helper.findView(R.id.east_item_img);;
            // getPicture is parsed with Integer.valueOf so that Glide treats it as a resource id.
            // A non-numeric value throws NumberFormatException, which the catch prints, and the
            // image is then left unset.
            Glide.with(context).load(Integer.valueOf(item.getPicture())).into(item_img);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
