package com.zallalin.watches.strings;

/**
 * One home banner slide: the picture's address, the page it opens and its view type.
 */
public class DataBean {
    public String imageUrl;
    public String url;
    public int viewType;

    public DataBean(String imageUrl, String url, int viewType) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.viewType = viewType;
    }
}
