/*
 * List adapter that renders each home_item_st as a home_edit_item row holding only its name.
 * shuaxin calls notifyDataSetChanged so the list redraws after items changes.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;

import java.util.List;

public class edit2_givewad extends BaseAdapter {
    Context context;
    /**
     * Static, so all instances share one list, and the last constructor call sets it.
     */
    public static List<home_item_st> items;
    public edit2_givewad(Context context, List<home_item_st> items) {
        this.context = context;
        this.items=items;
    }

    public void shuaxin(){
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; the local variable clock_time holds the item_text
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.home_edit_item, null);
        TextView clock_time =view.findViewById(R.id.item_text);

        clock_time.setText(items.get(position).getHome_item_st_name());

        return view;
    }
}
