// Stand-in for the Jieli bluetooth_connect callback of a history-record operation.
package com.jieli.bluetooth_connect.interfaces.callback;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

public interface OnHistoryRecordCallback {
    void onSuccess(HistoryRecord record);

    void onFailed(int code, String message);
}
