/*
 * Encodes the content into zxing's module matrix, paints it pixel by pixel into an ARGB bitmap
 * and, when a logo is given, draws it onto a copy through addLogo. Null comes back for empty
 * content, a non-positive size or an encoding failure.
 */
package com.zallalin.watches.Tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Draws a QR code with zxing: content in the given character set, error correction level ("L", "M",
 * "Q", "H") and margin, dark modules in color_black (or taken from bitmap_black when one is given),
 * light ones in color_white, and an optional logo in the middle covering logoPercent of the width.
 */
public class QRCodeUtil {

    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction_level, String margin, int color_black,
                                            int color_white, Bitmap logoBitmap, float logoPercent,
                                            Bitmap bitmap_black) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // A hint is added only when its text is non-empty, so zxing's own defaults apply to
            // any that are left out.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            if (bitmap_black != null) {
                // Scaled to exactly width by height so getPixel(x, y) below stays inside the
                // picture and each dark module takes the picture's colour at that spot.
                bitmap_black = Bitmap.createScaledBitmap(bitmap_black, width, height, false);
            }
            int[] pixels = new int[width * height];
            // Row-major fill: pixel (x, y) sits at y * width + x, the layout setPixels reads with
            // stride width.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = bitmap_black != null ? bitmap_black.getPixel(x, y) : color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        // A share outside (0, 1] falls back to 0.2 of the code's width.
        if (logoPercent <= 0 || logoPercent > 1) {
            logoPercent = 0.2F;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-sized logo would divide by zero in the scale, so the code is returned without a
        // logo.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The logo is drawn centred in unscaled coordinates and the canvas is scaled about the
        // centre, so it stays centred and ends srcWidth * logoPercent wide: a 400 px code, a 100
        // px logo and 0.2 give scale 0.8 and an 80 px logo.
        float scale = srcWidth * logoPercent / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
