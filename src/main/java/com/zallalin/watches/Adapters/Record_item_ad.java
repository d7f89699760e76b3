/*
 * List adapter that turns each record_item_st into an item_recprd row showing a start, an end and
 * three further values. The shijian block is hidden when the js value is empty, and the zuihou
 * view is hidden on the last row only. shuaxin calls notifyDataSetChanged and is meant to be used
 * after the records list changes.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.record_item_st;

import java.util.List;

public class Record_item_ad extends BaseAdapter {
    Context context;
    /**
     * Static, so all instances share one list, and each constructor call replaces it for all of
     * them.
     */
    public static List<record_item_st> records;
    public Record_item_ad(Context context, List<record_item_st> records) {
        this.context = context;
        this.records=records;
    }

    public void shuaxin(){
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so each visibility change below starts from the
        // layout's default.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recprd, null);
        TextView start = inflate.findViewById(R.id.recprd_item_start);
        TextView end = inflate.findViewById(R.id.recprd_item_end);
        TextView jl = inflate.findViewById(R.id.recprd_item_jl);
        TextView js = inflate.findViewById(R.id.recprd_item_js);
        TextView bs = inflate.findViewById(R.id.recprd_item_bs);
        LinearLayout shijian = inflate.findViewById(R.id.shijian);
        View zuihou = inflate.findViewById(R.id.zuihou);
        start.setText(records.get(position).getRecord_item_st_start());
        end.setText(records.get(position).getRecord_item_st_end());
        jl.setText(records.get(position).getRecord_item_st_jl());
        js.setText(records.get(position).getRecord_item_st_js());
        bs.setText(records.get(position).getRecord_item_st_bs());

        try {
            // An empty js value hides the shijian layout, and any other value shows it again.
            if (js.getText().toString()==null||js.getText().toString().length()<1){
                shijian.setVisibility(View.GONE);
            }
            else {
                shijian.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("TAGWQWE", "getView: "+records.get(position).toString());
        // Example: with 3 records only position 2 hides zuihou. The other rows are freshly
        // inflated and keep the layout's visibility.
        if(position==records.size()-1){
            zuihou.setVisibility(View.GONE);
        }
        return inflate;
    }
}
