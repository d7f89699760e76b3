// Stand-in for the Jieli jl_filebrowse folder being browsed: the entries read from it so far.
package com.jieli.jl_filebrowse.bean;

import java.util.ArrayList;
import java.util.List;

public class Folder {
    private final FileStruct self;
    private final List<FileStruct> children = new ArrayList<>();

    public Folder(FileStruct self) {
        this.self = self;
    }

    public List<FileStruct> getChildFileStructs() {
        return new ArrayList<>(children);
    }

    /** Kept by the browser as pages arrive and files go. */
    public List<FileStruct> children() {
        return children;
    }
}
