// Stand-in for EasyPhotos (com.huantansheng.easyphotos): picks a picture through Android's own picker or camera
// app (see ui.EasyPhotosActivity) and hands it back as a list of one Photo, under RESULT_PHOTOS in the result
// Intent (whose data is the picture's Uri too) or to a SelectCallback.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** The result Intent's extra holding the ArrayList of picked Photos. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /** An album (Android's picture picker), offering the camera too when showCamera is set. */
    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false, showCamera);
    }

    /** The camera app, saving the picture through the FileProvider authority given to the builder. */
    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true, false);
    }
}
