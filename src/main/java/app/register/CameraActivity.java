/*
 * Remote shutter that asks the phone's camera app for a photo, from its own button or from the
 * watch. A local broadcast receiver, registered in onCreate and removed in onDestroy, turns the
 * watch's photo command into takePhoto and its camera-closed command into finish. The pending
 * field links takePhoto and onActivityResult: it is set before the camera app starts and cleared
 * once its result arrives or the start fails. The watch is told to open its camera at creation and
 * to close it at destruction, each only while the Bluetooth connection is up.
 */
package app.register;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.broadcast.Waterever;

import es.dmoral.toasty.Toasty;

import java.io.File;

/**
 * Remote shutter, opened from the Device tab or by the watch's camera command. While it is open
 * the watch shows its shutter; the watch's "take photo" (or the button here) takes a picture with
 * the phone's camera app into the app's Pictures/camera folder. The watch closing its camera, or
 * leaving this screen, ends both.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult tell the camera app's result from others.
     */
    private static final int TAKE_PHOTO = 1;

    /** The picture being taken, null while none is. */
    private File pending;

    /**
     * Stays registered while the camera app is in front, so a second watch command in that time
     * reaches takePhoto and is dropped by its guard.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Waterever.photographid.equals(intent.getAction())) {
                takePhoto();
            } else if (Waterever.cameraid.equals(intent.getAction())
                    && "0".equals(intent.getStringExtra(Waterever.EXTRA_DATA))) {
                finish();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        zhuangtai.zhuangtailan(this);
        findViewById(R.id.imgfanhui).setOnClickListener(v -> finish());
        findViewById(R.id.camera_shutter).setOnClickListener(v -> takePhoto());
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        // Skipped when not connected, so opening without a watch still works as a plain shutter.
        if (BleSzManager.getInstance().GetConnectionStatus()) {
            new szBleFunction().SendOpenCamera();
        }
    }

    private void takePhoto() {
        // A second shutter press or watch command while a capture is running does nothing.
        if (pending != null) {
            return;
        }
        // The app's own external Pictures/camera folder, created if it does not exist yet.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera");
        dir.mkdirs();
        pending = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this folder, or getUriForFile
        // throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zallalin.watches.provider", pending));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (ActivityNotFoundException | SecurityException e) {
            pending = null;
            Toasty.warning(this, R.string.watchset_no_camera, Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no capture running, are ignored.
        if (requestCode != TAKE_PHOTO || pending == null) {
            return;
        }
        // The file is kept only when the camera app reports success and wrote something; a cancel
        // or empty file is deleted.
        if (resultCode == RESULT_OK && pending.length() > 0) {
            Toasty.success(this, R.string.watchset_photo_saved, Toast.LENGTH_SHORT, true).show();
        } else {
            pending.delete();
        }
        pending = null;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Closes the watch's camera only if still connected, before the base class tears down.
        if (BleSzManager.getInstance().GetConnectionStatus()) {
            new szBleFunction().SendCloseCamera();
        }
        super.onDestroy();
    }
}
