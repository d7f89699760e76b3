// Stand-in for the Qiniu SDK's UploadOptions (com.qiniu.android.storage): the app passes none.
package com.qiniu.android.storage;

public final class UploadOptions {
    private UploadOptions() {
    }
}
