// Stand-in for AndroidPicker's CropImageView (com.github.gzuliyujiang.imagepicker): only the crop setting names
// the app uses; the stand-in picker has no crop screen of its own.
package com.github.gzuliyujiang.imagepicker;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        ON_TOUCH
    }

    public enum CropShape {
        OVAL
    }
}
