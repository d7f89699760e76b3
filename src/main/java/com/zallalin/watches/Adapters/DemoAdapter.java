/*
 * Renders a sectioned list of watch dials. Header entries of MySection show their title in the
 * adapter_text layout, and normal entries use item_dial. A normal row shows the dial's name and a
 * preview image loaded by Glide. Its status button text is chosen from the SKU status string, and
 * for one case also from the price.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.MySection;

import java.util.List;

public class DemoAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    /**
     * SKU status codes compared in convert: "11" selects s25 and "10" selects s24. Both are public
     * non-final statics, so reassigning either one changes the match for every instance.
     */
    public static String Dial_Usenow = "11";
    public static String Dial_installed = "10";
    Context context;

    public DemoAdapter(List<MySection> data,Context context) {
        super(R.layout.adapter_text, data);
        this.context = context;
        setNormalLayout(R.layout.item_dial);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        if (item != null) {
            helper.setText(R.id.adapter_text, item.getTitle());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.dial_name, item.getObject().getName());
        ImageView image = helper.findView(R.id.dial_iv);
        Glide.with(context).load(item.getObject().getPreview()).into(image);
        // Statuses are tested in the order "11", "10", "1", and any other value falls to the last
        // branch. getStatus must not return null, because equals is called on it.
        if (item.getObject().getSku().getStatus().equals(Dial_Usenow)) {
            helper.setText(R.id.dial_states_btn, context.getString(R.string.s25));
        }else if (item.getObject().getSku().getStatus().equals(Dial_installed)){
            helper.setText(R.id.dial_states_btn, context.getString(R.string.s24));
        }else if (item.getObject().getSku().getStatus().equals("1")){
            helper.setText(R.id.dial_states_btn, context.getString(R.string.s23));
        }else {
            //付费或免费未安装
            helper.setText(R.id.dial_states_btn, context.getString(R.string.s22));
            // s22 is set first and is replaced by s18 only when the price parses to a positive
            // integer. A price of "0" keeps s22, and a non-integer price string throws
            // NumberFormatException here.
            if (Integer.parseInt(item.getObject().getSku().getPrice()) > 0) {
                helper.setText(R.id.dial_states_btn, context.getString(R.string.s18));
            }
        }
    }
}
