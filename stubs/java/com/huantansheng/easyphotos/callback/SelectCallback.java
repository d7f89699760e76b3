// Stand-in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos.callback): the picked pictures, or a cancel.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface SelectCallback {
    void onResult(ArrayList<Photo> photos, boolean isOriginal);

    void onCancel();
}
