// Stand-in for EasyPhotos' picker screen (com.huantansheng.easyphotos.ui): a screen without a view that hands
// on to Android's picture picker (ACTION_GET_CONTENT, with the camera offered beside it when asked) or camera
// app (ACTION_IMAGE_CAPTURE, saving into the cache folder "easyphotos" through the given FileProvider
// authority), and finishes with the picked picture's Uri as data and as a one-Photo list under
// EasyPhotos.RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * EasyPhotos' own EasyPhotosActivity shows an in-app album grid with multi-select and preview.
 * This stub draws no screen of its own, and its result list always holds exactly one Photo, filled
 * with nothing but the Uri and the size.
 */
public class EasyPhotosActivity extends Activity {
    private static final String EXTRA_CAMERA = "easyphotos.camera";
    private static final String EXTRA_SHOW_CAMERA = "easyphotos.showCamera";
    private static final String EXTRA_AUTHORITY = "easyphotos.authority";
    private static final String STATE_OUTPUT = "easyphotos.output";

    private Uri output;

    public static Intent intent(Context context, boolean camera, boolean showCamera, String authority) {
        return new Intent(context, EasyPhotosActivity.class)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EXTRA_AUTHORITY, authority);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            output = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        boolean camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        Intent capture = null;
        if ((camera || getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) && authority != null) {
            File folder = new File(getCacheDir(), "easyphotos");
            folder.mkdirs();
            output = FileProvider.getUriForFile(this, authority, new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent request;
        if (camera) {
            request = capture;
        } else {
            request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (capture != null) {
                request = Intent.createChooser(request, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        try {
            if (request == null) {
                throw new ActivityNotFoundException("no FileProvider authority for the camera");
            }
            startActivityForResult(request, 1);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = data != null && data.getData() != null ? data.getData() : output;
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<Photo> photos = new ArrayList<>();
            Photo photo = new Photo(picked);
            try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(picked, "r")) {
                photo.size = Math.max(0, fd.getStatSize());
            } catch (Exception e) {
                // The size stays 0 when the picture cannot be opened here.
            }
            photos.add(photo);
            setResult(RESULT_OK, new Intent().setData(picked)
                    .putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        finish();
    }
}
