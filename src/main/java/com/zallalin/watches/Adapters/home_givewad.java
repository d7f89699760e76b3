/*
 * A grid adapter that binds each card through Main_Home_Adapter's convert, so the grid and the
 * list share one binding path. Count, item and id all come from the list given to the constructor.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;

import java.util.List;

/**
 * The home tab's grid of health cards. Each card is bound the way Main_Home_Adapter binds it
 * (home_gview_item2), so the grid and the list show the same card.
 */
public class home_givewad extends BaseAdapter {
    private final Context context;
    private final List<home_item_st> items;
    private final Main_Home_Adapter cards;

    public home_givewad(Context context, List<home_item_st> items) {
        this.context = context;
        this.items = items;
        // The inner adapter is not attached to any view here; it serves only as the source of the
        // convert binding.
        this.cards = new Main_Home_Adapter(context, items);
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
        // Positions serve as ids, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is rebound rather than inflated again. Inflating with attachToRoot
        // set to false lets the grid add the view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_gview_item2, parent, false);
        // A fresh BaseViewHolder wraps the view on every call, so any child lookups it caches are
        // rebuilt each time.
        cards.convert(new BaseViewHolder(view), items.get(position));
        return view;
    }
}
