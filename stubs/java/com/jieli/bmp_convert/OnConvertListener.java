// Stand-in for the Jieli bmp_convert progress callback.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String log);

    void onStop(boolean success, String filePath);
}
