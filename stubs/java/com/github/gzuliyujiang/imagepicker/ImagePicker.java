// Stand-in for AndroidPicker's ImagePicker (com.github.gzuliyujiang.imagepicker): picks a picture through the
// EasyPhotos stand-in's picker screen (Android's picture picker, or the camera app after the camera permission
// is granted) and hands it back to the activity's onActivityResult with request code 200, the picture's Uri as
// the result's data. The crop flag is not acted on: the app crops the returned picture itself.
package com.github.gzuliyujiang.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class ImagePicker {
    /** The request code of the picker's result in the activity's onActivityResult. */
    private static final int REQUEST_PICK = 200;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private static final ImagePicker INSTANCE = new ImagePicker();

    private PickCallback pendingCallback;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void startCamera(Activity activity, boolean crop, PickCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(activity);
        } else {
            pendingCallback = callback;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public void startGallery(Activity activity, boolean crop, PickCallback callback) {
        activity.startActivityForResult(EasyPhotosActivity.intent(activity, false, false, null), REQUEST_PICK);
    }

    /** To be called from the activity's onRequestPermissionsResult: opens the camera once it is allowed. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION || pendingCallback == null) {
            return;
        }
        PickCallback callback = pendingCallback;
        pendingCallback = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(activity);
        } else {
            callback.onPermissionDenied(permissions, "Camera permission denied");
        }
    }

    private static void openCamera(Activity activity) {
        activity.startActivityForResult(
                EasyPhotosActivity.intent(activity, true, false, activity.getPackageName() + ".provider"), REQUEST_PICK);
    }
}
