// Stand-in for AndroidPicker's crop ActivityBuilder (com.github.gzuliyujiang.imagepicker): takes the crop
// settings, none of which is acted on.
package com.github.gzuliyujiang.imagepicker;

public class ActivityBuilder {
    public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
        return this;
    }

    public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
        return this;
    }

    public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
        return this;
    }

    public ActivityBuilder setRequestedSize(int width, int height) {
        return this;
    }

    public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
        return this;
    }

    public ActivityBuilder setAspectRatio(int x, int y) {
        return this;
    }
}
