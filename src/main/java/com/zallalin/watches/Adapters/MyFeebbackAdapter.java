/*
 * Shows a user's feedback entries: the submission time moved forward eight hours, the user's text,
 * the reply or a placeholder when there is none, and a type label chosen from the class code. Any
 * exception during binding is caught and printed, so a bad item leaves its row partly filled.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.conclass.Feev_st;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFeebbackAdapter extends BaseQuickAdapter<Feev_st,BaseViewHolder> implements DraggableModule {
    Context mcontext;

    public MyFeebbackAdapter(List<Feev_st> data,Context context) {
        super(R.layout.item_myfeebback, data);
        this.mcontext=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Feev_st item) {
        try {
            String str = item.getTime();
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse = null;

            try {
                parse = from.parse(str);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse);
                // Adds eight hours and formats the result back in the same pattern, so 20:30:00
                // becomes 04:30:00 on the following day, with the day rollover handled by
                // Calendar.
                cal.add(Calendar.HOUR_OF_DAY, 8);
                holder.setText(R.id.fb_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.fb_my, mcontext.getString(R.string.a975) + ":" + item.getText());
            // A null reply and an empty reply both fall back to the a977 placeholder after the
            // a976 label.
            if (item.getReply() != null && item.getReply().length() > 0) {
                holder.setText(R.id.fb_jd, mcontext.getString(R.string.a976) + ":" + item.getReply());
            } else {
                holder.setText(R.id.fb_jd, mcontext.getString(R.string.a976) + ":" + mcontext.getString(R.string.a977));
            }
            // Class codes other than "0", "1" and "3" set no type text, so the view keeps its
            // layout or recycled value. A null class throws and is caught by the outer handler.
            if (item.getFe_class().equals("0")) {
                holder.setText(R.id.fb_type, R.string.s983);
            }
            if (item.getFe_class().equals("1")) {
                holder.setText(R.id.fb_type, R.string.s982);
            }
            if (item.getFe_class().equals("3")) {
                holder.setText(R.id.fb_type, R.string.s973);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return null;
    }
}
