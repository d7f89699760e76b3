// Stand-in for EasyPhotos' album builder (com.huantansheng.easyphotos): starts the picker screen and hands back
// its result, to the activity's onActivityResult or to a SelectCallback (through a headless fragment).
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {
    private final Activity activity;
    private final boolean camera;
    private final boolean showCamera;
    private String authority;

    AlbumBuilder(Activity activity, boolean camera, boolean showCamera) {
        this.activity = activity;
        this.camera = camera;
        this.showCamera = showCamera;
    }

    /** The FileProvider authority under which the camera's picture is saved. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    /** The result comes back to the activity's onActivityResult with this request code. */
    public void start(int requestCode) {
        activity.startActivityForResult(EasyPhotosActivity.intent(activity, camera, showCamera, authority), requestCode);
    }

    public void start(SelectCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "EasyPhotos").commitNowAllowingStateLoss();
        fragment.startActivityForResult(EasyPhotosActivity.intent(activity, camera, showCamera, authority), 1);
    }

    /** Headless fragment that receives the picker's result for a SelectCallback. */
    public static final class ResultFragment extends Fragment {
        SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            SelectCallback answerTo = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answerTo == null) {
                return;
            }
            ArrayList<Photo> photos = data == null ? null : data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (resultCode == Activity.RESULT_OK && photos != null) {
                answerTo.onResult(photos, false);
            } else {
                answerTo.onCancel();
            }
        }
    }
}
