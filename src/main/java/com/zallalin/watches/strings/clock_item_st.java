/*
 * Four string fields describing one alarm list entry, filled all at once by the single constructor
 * and editable later through setters. No no-argument constructor is declared. Values are stored as
 * given, with no parsing of the date or time text.
 */
package com.zallalin.watches.strings;

public class clock_item_st {
    String clock_item_st_name;//闹钟名称
    /**
     * No format check is applied here; whatever string the caller builds is exactly what the
     * getter returns.
     */
    String clock_item_st_date;
    String clock_item_st_1224;//12:00
    String clock_item_st_remarks;//备注

    /**
     * All four parameters are Strings in the order name, date, time, remarks, so swapping two of
     * them still compiles and silently mislabels the entry.
     */
    public clock_item_st(String clock_item_st_name, String clock_item_st_date, String clock_item_st_1224, String clock_item_st_remarks) {
        this.clock_item_st_name = clock_item_st_name;
        this.clock_item_st_date = clock_item_st_date;
        this.clock_item_st_1224 = clock_item_st_1224;
        this.clock_item_st_remarks = clock_item_st_remarks;
    }

    public String getClock_item_st_name() {
        return clock_item_st_name;
    }

    public void setClock_item_st_name(String clock_item_st_name) {
        this.clock_item_st_name = clock_item_st_name;
    }

    public String getClock_item_st_date() {
        return clock_item_st_date;
    }

    public void setClock_item_st_date(String clock_item_st_date) {
        this.clock_item_st_date = clock_item_st_date;
    }

    public String getClock_item_st_1224() {
        return clock_item_st_1224;
    }

    public void setClock_item_st_1224(String clock_item_st_1224) {
        this.clock_item_st_1224 = clock_item_st_1224;
    }

    public String getClock_item_st_remarks() {
        return clock_item_st_remarks;
    }

    public void setClock_item_st_remarks(String clock_item_st_remarks) {
        this.clock_item_st_remarks = clock_item_st_remarks;
    }

}
