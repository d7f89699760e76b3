// Stand-in for the Jieli jl_rcsp callback of a watch resource update (a .zip of watch files).
package com.jieli.jl_rcsp.interfaces.watch;

public interface OnUpdateResourceCallback {
    void onStart(String filePath, int totalCount);

    void onProgress(int current, String filePath, float progress);

    /** otaFilePath: the firmware found in the package, still to be flashed; null if none. */
    void onStop(String otaFilePath);

    void onError(int code, String message);
}
