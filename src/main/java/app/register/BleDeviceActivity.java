package app.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.scan.AddDevActivity;

/**
 * Reads a watch's QR code, which carries its Bluetooth address and name, and hands both to
 * AddDevActivity in its QR mode, where the scan picks that watch and pairs it. The camera is the
 * device's part: the code is read from a picture the user picks or takes.
 */
public class BleDeviceActivity extends AppCompatActivity {
    private static final int PICK_PICTURE = 1;
    /** A label before the address or the name, such as "MAC:" or "NAME:". */
    private static final String LABEL = "[A-Za-z]+\\s*[:=]\\s*";
    /**
     * The address in the code: six hex pairs, with or without separators, standing alone (not
     * inside a longer run of letters or digits), after an optional label such as "MAC:".
     */
    private static final Pattern ADDRESS = Pattern.compile("(?:" + LABEL + ")?(?<![0-9A-Za-z])"
            + "([0-9A-Fa-f]{2})[:-]?([0-9A-Fa-f]{2})[:-]?([0-9A-Fa-f]{2})[:-]?"
            + "([0-9A-Fa-f]{2})[:-]?([0-9A-Fa-f]{2})[:-]?([0-9A-Fa-f]{2})(?![0-9A-Za-z])");

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice);
        zhuangtai.zhuangtailan(this);
        findViewById(R.id.tuichu).setOnClickListener(v -> finish());
        findViewById(R.id.ble_qr_pick).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PICK_PICTURE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            HmsScan[] scans = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            if (scans != null && scans.length > 0 && handleCode(scans[0].getOriginalValue())) return;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, R.string.pairing_no_watch_code, Toast.LENGTH_SHORT).show();
    }

    /** Opens AddDevActivity for the watch the code names; false when the code holds no address. */
    private boolean handleCode(String code) {
        Matcher m = TextUtils.isEmpty(code) ? null : ADDRESS.matcher(code);
        if (m == null || !m.find()) return false;
        String address = String.join(":", m.group(1), m.group(2), m.group(3), m.group(4), m.group(5), m.group(6))
                .toUpperCase(Locale.ROOT);
        String name = (code.substring(0, m.start()) + code.substring(m.end())).replaceAll("^[\\s,;|]+|[\\s,;|]+$", "")
                .replaceFirst("^" + LABEL, "");
        Intent intent = new Intent(this, AddDevActivity.class);
        intent.putExtra("ScanQr", "devicename");
        intent.putExtra("Mac", address);
        intent.putExtra("a2dpMAC", address);
        intent.putExtra("Devicename", name.isEmpty() ? null : name);
        startActivity(intent);
        finish();
        return true;
    }
}
