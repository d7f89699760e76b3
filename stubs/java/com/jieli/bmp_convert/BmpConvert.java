// Stand-in for the Jieli bmp_convert picture converter: turns a picture file into the watch's
// bitmap file: width and height (4 bytes each, little-endian) then one RGB565 pixel (2 bytes,
// little-endian) per pixel, row by row.
package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BmpConvert {
    private Bitmap bitmap;

    /** type is the watch's pixel format; this watch takes RGB565 only. */
    public void bitmapConvert(int type, String inPath, String outPath, OnConvertListener listener) {
        listener.onStart("convert " + inPath);
        bitmap = inPath == null ? null : BitmapFactory.decodeFile(inPath);
        if (bitmap == null || outPath == null) {
            listener.onStop(false, outPath);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] row = new int[w];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            writeLe(out, w, 4);
            writeLe(out, h, 4);
            for (int y = 0; y < h; y++) {
                bitmap.getPixels(row, 0, w, 0, y, w, 1);
                for (int argb : row) {
                    int rgb565 = ((argb >> 8) & 0xF800) | ((argb >> 5) & 0x07E0) | ((argb >> 3) & 0x001F);
                    writeLe(out, rgb565, 2);
                }
            }
        } catch (IOException e) {
            listener.onStop(false, outPath);
            return;
        }
        listener.onStop(true, outPath);
    }

    private static void writeLe(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    public void release() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
