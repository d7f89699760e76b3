// Stand-in for the Jieli jl_fatfs file entry of the watch's resource flash (faces, backgrounds).
package com.jieli.jl_fatfs.model;

public class FatFile {
    private final String name;
    private final String path;
    private final long size;

    public FatFile(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "FatFile{" + path + ", " + size + " bytes}";
    }
}
