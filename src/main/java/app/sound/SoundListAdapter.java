/*
 * Binds each sound_list_st row into the sound_item layout by setting the name text and picking one
 * of two fixed sets of images for the row's three icons, chosen by the item's "to" field.
 */
package app.sound;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.sound_list_st;

import java.util.List;

public class SoundListAdapter extends BaseQuickAdapter<sound_list_st, BaseViewHolder> {


    public SoundListAdapter(List<sound_list_st> data) {
        super(R.layout.sound_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, sound_list_st item) {
        helper.setText(R.id.sound_item_name, item.getRecord_item_st_name());
        ImageView sound_item_img0 = helper.findView(R.id.sound_item_img0);
        ImageView sound_item_img1 = helper.findView(R.id.sound_item_img1);
        ImageView sound_item_img2 = helper.findView(R.id.sound_item_img2);
        Log.i("FT", "convert: "+item.toString());
        // Only the exact string "1" selects the first icon set. Any other value, such as "0", "01"
        // or " 1", falls through to the second set, so all three images always change together.
        if ( item.getRecord_item_st_to().equals("1")){
            Log.i("FT?", "convert: "+item.getRecord_item_st_to());
            Log.i("FT?", "convert: "+item.toString());
            sound_item_img0.setImageResource(R.mipmap.sound_fen);
            sound_item_img1.setImageResource(R.mipmap.sound_play);
            sound_item_img2.setImageResource(R.mipmap.sound_lk);
        }else {
            sound_item_img0.setImageResource(R.mipmap.fen11);
            sound_item_img1.setImageResource(R.mipmap.sound_play1);
            sound_item_img2.setImageResource(R.mipmap.sound_xia1);
        }
    }
}
