/*
 * Shows dial entries in a sectioned RecyclerView. Header sections go through convertHeader into
 * adapter_text, and all other items go through convert into item_dial. An item with details gets a
 * name, a preview image, a status label and a file size. An item without details shows only its
 * object's name. The status label is chosen by comparing the status string with Dial_Usenow,
 * Dial_installed and "1"; otherwise it falls back to d16, or to the price when the price is above
 * zero.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.MySection;

import java.util.List;
import java.util.Locale;

public class MyDialAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> implements LoadMoreModule {
    /**
     * Compared with equals in convert, so the status string must match exactly.
     */
    public static String Dial_Usenow = "11";//设备正在使用该表盘

    public static String Dial_installed = "10";//设备安装过，但点击使用

    Context context;


    /**
     * The header layout is passed to super, and setNormalLayout supplies the layout for every
     * non-header item. data must be non-null, since its size is logged here.
     */
    public MyDialAdapter(List<MySection> data, Context context) {
        super(R.layout.adapter_text, data);
        Log.i("convertHeader", "convertHeader: " + data.size());
        this.context = context;
        setNormalLayout(R.layout.item_dial);//这里是非悬浮头部item的布局

    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        Log.i("convertHeader", "convertHeader: " + item.getTitle());
        if (item != null) {
            helper.setText(R.id.adapter_text, item.getTitle());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {

        ImageView imageView = helper.findView(R.id.dial_iv);

        // Items without details show only the object's name. Their image is cleared and their
        // status and size are hidden.
        if (item.getDetails() == null) {
            // Because rows are recycled, clearing the Glide request stops a previous item's
            // preview from loading into this reused image view.
            helper.setText(R.id.dial_name, item.getObject().getName());
            Glide.with(context).clear(imageView);
            helper.setGone(R.id.dial_states_btn, true);
            helper.setGone(R.id.DialFileSize, true);

        } else {


            // The detail name is the default title; a localized sku name below may overwrite it.
            helper.setText(R.id.dial_name, item.getDetails().getName());
            helper.setGone(R.id.dial_states_btn, false);
            helper.setGone(R.id.DialFileSize, false);
            if(item.getDetails().getSku_name()!=null){
                // A locale such as zh_CN selects the Chinese sku name, and any other locale uses
                // getSku_name. Either one replaces the title only if it is longer than one
                // character, so an empty or one-letter sku name keeps the detail name.
                if (Locale.getDefault().toString().contains("zh")) {

                    if (item.getDetails().getSku_name_ch()!=null&&item.getDetails().getSku_name_ch().length()>1){
                        helper.setText(R.id.dial_name, item.getDetails().getSku_name_ch());
                    }

                } else {

                    if (item.getDetails().getSku_name().length()>1){
                        helper.setText(R.id.dial_name, item.getDetails().getSku_name());
                    }

                }
            }

            Glide.with(context).load(item.getDetails().getPreview()).into(imageView);
            Log.i("Staus", "convert: " + item.getDetails().getStatus());

            // An installeddev value of 100 also counts as in use, whatever the status string says.
            if (item.getDetails().getStatus().equals(Dial_Usenow) || item.getDetails().getInstalleddev() == 100) {//在使用中的
                helper.setTextColor(R.id.dial_states_btn, Color.parseColor("#1B58FF"));
                helper.setText(R.id.dial_states_btn, context.getString(R.string.s25));

            } else if (item.getDetails().getStatus().equals(Dial_installed)) {
                helper.setTextColor(R.id.dial_states_btn, Color.parseColor("#1B58FF"));
                helper.setText(R.id.dial_states_btn, context.getString(R.string.s24));
            } else if (item.getDetails().getStatus().equals("1")) {
                helper.setTextColor(R.id.dial_states_btn, Color.parseColor("#FF018786"));
                helper.setText(R.id.dial_states_btn, context.getString(R.string.d16));
            } else {
                // Any other status starts with the d16 label. The price replaces that label when
                // it parses to a number above zero: "12" shows 12, while "0" keeps d16.
                helper.setTextColor(R.id.dial_states_btn, Color.parseColor("#FF018786"));
                helper.setText(R.id.dial_states_btn, context.getString(R.string.d16));

                if (Integer.parseInt(item.getDetails().getPrice()) > 0) {
                    helper.setTextColor(R.id.dial_states_btn, Color.parseColor("#FF5722"));
                    helper.setText(R.id.dial_states_btn, "" + item.getDetails().getPrice());
                }
            }
            try {
                // Integer division by 1024 gives whole units: "2048" shows 2kb and "1500" shows
                // 1kb. If the value does not parse, the exception is caught and the view keeps its
                // earlier text.
                helper.setText(R.id.DialFileSize, Integer.parseInt(item.getDetails().getFile_size())/1024 + "kb");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
