/*
 * Logs watch system initialisation and, on any connection status other than connected, discards
 * everything queued on a handler bound to the main looper.
 */
package com.zallalin.watches.bletool.watch;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.RTCOpImpl;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.util.JL_Log;

/**
 * 手表回调：断开连接时清除主线程待处理任务
 */
public class AlarmHandleTask extends OnWatchCallback {
    private final RTCOpImpl mRTCOp;//日期 时间操做实现

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final WatchManager mWatchManager;

    public AlarmHandleTask(WatchManager watchManager){
        this.mRTCOp = new RTCOpImpl(watchManager);
        this.mWatchManager = watchManager;
    }


    @Override
    public void onWatchSystemInit(int sysInfoCode) {
        JL_Log.e("sen","----------onWatchSystemInit--------"+sysInfoCode);
    }

    @Override
    public void onConnectStateChange(BluetoothDevice device, int status) {
        // 1 表示已连接
        if (status != 1) {
            // A null token matches every pending callback and message on this handler only, so
            // nothing queued before the disconnect runs later.
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }
}
