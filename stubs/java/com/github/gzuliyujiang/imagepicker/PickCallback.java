// Stand-in for AndroidPicker's PickCallback (com.github.gzuliyujiang.imagepicker).
package com.github.gzuliyujiang.imagepicker;

import android.net.Uri;

public abstract class PickCallback {

    /** The camera permission was refused. */
    public abstract void onPermissionDenied(String[] permissions, String message);

    /** Crop settings; the stand-in has no crop screen, so it does not ask for them. */
    public abstract void cropConfig(ActivityBuilder builder);

    /** A cropped picture; the stand-in has no crop screen, so it hands none here. */
    public abstract void onCropImage(Uri imageUri);
}
