/*
 * Binds each AddDevActivity.AddDev entry to one row of the adddev_item layout. BaseQuickAdapter
 * calls convert once for each bound row with that row's item. convert puts the name and MAC into
 * two text views and logs the MAC.
 */
package com.zallalin.watches.Adapters;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;

import java.util.List;

import app.scan.AddDevActivity;

public class AddDevAdapter extends BaseQuickAdapter<AddDevActivity.AddDev, BaseViewHolder> {

    public AddDevAdapter(List<AddDevActivity.AddDev> data) {
        super(R.layout.adddev_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddDevActivity.AddDev item) {
        Log.i("AddDevAdapter", "convert: " + item.getMac());
        helper.setText(R.id.tv_adddev_name, item.getName());
        helper.setText(R.id.tv_adddev_mac, item.getMac());
    }

}
