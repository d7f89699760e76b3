package com.zallalin.watches.strings;

import android.graphics.Bitmap;

/**
 * One tile of the device tab's menu: title is a string resource id written as text, display_state "0" shows
 * the tile.
 */
public class DevMenust {
    private String id;
    private String title;
    private Bitmap img;
    private String display_state;

    public DevMenust(String id, String title, Bitmap img, String display_state) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.display_state = display_state;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImg() {
        return img;
    }

    public String getDisplay_state() {
        return display_state;
    }
}
