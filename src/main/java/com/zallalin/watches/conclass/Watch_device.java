/*
 * Describes one watch face for the dial screens. It mixes store data (name, description, price,
 * file URL and size, preview, tags, SKU names, status) with device data (fn, the local path, the
 * installed marker and the from-device flag). Most fields have both a getter and a setter, so a
 * face can be built by hand from another source as well as read from a reply.
 */
package com.zallalin.watches.conclass;

/**
 * One watch face as the dial screens list it (/watchfaces/my_dial_list, line_dial_detail ... "watch_device", or
 * built from a DialStores face). fn is the face's file name on the watch; installeddev 100 marks a face
 * found on the watch.
 */
public class Watch_device {
    private String id;
    private String name;
    private String description;
    /**
     * dollar and original_price have setters but no getters here, so values put into them are not
     * read back through this class.
     */
    private String dollar;
    private String price;
    private String original_price;
    private String file_url;
    private String file_size;
    private String fn;
    private String preview;
    private String tags;
    private String tagsch;
    private String sku_name;
    private String sku_name_ch;
    private String status;
    private String devLocalpath;
    /**
     * An int that is 0 when never set, which is not the found-on-watch marker 100.
     */
    private int installeddev;
    /**
     * A boxed Boolean with no setter in this class, so it stays null on any object built with the
     * setters here. Unboxing it straight into an if condition throws NullPointerException when it
     * is null.
     */
    private Boolean fromdev;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFn() {
        return fn;
    }

    public String getPreview() {
        return preview;
    }

    public String getTags() {
        return tags;
    }

    public String getTagsch() {
        return tagsch;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_name_ch() {
        return sku_name_ch;
    }

    public String getStatus() {
        return status;
    }

    public String getDevLocalpath() {
        return devLocalpath;
    }

    public int getInstalleddev() {
        return installeddev;
    }

    public Boolean getFromdev() {
        return fromdev;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDollar(String dollar) {
        this.dollar = dollar;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTagsch(String tagsch) {
        this.tagsch = tagsch;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setSku_name_ch(String sku_name_ch) {
        this.sku_name_ch = sku_name_ch;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDevLocalpath(String devLocalpath) {
        this.devLocalpath = devLocalpath;
    }

    public void setInstalleddev(int installeddev) {
        this.installeddev = installeddev;
    }
}
