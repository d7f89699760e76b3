// Stand-in for the Jieli jl_filebrowse entry of the watch's SD card (a file or a folder), known by
// its cluster number. A plain bean, as the app passes lists of them through Gson.
package com.jieli.jl_filebrowse.bean;

public class FileStruct {
    private String name;
    private int cluster;
    private boolean file;
    private int size;
    private int devHandler;
    private short fileNum;

    /** fileNum: the entry's number in its folder, from 1. */
    public FileStruct(String name, int cluster, boolean file, int size, int devHandler, short fileNum) {
        this.name = name;
        this.cluster = cluster;
        this.file = file;
        this.size = size;
        this.devHandler = devHandler;
        this.fileNum = fileNum;
    }

    public String getName() {
        return name;
    }

    public int getCluster() {
        return cluster;
    }

    public boolean isFile() {
        return file;
    }

    public short getFileNum() {
        return fileNum;
    }

    @Override
    public String toString() {
        return (file ? "file " : "folder ") + name + " @" + cluster;
    }
}
