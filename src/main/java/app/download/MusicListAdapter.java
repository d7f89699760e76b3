/*
 * Binds Song items to rows of the item_cloudmusicmy layout and shows each name with two leading
 * spaces. A Song whose getIsselect is above zero shows the but_user text instead of its checkbox;
 * any other Song shows the checkbox.
 */
package app.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.Song;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public MusicListAdapter( List<Song> mData) {
        super(R.layout.item_cloudmusicmy,mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        helper.setText(R.id.sound_item_name, "  " + item.getSong());
        TextView but_user=helper.findView(R.id.but_user);
        CheckBox music_addCheckBox=helper.findView(R.id.music_addCheckBox);
        if(item.getIsselect()>0){
            music_addCheckBox.setVisibility(View.GONE);
            but_user.setVisibility(View.VISIBLE);
        }else{
            music_addCheckBox.setVisibility(View.VISIBLE);
            but_user.setVisibility(View.GONE);
        }
        // Set on every row, even when the checkbox is hidden, so a recycled view never keeps the
        // checked state of the row it showed before.
        music_addCheckBox.setChecked(item.isChcked());
    }
}
