/*
 * Same flow as AddDevGrantCallback: on a full grant it opens AddDevActivity when
 * Bleconnect.getBleStuas reports true, otherwise it calls Bleconnect.Blejurisdiction, shows the
 * fragment's shared wait dialog for 5000 ms and posts an AddDevDelayedStartB to recheck after 5000
 * ms. Denial shows a toast.
 */
package com.zallalin.watches.fragment;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.inuker.bluetooth.library.BluetoothContext;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;
import com.zallalin.watches.popup.dialog.WaitDialog;

import java.util.List;

import app.scan.AddDevActivity;

/**
 * 蓝牙权限回调
 */
class AddDevGrantCallbackB implements OnPermissionCallback {
    final Fragment_dev fragment;

    AddDevGrantCallbackB(Fragment_dev dev) {
        this.fragment = dev;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant (all false) does nothing here.
        if (all) {
            //蓝牙自动判断是否打开
            boolean isOpen = Bleconnect.getBleStuas(fragment.getActivity());
            if (isOpen)
                fragment.startActivity(new Intent(fragment.getActivity(), AddDevActivity.class));
            else {
                //申请蓝牙开启权限PR
                Bleconnect.Blejurisdiction(fragment.getActivity());
                // The wait dialog is stored on the fragment and created only once, so later calls
                // reuse it.
                if (null == fragment.mWaitDialog) {
                    fragment.mWaitDialog = new WaitDialog.Builder(fragment.getActivity()).setMessage(fragment.getString(R.string.s139)).create();
                }
                // Only a freshly shown dialog gets a dismiss scheduled; the recheck below is
                // posted on every call regardless.
                if (!fragment.mWaitDialog.isShowing()) {
                    fragment.mWaitDialog.show();
                    BluetoothContext.postDelayed(fragment.mWaitDialog::dismiss, 5000);
                }
                // The no-argument Handler uses the current thread's Looper, so this callback must
                // arrive on a thread that has one.
                Handler mHander = new Handler();
                //延迟5秒后需要开启
                mHander.postDelayed(new AddDevDelayedStartB(this), 5000);

            }
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The never flag is not consulted; every denial shows the same toast.
        Toast.makeText(fragment.getActivity(), R.string.star_fail_1, Toast.LENGTH_SHORT).show();
    }
}
