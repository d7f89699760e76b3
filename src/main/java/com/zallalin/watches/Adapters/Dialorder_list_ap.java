/*
 * Supplies ListView rows from a list of musicst entries. For each position it inflates
 * item_dialorder and fills in the bitmap, name and price. A remarks value of "1" hides the daima
 * label. A click listener can be stored, and shuaxin redraws the list after the caller changes it.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.musicst;

import java.util.List;

public class Dialorder_list_ap extends BaseAdapter {
    Context context;
    List<musicst> musicItems;
    private onItemDeleteListener mOnItemDeleteListener;
    public Dialorder_list_ap(Context context, List<musicst> musicItems){
        this.context = context;
        this.musicItems = musicItems;
    }
    @Override
    public int getCount() {
        return musicItems.size();
    }

    @Override
    public Object getItem(int i) {
        return musicItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row, so no state carries over from an earlier row. In
        // particular, the daima label starts out visible every time.
        View item_ui = LayoutInflater.from(context).inflate(R.layout.item_dialorder, null);
        TextView order_name =item_ui.findViewById(R.id.order_name);
        TextView item_price =item_ui.findViewById(R.id.item_price);
        TextView daima =item_ui.findViewById(R.id.daima);
        ImageView item_img = item_ui.findViewById(R.id.item_img);
        CheckBox dialored_check = item_ui.findViewById(R.id.dialored_check);
        item_img.setImageBitmap(musicItems.get(i).getBitmap());
        order_name.setText(musicItems.get(i).getName());
        item_price.setText(musicItems.get(i).getPrice());
        // Only the value "1" hides daima, and getRemarks must not return null.
        if (musicItems.get(i).getRemarks().equals("1")){
            daima.setVisibility(View.GONE);
        }

        return item_ui;
    }
    public void shuaxin(){
        notifyDataSetChanged();
    }
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
    /**
     * Callback that receives a row position.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }
}
