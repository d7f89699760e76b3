/*
 * Holds the data for one entry as mutable fields: an id, a name, a date, two Bitmaps, a detailed
 * text and a remarks text. Values come in through one of three constructors and can then be read
 * or replaced through getter and setter pairs, none of which checks its input. Any field a
 * constructor does not take stays null until its setter is called, so readers must handle null for
 * those fields.
 */
package com.zallalin.watches.strings;

import android.graphics.Bitmap;

public class home_item_st {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly and skip the accessors.
     */
    String home_item_st_id;
    String home_item_st_name;
    String home_item_st_date;
    /**
     * Both Bitmaps are held by reference: the constructor and setter assign the caller's object,
     * so changes made to that Bitmap elsewhere show through this item too.
     */
    Bitmap home_item_st_imgbig;
    Bitmap home_item_st_img;
    String home_item_st_detailed;
    String home_item_st_remarks;

    public String getHome_item_st_id() {
        return home_item_st_id;
    }

    public void setHome_item_st_id(String home_item_st_id) {
        this.home_item_st_id = home_item_st_id;
    }

    public String getHome_item_st_name() {
        return home_item_st_name;
    }

    public void setHome_item_st_name(String home_item_st_name) {
        this.home_item_st_name = home_item_st_name;
    }

    public String getHome_item_st_date() {
        return home_item_st_date;
    }

    public void setHome_item_st_date(String home_item_st_date) {
        this.home_item_st_date = home_item_st_date;
    }

    public Bitmap getHome_item_st_imgbig() {
        return home_item_st_imgbig;
    }

    public void setHome_item_st_imgbig(Bitmap home_item_st_imgbig) {
        this.home_item_st_imgbig = home_item_st_imgbig;
    }

    public Bitmap getHome_item_st_img() {
        return home_item_st_img;
    }

    public void setHome_item_st_img(Bitmap home_item_st_img) {
        this.home_item_st_img = home_item_st_img;
    }

    public String getHome_item_st_detailed() {
        return home_item_st_detailed;
    }

    public void setHome_item_st_detailed(String home_item_st_detailed) {
        this.home_item_st_detailed = home_item_st_detailed;
    }

    public String getHome_item_st_remarks() {
        return home_item_st_remarks;
    }

    public void setHome_item_st_remarks(String home_item_st_remarks) {
        this.home_item_st_remarks = home_item_st_remarks;
    }

    /**
     * The only constructor that fills every field, including remarks.
     */
    public home_item_st(String home_item_st_id, String home_item_st_name, String home_item_st_date, Bitmap home_item_st_imgbig, Bitmap home_item_st_img, String home_item_st_detailed, String home_item_st_remarks) {
        this.home_item_st_id = home_item_st_id;
        this.home_item_st_name = home_item_st_name;
        this.home_item_st_date = home_item_st_date;
        this.home_item_st_imgbig = home_item_st_imgbig;
        this.home_item_st_img = home_item_st_img;
        this.home_item_st_detailed = home_item_st_detailed;
        this.home_item_st_remarks = home_item_st_remarks;
    }

    /**
     * Same as the full constructor but without remarks, which stays null.
     */
    public home_item_st(String home_item_st_id, String home_item_st_name, String home_item_st_date, Bitmap home_item_st_imgbig, Bitmap home_item_st_img, String home_item_st_detailed) {
        this.home_item_st_id = home_item_st_id;
        this.home_item_st_name = home_item_st_name;
        this.home_item_st_date = home_item_st_date;
        this.home_item_st_imgbig = home_item_st_imgbig;
        this.home_item_st_img = home_item_st_img;
        this.home_item_st_detailed = home_item_st_detailed;
    }

    /**
     * The argument order differs from the other constructors: the small Bitmap comes third, after
     * name. The date, the big Bitmap and the detailed text stay null, so getHome_item_st_date,
     * getHome_item_st_imgbig and getHome_item_st_detailed return null for items built this way.
     */
    public home_item_st(String home_item_st_id, String home_item_st_name, Bitmap home_item_st_img, String home_item_st_remarks) {
        this.home_item_st_id = home_item_st_id;
        this.home_item_st_name = home_item_st_name;
        this.home_item_st_img = home_item_st_img;
        this.home_item_st_remarks = home_item_st_remarks;
    }
}
