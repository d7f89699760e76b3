/*
 * Fills adapter_devmenu rows from DevMenust entries. The title string is parsed as a string
 * resource id for the label, and the bitmap goes into the icon. A display state of "1" hides the
 * clickable row container. The adapter also implements LoadMoreModule, which lets BaseQuickAdapter
 * attach load-more support.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.DevMenust;

import java.util.List;

public class DevmenuAdapter extends BaseQuickAdapter<DevMenust, BaseViewHolder> implements LoadMoreModule {
    public static String Dial_Usenow = "11";
    public static String Dial_installed = "10";
    Context context;

    public DevmenuAdapter(List<DevMenust> data, Context context) {
        super(R.layout.adapter_devmenu, data);
        Log.i("convertHeader", "convertHeader: " + data.size());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DevMenust item) {
        try {
            LinearLayout item_menu_click = helper.findView(R.id.item_menu_click);
            ImageView item_menu_img = helper.findView(R.id.item_menu_img);
            // getTitle is expected to hold a resource id as decimal text. A non-numeric title
            // throws here, and the outer catch then skips the rest of the binding for that row.
            helper.setText(R.id.item_menu_text, Integer.parseInt(item.getTitle()));
            item_menu_img.setImageBitmap(item.getImg());
            try {
                // Visibility is reset to VISIBLE before the check because row views are recycled.
                // Without the reset, a row reused after a hidden one would stay GONE.
                item_menu_click.setVisibility(View.VISIBLE);
                if (item.getDisplay_state() != null) {
                    if (item.getDisplay_state().equals("1")) {
                        item_menu_click.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
