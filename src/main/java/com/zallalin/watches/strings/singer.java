package com.zallalin.watches.strings;

import java.util.List;

/**
 * One artist group of the cloud music list: the artist, a line such as "3 songs", and the songs.
 */
public class singer {
    private String name;
    private String remarks;
    private List<Song> list;

    public singer(String name, String remarks, List<Song> list) {
        this.name = name;
        this.remarks = remarks;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Song> getList() {
        return list;
    }
}
