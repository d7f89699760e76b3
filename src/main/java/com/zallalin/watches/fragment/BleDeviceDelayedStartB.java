/*
 * Runs once after the delay set by BleDeviceGrantCallbackB and, if the fragment is still attached,
 * checks Bleconnect.getBleStuas again, opening BleDeviceActivity when it reports true and showing
 * a short toast otherwise.
 */
package com.zallalin.watches.fragment;

import android.content.Intent;
import android.widget.Toast;

import app.register.BleDeviceActivity;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;

/**
 * 延迟检查蓝牙是否已开启
 */
class BleDeviceDelayedStartB implements Runnable {
    /**
     * Holding the callback keeps its fragment reachable until this runnable has run.
     */
    final BleDeviceGrantCallbackB callback;

    BleDeviceDelayedStartB(BleDeviceGrantCallbackB gCall) {
        this.callback = gCall;
    }

    @Override
    public void run() {
        // The fragment may be detached during the five-second wait; returning early avoids
        // startActivity or a toast without an activity.
        if (!callback.fragment.isAdded() || callback.fragment.getActivity() == null)
            return;
        boolean isOpen = Bleconnect.getBleStuas(callback.fragment.getActivity());
        if (isOpen)
            callback.fragment.startActivity(new Intent(callback.fragment.getActivity(), BleDeviceActivity.class));
        else
            Toast.makeText(callback.fragment.getActivity(), R.string.d555, Toast.LENGTH_SHORT).show();
    }
}
