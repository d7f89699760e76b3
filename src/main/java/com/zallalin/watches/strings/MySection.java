/*
 * Row item for a sectioned list adapter: each instance carries a header flag, a title, and one of
 * two payloads, a DialStores.watchfaces or a Watch_device. Which payload is filled depends on the
 * constructor used; the other stays null until its setter is called.
 */
package com.zallalin.watches.strings;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.zallalin.watches.conclass.DialStores;
import com.zallalin.watches.conclass.Watch_device;

public class MySection extends JSectionEntity {
    private DialStores.watchfaces object;
    private Watch_device details;
    private boolean isHeader;



    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setObject(DialStores.watchfaces object) {
        this.object = object;
    }

    public Watch_device getDetails() {
        return details;
    }

    public void setDetails(Watch_device details) {
        this.details = details;
    }

    /**
     * With this overload the watchfaces payload stays null, so getObject() returns null unless
     * setObject is called.
     */
    public MySection(boolean isHeader, Watch_device object, String who) {
        this.isHeader = isHeader;
        this.details = object;
        this.title = who;
    }

    /**
     * With this overload details stays null, so getDetails() returns null unless setDetails is
     * called.
     */
    public MySection(boolean isHeader, DialStores.watchfaces object, String who) {
        this.isHeader = isHeader;
        this.object = object;
        this.title = who;
    }

    @Override
    public String toString() {
        return "MySection{" +
                "isHeader=" + isHeader +
                ", object=" + object +
                ", details=" + details +
                ", title='" + title + '\'' +
                '}';
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DialStores.watchfaces getObject() {
        return object;
    }

    /**
     * The section adapter from the same library calls this to decide whether to render the row as
     * a header or as a normal item.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
