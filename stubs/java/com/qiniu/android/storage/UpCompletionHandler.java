// Stand-in for the Qiniu SDK's UpCompletionHandler (com.qiniu.android.storage): told on the main thread how an
// upload ended, with the server's JSON answer ({"key": ..., "hash": ...}) or null.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
