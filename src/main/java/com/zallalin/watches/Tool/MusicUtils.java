/*
 * Queries MediaStore's external audio for rows flagged as music, in its default order, and turns
 * each row into a Song; the list is empty when the query returns no cursor.
 */
package com.zallalin.watches.Tool;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zallalin.watches.strings.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs on the phone, read from MediaStore: name (file name without extension, as the watch lists
 * it), singer, file path, duration and size.
 */
public class MusicUtils {

    public static List<Song> getMusicData(Context context) {
        List<Song> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        // The column indexes below follow the projection order: 0 name, 1 artist, 2 path, 3
        // duration, 4 size.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name == null) {
                    continue;
                }
                // Only the text after the last dot is dropped: "a.b.mp3" gives "a.b", and a name
                // with no dot stays whole.
                Song song = new Song(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                song.setSinger(cursor.getString(1));
                song.setPath(cursor.getString(2));
                song.setDuration(cursor.getInt(3));
                song.setSize(cursor.getLong(4));
                list.add(song);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
