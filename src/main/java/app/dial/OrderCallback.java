/*
 * Receives the create-order reply for one dial row. Unless the reply contains 740200, it first
 * sets that row's status to "1" in the activity's mySections. It then forwards the reply to the
 * activity's handler as what 3, or as 0 on that error.
 */
package app.dial;

import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lansanex.SZHttpSDK.api.HttpRequest;

class OrderCallback implements HttpRequest.onHttpRecurrence {
    final int position;
    final DialStoreActivity activity;

    OrderCallback(DialStoreActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void getParameters(@NonNull String result) {

        Log.i("下订单", "getParameters: " + result);
        Message msg = new Message();
        if (!result.contains("740200")) {
            activity.mySections.get(position).getDetails().setStatus("1");
            msg.what = 3;
        } else {
            msg.what = 0;
        }
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
