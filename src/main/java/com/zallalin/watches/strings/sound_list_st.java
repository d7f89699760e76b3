/*
 * Pairs a FileStruct from the JieLi file-browse library with five strings: id, name, url, to and
 * remarks. The constructor takes only the five strings, so the FileStruct stays null until
 * setFileStruct is called. toString prints the five strings but leaves out the FileStruct.
 */
package com.zallalin.watches.strings;

import com.jieli.jl_filebrowse.bean.FileStruct;

public class sound_list_st {
    /**
     * Not set by the constructor; getFileStruct returns null until setFileStruct runs.
     */
    FileStruct fileStruct;
    /**
     * These fields share the record_item_st_ prefix, but they belong to this class; nothing here
     * links them to record_item_st objects.
     */
    String record_item_st_id;
    String record_item_st_name;
    /**
     * The url string is stored as given, without any parsing or checks.
     */
    String record_item_st_url;
    String record_item_st_to;
    String record_item_st_remarks;

    public FileStruct getFileStruct() {
        return fileStruct;
    }

    public void setFileStruct(FileStruct fileStruct) {
        this.fileStruct = fileStruct;
    }

    /**
     * Because the FileStruct is left out, two items that differ only in that field print
     * identically. For example, new sound_list_st("1", "n", "u", "t", "r") prints
     * sound_list_st{record_item_st_id='1', record_item_st_name='n', record_item_st_url='u',
     * record_item_st_to='t', record_item_st_remarks='r'}.
     */
    @Override
    public String toString() {
        return "sound_list_st{" +
                "record_item_st_id='" + record_item_st_id + '\'' +
                ", record_item_st_name='" + record_item_st_name + '\'' +
                ", record_item_st_url='" + record_item_st_url + '\'' +
                ", record_item_st_to='" + record_item_st_to + '\'' +
                ", record_item_st_remarks='" + record_item_st_remarks + '\'' +
                '}';
    }

    public String getRecord_item_st_id() {
        return record_item_st_id;
    }

    public void setRecord_item_st_id(String record_item_st_id) {
        this.record_item_st_id = record_item_st_id;
    }

    public String getRecord_item_st_name() {
        return record_item_st_name;
    }

    public void setRecord_item_st_name(String record_item_st_name) {
        this.record_item_st_name = record_item_st_name;
    }

    public String getRecord_item_st_url() {
        return record_item_st_url;
    }

    public void setRecord_item_st_url(String record_item_st_url) {
        this.record_item_st_url = record_item_st_url;
    }

    public String getRecord_item_st_to() {
        return record_item_st_to;
    }

    public void setRecord_item_st_to(String record_item_st_to) {
        this.record_item_st_to = record_item_st_to;
    }

    public String getRecord_item_st_remarks() {
        return record_item_st_remarks;
    }

    public void setRecord_item_st_remarks(String record_item_st_remarks) {
        this.record_item_st_remarks = record_item_st_remarks;
    }

    /**
     * Takes the five strings in field order; any of them may be null and is stored as given.
     */
    public sound_list_st(String record_item_st_id, String record_item_st_name, String record_item_st_url, String record_item_st_to, String record_item_st_remarks) {
        this.record_item_st_id = record_item_st_id;
        this.record_item_st_name = record_item_st_name;
        this.record_item_st_url = record_item_st_url;
        this.record_item_st_to = record_item_st_to;
        this.record_item_st_remarks = record_item_st_remarks;
    }
}
