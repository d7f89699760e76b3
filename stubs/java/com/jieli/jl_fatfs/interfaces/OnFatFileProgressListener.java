// Stand-in for the Jieli jl_fatfs progress callback of a flash-file write or delete.
// onStop: 0 done, 20 no room on the watch, other values failed.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String filePath);

    void onProgress(float progress);

    void onStop(int result);
}
