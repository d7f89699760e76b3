package com.lansanex.SZHttpSDK.object;

/**
 * The page asked for in list requests, sent as "page_info".
 */
public class page_info {
    String page;
    String page_size;

    public page_info(String page, String page_size) {
        this.page = page;
        this.page_size = page_size;
    }
}
