// Stand-in for BluetoothKit's BluetoothContext (com.inuker.bluetooth.library): runs delayed work on the main thread.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

public final class BluetoothContext {
    private BluetoothContext() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
