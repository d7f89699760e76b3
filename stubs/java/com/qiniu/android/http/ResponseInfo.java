// Stand-in for the Qiniu SDK's ResponseInfo (com.qiniu.android.http): how an upload ended.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** HTTP status, or -1 when no answer came back. */
    public final int statusCode;
    /** Why the upload failed, or null. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode: " + statusCode + ", error: " + error + "}";
    }
}
