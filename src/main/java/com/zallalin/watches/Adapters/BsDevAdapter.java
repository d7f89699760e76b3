/*
 * Shows a list of heart_st readings, one row per entry. Each row holds the getBs value as
 * blood-glucose text in mmol/L, with the record time beside it.
 */
package com.zallalin.watches.Adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.heart_st;

import java.util.List;

public class BsDevAdapter extends BaseQuickAdapter<heart_st, BaseViewHolder> {
    public BsDevAdapter(List<heart_st> heartStList) {
        super(R.layout.bsitemdev,heartStList);
    }

    @Override
    protected void convert(BaseViewHolder helper, heart_st item) {

        String bs = item.getBs() + "";
        try {
            // Text longer than six characters is cut to its first five. For example, "5.6789012"
            // becomes "5.678", while a six-character value such as "12.345" stays whole.
            if ( bs.length()>6){
                bs = bs.substring(0, 5);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        helper.setText(R.id.tv_adddev_name,bs+"mmol/L");//血糖
        helper.setText(R.id.tv_adddev_mac,item.getRecord_time());
    }

}
