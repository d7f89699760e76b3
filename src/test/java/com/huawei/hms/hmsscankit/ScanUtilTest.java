package com.huawei.hms.hmsscankit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QrCodeTransferActivity reads a card's QR code from a picture through ScanUtil.decodeWithBitmap. */
@RunWith(RobolectricTestRunner.class)
public class ScanUtilTest {

    @Test
    public void decodesTheQrCodeInAPictureAndNothingInABlankOne() throws Exception {
        String text = "https://card.example/pay?id=42";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                pixels[y * 300 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(false).create();

        HmsScan[] scans = ScanUtil.decodeWithBitmap(RuntimeEnvironment.getApplication(), picture, options);
        assertEquals(1, scans.length);
        assertEquals(text, scans[0].getOriginalValue());
        assertEquals(text, scans[0].showResult);

        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(0, ScanUtil.decodeWithBitmap(RuntimeEnvironment.getApplication(), blank, options).length);
    }
}
