// Stand-in for the Jieli jl_rcsp file transfer: copies a local file (music) into the DOWNLOAD folder
// of the linked stand-in watch's SD card. Error 20: no room on the watch.
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class TransferTask extends WatchTask {
    public static final String FOLDER = "DOWNLOAD";

    public static class Param {
        public int devHandler;
    }

    private final String filePath;
    private byte[] data;

    public TransferTask(WatchOpImpl op, String filePath, Param param) {
        super(op);
        this.filePath = filePath;
    }

    @Override
    protected void check(StandInWatch watch) throws TaskError {
        try {
            data = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            throw new TaskError(WatchStore.ERR_FAILED, "cannot read " + filePath);
        }
        if (data.length > watch.store.sdFree()) throw new TaskError(WatchStore.ERR_NO_SPACE, "no room on the watch");
    }

    @Override
    protected void finish(StandInWatch watch) throws TaskError {
        int result = watch.store.putSdFile(FOLDER, new File(filePath).getName(), data);
        if (result != WatchStore.OK) throw new TaskError(result, "transfer failed");
    }
}
