// Stand-in for the Jieli bluetooth_connect permission check.
package com.jieli.bluetooth_connect.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class ConnectUtil {
    /** BLUETOOTH_CONNECT is a runtime permission from Android 12 on; before that it is implied. */
    public static boolean isHasConnectPermission(Context context) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }
}
