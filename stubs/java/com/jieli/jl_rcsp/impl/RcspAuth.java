// Stand-in for the Jieli jl_rcsp device authentication. A challenge-answer handshake on the Jieli
// data channel: the phone sends 0x01 + 16 random bytes, the watch must answer 0x02 + the first 16
// bytes of SHA-256 over them within 3 s; anything else fails the device.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.StandInWatch;

public class RcspAuth {
    private static final long TIMEOUT_MS = 3000;

    /** Sends handshake bytes to the device; false when they cannot go out. */
    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    public interface OnRcspAuthListener {
        void onInitResult(boolean isAuthSystem);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    private final IRcspAuthOp op;
    private final List<OnRcspAuthListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> expected = new HashMap<>();
    private final Map<String, Runnable> timeouts = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public RcspAuth(IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        if (listener != null) {
            listeners.add(listener);
            main.post(() -> listener.onInitResult(true));
        }
    }

    public boolean startAuth(BluetoothDevice device) {
        if (device == null) return false;
        byte[] challenge = new byte[16];
        random.nextBytes(challenge);
        String key = device.getAddress();
        // The expected answer comes from StandInWatch.authAnswer, a helper of the simulated watch,
        // so in this stub only that simulated watch can answer correctly.
        expected.put(key, StandInWatch.authAnswer(challenge));
        byte[] packet = new byte[17];
        packet[0] = StandInWatch.AUTH_CHALLENGE;
        System.arraycopy(challenge, 0, packet, 1, 16);
        if (!op.sendAuthDataToDevice(device, packet)) {
            expected.remove(key);
            return false;
        }
        Runnable timeout = () -> {
            timeouts.remove(key);
            if (expected.remove(key) != null) fail(device, 2, "no answer from the device");
        };
        timeouts.put(key, timeout);
        main.postDelayed(timeout, TIMEOUT_MS);
        return true;
    }

    public void stopAuth(BluetoothDevice device, boolean isCallback) {
        if (device == null) return;
        String key = device.getAddress();
        expected.remove(key);
        Runnable timeout = timeouts.remove(key);
        if (timeout != null) main.removeCallbacks(timeout);
    }

    public void handleAuthData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null) return;
        String key = device.getAddress();
        byte[] want = expected.remove(key);
        if (want == null) return;
        Runnable timeout = timeouts.remove(key);
        if (timeout != null) main.removeCallbacks(timeout);
        if (data.length == 17 && data[0] == StandInWatch.AUTH_ANSWER && Arrays.equals(Arrays.copyOfRange(data, 1, 17), want)) {
            for (OnRcspAuthListener l : listeners) l.onAuthSuccess(device);
        } else {
            fail(device, 1, "wrong answer");
        }
    }

    private void fail(BluetoothDevice device, int code, String message) {
        for (OnRcspAuthListener l : listeners) l.onAuthFailed(device, code, message);
    }

    public void removeListener(OnRcspAuthListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        for (Runnable r : timeouts.values()) main.removeCallbacks(r);
        timeouts.clear();
        expected.clear();
        listeners.clear();
    }
}
