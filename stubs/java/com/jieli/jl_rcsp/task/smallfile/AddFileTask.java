// Stand-in for the Jieli jl_rcsp task that puts a small file of a given type (weather 0x07, QR codes
// 0x0C-0x13) on the linked stand-in watch, replacing the one of that type.
package com.jieli.jl_rcsp.task.smallfile;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.task.WatchTask;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class AddFileTask extends WatchTask {
    public static class Param {
        final byte type;
        final byte[] data;

        public Param(byte type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final Param param;

    public AddFileTask(WatchOpImpl op, Param param) {
        super(op);
        this.param = param;
    }

    @Override
    protected void check(StandInWatch watch) throws TaskError {
        if (param.data == null) throw new TaskError(WatchStore.ERR_FAILED, "no data");
    }

    @Override
    protected void finish(StandInWatch watch) {
        watch.store.putSmallFile(param.type & 0xff, param.data);
    }
}
