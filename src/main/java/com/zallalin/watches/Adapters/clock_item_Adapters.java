/*
 * List adapter for alarm rows. Each clock_item_st becomes an item_clock view showing its name, its
 * 12/24-hour text and the days it applies to. The days are found by checking whether the date
 * string contains each digit from 1 to 7 and appending the matching day label. shuaxin redraws the
 * list after the shared items list changes.
 */
package com.zallalin.watches.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.clock_item_st;

import java.util.List;

public class clock_item_Adapters extends BaseAdapter {
    Context context;
    /**
     * Static, so every instance reads the same list, and the latest constructor call decides which
     * list that is.
     */
    public static List<clock_item_st> items;
    public clock_item_Adapters(Context context, List<clock_item_st> items) {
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
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A fresh view is inflated per call, so clock_zhou starts from the layout's own text
        // before any days are appended.
        View view = LayoutInflater.from(context).inflate(R.layout.item_clock, null);
        TextView clock_time =view.findViewById(R.id.clock_time);
         TextView clock_12 =view.findViewById(R.id.clock_12);
        TextView clock_zhou =view.findViewById(R.id.clock_zhou);
      clock_time.setText(items.get(position).getClock_item_st_name());
      clock_12.setText(items.get(position).getClock_item_st_1224());

        // Each match is appended to the current text with no separator, in Sunday-to-Saturday
        // order whatever the digit order. For example, "531" appends the Sun, Tues and Thurs
        // labels in that order. A string with none of the digits leaves the text as the layout set
        // it.
        if (items.get(position).getClock_item_st_date().contains("1")){//周日
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Sun));
        }
        if (items.get(position).getClock_item_st_date().contains("2")){//周一
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Mon));
        }
        if (items.get(position).getClock_item_st_date().contains("3")){//周二
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Tues));
        }
        if (items.get(position).getClock_item_st_date().contains("4")){//周三
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Wed));
        }
        if (items.get(position).getClock_item_st_date().contains("5")){//周四
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Thurs));
        }
        if (items.get(position).getClock_item_st_date().contains("6")){//周五
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.Fri));
        }
        if (items.get(position).getClock_item_st_date().contains("7")){//周六
            // Digit 7 uses the S9 string resource.
            clock_zhou.setText(clock_zhou.getText().toString()+context.getString(R.string.S9));
        }
        return view;
    }
}
