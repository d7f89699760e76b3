// Stand-in for the Jieli jl_rcsp task that reads the small file of a given type (e.g. the sleep
// record, 0x05) from the linked stand-in watch; empty when the watch keeps none.
package com.jieli.jl_rcsp.task.smallfile;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.task.WatchTask;

import standin.watch.StandInWatch;

public class ReadFileTask extends WatchTask {
    public static class Param {
        final byte type;

        public Param(byte type) {
            this.type = type;
        }
    }

    private final Param param;
    private volatile byte[] data = new byte[0];

    public ReadFileTask(WatchOpImpl op, Param param) {
        super(op);
        this.param = param;
    }

    /** The file read, once the task has finished. */
    public byte[] getData() {
        return data;
    }

    @Override
    protected void finish(StandInWatch watch) {
        byte[] d = watch.store.smallFile(param.type & 0xff);
        data = d == null ? new byte[0] : d;
    }
}
