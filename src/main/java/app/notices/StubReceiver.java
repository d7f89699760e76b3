/*
 * Rejects every broadcast it is given: onReceive throws UnsupportedOperationException on each
 * call.
 */
package app.notices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stub receiver.
 */
public class StubReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
