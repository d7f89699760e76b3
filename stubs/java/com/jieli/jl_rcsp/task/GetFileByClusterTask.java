// Stand-in for the Jieli jl_rcsp file fetch: copies the SD-card file with the given cluster from the
// linked stand-in watch to a local path.
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class GetFileByClusterTask extends WatchTask {
    public static class Param {
        final int offset;
        final int cluster;
        final String outPath;

        public Param(int devHandler, int offset, int cluster, String outPath) {
            this.offset = offset;
            this.cluster = cluster;
            this.outPath = outPath;
        }
    }

    private final Param param;

    public GetFileByClusterTask(WatchOpImpl op, Param param) {
        super(op);
        this.param = param;
    }

    /** The file at the cluster; throws when there is none. */
    private WatchStore.Entry file(StandInWatch watch) throws TaskError {
        WatchStore.Entry e = watch.store.findByCluster(param.cluster);
        if (e == null || e.folder) throw new TaskError(WatchStore.ERR_NOT_FOUND, "no file at cluster " + param.cluster);
        return e;
    }

    @Override
    protected void check(StandInWatch watch) throws TaskError {
        file(watch);
    }

    @Override
    protected void finish(StandInWatch watch) throws TaskError {
        WatchStore.Entry e = file(watch);
        byte[] data = watch.store.read(e);
        File out = new File(param.outPath);
        try {
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            Files.write(out.toPath(), data.length > param.offset ? java.util.Arrays.copyOfRange(data, param.offset, data.length) : new byte[0]);
        } catch (IOException e1) {
            throw new TaskError(WatchStore.ERR_FAILED, "cannot write " + param.outPath);
        }
    }
}
