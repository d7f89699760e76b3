package com.zallalin.watches.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallalin.watches.R;
import com.zallalin.watches.strings.Song;

import java.util.List;

/**
 * The cloud music grid: one song per cell with its name, old and new price, and a check box to pick
 * it for buying (a bought song, isstate "1", shows its state instead). Each check reports the song
 * through onItemListener; the check is kept on the Song so it survives paging and redraws.
 */
public class musicCloud_givewad extends BaseAdapter {
    private final Context context;
    private final List<Song> items;
    private onItemListener listener;

    public musicCloud_givewad(Context context, List<Song> items) {
        this.context = context;
        this.items = items;
    }

    /** Call after adding songs to the list so the grid redraws. */
    public void shuaxin() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemListener listener) {
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloudmusicfu, parent, false);
        Song song = items.get(position);
        TextView name = view.findViewById(R.id.sound_item_name);
        TextView picre_old = view.findViewById(R.id.picre_old);
        TextView picre_new = view.findViewById(R.id.picre_new);
        TextView picre_statiu = view.findViewById(R.id.picre_statiu);
        CheckBox checkBox = view.findViewById(R.id.checkBox_cloudmusic);
        picre_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        name.setText(song.getSong());
        picre_old.setText(song.getPeiceold());
        picre_new.setText(song.getPeicenew());
        if ("1".equals(song.getIsstate())) {
            checkBox.setVisibility(View.GONE);
            picre_statiu.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(song.isChcked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            song.setChcked(isChecked);
            if (listener != null) {
                listener.onDeleteClick(position, isChecked, song);
            }
        });
        return view;
    }

    public interface onItemListener {
        void onDeleteClick(int pos, boolean ischeck, Song song);
    }
}
