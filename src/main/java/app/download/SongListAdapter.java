/*
 * Binds each Song to one row of the item layout. The row label shows the song text after one
 * leading space. The row's check box is set from the song's checked flag each time the row is
 * bound.
 */
package app.download;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zallalin.watches.R;
import com.zallalin.watches.strings.Song;

import java.util.List;

public class SongListAdapter  extends BaseQuickAdapter<Song, BaseViewHolder> {

    public SongListAdapter(List<Song> dataBeans) {
        super(R.layout.item_cloudmusicmymain,dataBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        helper.setText(R.id.sound_item_name, " "+item.getSong());
        CheckBox checkBox = helper.findView(R.id.music_CheckBox);
        checkBox.setChecked(item.isChcked());
    }
}
