/*
 * Holds one music order row as four values, a cover bitmap plus name, price and remarks text, each
 * returned unchanged by its own getter.
 */
package com.zallalin.watches.strings;

import android.graphics.Bitmap;

/**
 * One music order row: cover, name, price and remarks.
 */
public class musicst {
    private String name;
    private String price;
    private String remarks;
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
