/*
 * Supplies ListView rows for a list of home_item_st dial entries. For each position, getView
 * inflates item_dial, fills in the name and bitmap, and sets the status button text from the
 * entry's remarks code. A click on the status button passes the row position to the listener
 * registered through setOnItemDeleteClickListener. shuaxin redraws the list after the caller has
 * changed it.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.home_item_st;

import java.util.List;

public class DialStore_list_ap extends BaseAdapter {
    Context context;
    List<home_item_st> homeItems;
    private onItemDeleteListener mOnItemDeleteListener;
    public DialStore_list_ap(Context context, List<home_item_st> homeItems){
        this.context = context;
        this.homeItems = homeItems;
    }
    @Override
    public int getCount() {
        return homeItems.size();
    }

    @Override
    public Object getItem(int i) {
        return homeItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the view argument is not reused. Because the
        // parent passed is null, the root's layout params do not come from the ListView.
        View item_ui = LayoutInflater.from(context).inflate(R.layout.item_dial, null);
        TextView dial_name =item_ui.findViewById(R.id.dial_name);
        ImageView dial_iv =item_ui.findViewById(R.id.dial_iv);
        TextView dial_states_btn =item_ui.findViewById(R.id.dial_states_btn);
        dial_states_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it must be registered before the first
                // click. The value i is the row position and indexes homeItems.
                mOnItemDeleteListener.onDeleteClick(i);
            }
        });
        dial_name.setText(homeItems.get(i).getHome_item_st_name());
        dial_iv.setImageBitmap(homeItems.get(i).getHome_item_st_img());
        // Remarks "0" and "1" both show s23, and "2" shows s16. Any other value leaves the
        // layout's default text. Remarks must not be null.
        if (homeItems.get(i).getHome_item_st_remarks().equals("0")){
            //待购买
            dial_states_btn.setText(R.string.s23);
        }else  if (homeItems.get(i).getHome_item_st_remarks().equals("1")){
            //已购买 待安装
            dial_states_btn.setText(R.string.s23);
        }else  if (homeItems.get(i).getHome_item_st_remarks().equals("2")){
            //已安装
            dial_states_btn.setText(R.string.s16);
        }
        return item_ui;
    }
    /**
     * Call this after changing the list passed to the constructor. The adapter keeps that list by
     * reference and rereads it when redrawing.
     */
    public void shuaxin(){
        notifyDataSetChanged();
    }
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }
}
