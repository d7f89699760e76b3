/*
 * Renders bound-user rows for activity_east_list from EastListCon entries. Bind type and bind
 * state decide which of east_item, east_item_no and east_item_ok are shown. The display name comes
 * from the notes, the nickname or a default. An avatar string longer than five characters is
 * loaded as a circle-cropped bitmap.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.EastListCon;

import java.util.List;

public class EastUserListAdapters extends BaseQuickAdapter<EastListCon, BaseViewHolder> {
    Context context;

    public EastUserListAdapters(List<EastListCon> data,Context context) {
        super(R.layout.activity_east_list, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, EastListCon item) {
        TextView main_item = helper.findView(R.id.east_item);
        TextView item_no = helper.findView(R.id.east_item_no);
        TextView item_ok = helper.findView(R.id.east_item_ok);
        // All three views are made visible first because rows are recycled, then some are hidden
        // per case. Type "0" with state "0" hides no and ok, and type "1" with state "0" hides
        // east_item. Any other pair shows all three.
        main_item.setVisibility(View.VISIBLE);
        item_no.setVisibility(View.VISIBLE);
        item_ok.setVisibility(View.VISIBLE);
        // getBindtype and getBindstate must not return null, because equals is called on them.
        if (item.getBindtype().equals("0")&&item.getBindstate().equals("0")){
            item_no.setVisibility(View.GONE);
            item_ok.setVisibility(View.GONE);
        }
        if (item.getBindtype().equals("1")&&item.getBindstate().equals("0")){
            main_item.setVisibility(View.GONE);
        }
        // Notes longer than one character take precedence over the nickname, which in turn takes
        // precedence over the default. A one-character value counts as absent, so nickname "Bo"
        // with notes "X" shows "Bo".
        String name = "WearinOS User";
        if (item.getNick_name()!=null&&item.getNick_name().length()>1){
            name = item.getNick_name();
        }
        if (item.getNotes()!=null&&item.getNotes().length()>1){
            name = item.getNotes();
        }
        helper.setText(R.id.east_item_name, name);

        try {
            if (item.getAvatar()!=null&&item.getAvatar().length()>5){
                ImageView item_img = helper.findView(R.id.east_item_img);;
                RequestOptions options = new RequestOptions();
                options = RequestOptions.circleCropTransform();
                // Glide loads the avatar asynchronously as a bitmap at a 500-pixel target size and
                // crops it to a circle before it is placed in east_item_img.
                Glide.with(context)
                        .asBitmap()
                        .load(item.getAvatar())
                        .override(500)
                        .apply(options)
                        .into(item_img);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
