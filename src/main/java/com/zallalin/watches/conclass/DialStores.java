/*
 * A data holder with only getters apart from two sku setters: the reply gives nested groups, faces
 * and sku, and the dial screens then write a face's sku status and local path into the same
 * object. Any key absent from the reply leaves its field null, lists included.
 */
package com.zallalin.watches.conclass;

import java.util.List;

/**
 * Watch-face store reply (/watchfaces/line_dial_list2, line_priv_list2): groups under "watch", each with
 * its tag names and its faces. sku carries the state the dial screens mark on a face (status, local path).
 */
public class DialStores {
    private List<watch> watch;

    public List<watch> getWatch() {
        return watch;
    }

    /**
     * One group of faces; tags and tags_ch are its two tag names as text.
     */
    public static class watch {
        private String tags;
        private String tags_ch;
        private List<watchfaces> watchfaces;

        public String getTags() {
            return tags;
        }

        public String getTags_ch() {
            return tags_ch;
        }

        public List<watchfaces> getWatchfaces() {
            return watchfaces;
        }
    }

    /**
     * One face; every value, prices and sizes included, is kept as the reply's text, so numeric
     * use needs parsing and a null check.
     */
    public static class watchfaces {
        private String id;
        private String name;
        private String description;
        private String dollar;
        private String price;
        private String original_price;
        private String file_url;
        private String file_size;
        private String preview;
        private String tags;
        private String sku_name;
        private String sku_name_ch;
        private String purchased;
        private String is_hide;
        /**
         * May be null when the reply omits it, so setting its status needs a check first.
         */
        private sku sku;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDollar() {
            return dollar;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getPreview() {
            return preview;
        }

        public String getTags() {
            return tags;
        }

        public String getSku_name() {
            return sku_name;
        }

        public String getSku_name_ch() {
            return sku_name_ch;
        }

        public String getPurchased() {
            return purchased;
        }

        public String getIs_hide() {
            return is_hide;
        }

        public sku getSku() {
            return sku;
        }
    }

    /**
     * The only changeable part of the reply: setStatus and setDevLocalpath change this object in
     * place, so every holder of the same sku sees the new state.
     */
    public static class sku {
        private String price;
        private String status;
        private String devLocalpath;

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Overwrites the status read from the reply; nothing here persists it.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setDevLocalpath(String devLocalpath) {
            this.devLocalpath = devLocalpath;
        }
    }
}
