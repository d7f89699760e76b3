/*
 * Holds one record: an id, start and end strings, three short strings (jl, js, bs), a big and a
 * small Bitmap, and detailed and remarks texts. Two constructors exist: the six-argument one fills
 * only the strings up to bs and leaves both Bitmaps, detailed and remarks null, while the
 * ten-argument one fills everything. Setters replace single fields afterwards without any checks.
 * toString dumps every field on one line.
 */
package com.zallalin.watches.strings;

import android.graphics.Bitmap;

public class record_item_st {
    String record_item_st_id;
    String record_item_st_start;
    String record_item_st_end;
    /**
     * The big Bitmap is set only by the ten-argument constructor or its setter, so records built
     * with six arguments hold null here.
     */
    Bitmap record_item_st_imgbig;
    /**
     * jl, js and bs are stored as given; nothing here converts or checks them.
     */
    String record_item_st_jl;
    String record_item_st_js;
    String record_item_st_bs;
    Bitmap record_item_st_img;
    String record_item_st_detailed;
    String record_item_st_remarks;

    /**
     * Strings print in single quotes, and the two Bitmaps print bare, using Bitmap's own toString.
     * For example, new record_item_st("1", "a", "b", "2", "3", "4") prints
     * record_item_st{record_item_st_id='1', record_item_st_start='a', record_item_st_end='b',
     * record_item_st_imgbig=null, record_item_st_jl='2', record_item_st_js='3',
     * record_item_st_bs='4', record_item_st_img=null, record_item_st_detailed='null',
     * record_item_st_remarks='null'}.
     */
    @Override
    public String toString() {
        return "record_item_st{" +
                "record_item_st_id='" + record_item_st_id + '\'' +
                ", record_item_st_start='" + record_item_st_start + '\'' +
                ", record_item_st_end='" + record_item_st_end + '\'' +
                ", record_item_st_imgbig=" + record_item_st_imgbig +
                ", record_item_st_jl='" + record_item_st_jl + '\'' +
                ", record_item_st_js='" + record_item_st_js + '\'' +
                ", record_item_st_bs='" + record_item_st_bs + '\'' +
                ", record_item_st_img=" + record_item_st_img +
                ", record_item_st_detailed='" + record_item_st_detailed + '\'' +
                ", record_item_st_remarks='" + record_item_st_remarks + '\'' +
                '}';
    }

    public String getRecord_item_st_id() {
        return record_item_st_id;
    }

    public void setRecord_item_st_id(String record_item_st_id) {
        this.record_item_st_id = record_item_st_id;
    }

    public String getRecord_item_st_start() {
        return record_item_st_start;
    }

    public void setRecord_item_st_start(String record_item_st_start) {
        this.record_item_st_start = record_item_st_start;
    }

    public String getRecord_item_st_end() {
        return record_item_st_end;
    }

    public void setRecord_item_st_end(String record_item_st_end) {
        this.record_item_st_end = record_item_st_end;
    }

    /**
     * Returns null for records made with the six-argument constructor unless the setter was
     * called, so check before drawing.
     */
    public Bitmap getRecord_item_st_imgbig() {
        return record_item_st_imgbig;
    }

    public void setRecord_item_st_imgbig(Bitmap record_item_st_imgbig) {
        this.record_item_st_imgbig = record_item_st_imgbig;
    }

    public String getRecord_item_st_jl() {
        return record_item_st_jl;
    }

    public void setRecord_item_st_jl(String record_item_st_jl) {
        this.record_item_st_jl = record_item_st_jl;
    }

    public String getRecord_item_st_js() {
        return record_item_st_js;
    }

    public void setRecord_item_st_js(String record_item_st_js) {
        this.record_item_st_js = record_item_st_js;
    }

    public String getRecord_item_st_bs() {
        return record_item_st_bs;
    }

    public void setRecord_item_st_bs(String record_item_st_bs) {
        this.record_item_st_bs = record_item_st_bs;
    }

    /**
     * Like the big Bitmap, this is null until the ten-argument constructor or
     * setRecord_item_st_img supplies it.
     */
    public Bitmap getRecord_item_st_img() {
        return record_item_st_img;
    }

    public void setRecord_item_st_img(Bitmap record_item_st_img) {
        this.record_item_st_img = record_item_st_img;
    }

    public String getRecord_item_st_detailed() {
        return record_item_st_detailed;
    }

    public void setRecord_item_st_detailed(String record_item_st_detailed) {
        this.record_item_st_detailed = record_item_st_detailed;
    }

    public String getRecord_item_st_remarks() {
        return record_item_st_remarks;
    }

    public void setRecord_item_st_remarks(String record_item_st_remarks) {
        this.record_item_st_remarks = record_item_st_remarks;
    }

    /**
     * Bitmaps, detailed and remarks are left null here; use the setters to add them later.
     */
    public record_item_st(String record_item_st_id, String record_item_st_start, String record_item_st_end, String record_item_st_jl, String record_item_st_js, String record_item_st_bs) {
        this.record_item_st_id = record_item_st_id;
        this.record_item_st_start = record_item_st_start;
        this.record_item_st_end = record_item_st_end;
        this.record_item_st_jl = record_item_st_jl;
        this.record_item_st_js = record_item_st_js;
        this.record_item_st_bs = record_item_st_bs;
    }

    /**
     * The Bitmaps are interleaved with the strings: the big one is fourth and the small one
     * eighth. Swapping any two String arguments, such as start and end, still compiles, so check
     * the order at each call.
     */
    public record_item_st(String record_item_st_id, String record_item_st_start, String record_item_st_end, Bitmap record_item_st_imgbig, String record_item_st_jl, String record_item_st_js, String record_item_st_bs, Bitmap record_item_st_img, String record_item_st_detailed, String record_item_st_remarks) {
        this.record_item_st_id = record_item_st_id;
        this.record_item_st_start = record_item_st_start;
        this.record_item_st_end = record_item_st_end;
        this.record_item_st_imgbig = record_item_st_imgbig;
        this.record_item_st_jl = record_item_st_jl;
        this.record_item_st_js = record_item_st_js;
        this.record_item_st_bs = record_item_st_bs;
        this.record_item_st_img = record_item_st_img;
        this.record_item_st_detailed = record_item_st_detailed;
        this.record_item_st_remarks = record_item_st_remarks;
    }
}
