package com.zallalin.watches.strings;

/**
 * One sharing switch row: its label, its icon (a drawable id as text) and whether it is on.
 */
public class EastPower {
    private String name;
    private String picture;
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public boolean getChecked() {
        return checked;
    }
}
