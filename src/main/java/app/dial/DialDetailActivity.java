/*
 * Shows one watch dial passed in through intent extras and lets the user make it the current dial
 * or delete it from the connected watch. initView fills the name, price, description and image,
 * and when a dial path is present enables both buttons before initDial lists the watch's files and
 * may turn them off again. Button clicks go through onClick to setdial or delectdial, which check
 * for a connected device, show the shared wait dialog and close it when the watch answers.
 * onActivityResult chains a photo pick into a square crop and sends the cropped file to the watch
 * as a custom background.
 */
package app.dial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves as the click listener for both action buttons, while the exit image gets its own listener
 * that only finishes the activity.
 */
public class DialDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgs_hear, tuichu;
    TextView dial_price, dial_dis, dial_name, dial_1_btn, dial_2_btn;

    /**
     * Filled once from intent extras in initView; dialpath is also read later by the watch
     * callbacks, which match it against file names and pass it to set and delete.
     */
    String Dialname, Dialprice, Dialdescription, Dialimg, dialpath;

    /**
     * Holds the URI of the first picked photo, which becomes the crop source.
     */
    Uri img;
    /**
     * Every watch operation in this class goes through this instance, and each one first needs
     * getConnectedDevice() to be non-null.
     */
    WatchManager watchManager = WatchManager.getInstance();
    String TAG = "BQ";

    /**
     * Built lazily by showWaitDialong and then reused, so one dialog instance serves every
     * operation.
     */
    private BaseDialog mWaitDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialdetails);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void distWaitDialong() {
        // Relies on showWaitDialong having built the dialog; each call in this class comes after
        // one.
        mWaitDialog.dismiss();
    }

    private void showWaitDialong() {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            // Skips showing when the dialog is already visible, or when the activity is both
            // destroyed and finishing; both of those must hold for the second case.
            if (mWaitDialog.isShowing() || (isDestroyed() && isFinishing())
            ) {
                return;
            }
            mWaitDialog.show();
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }
    }

    private void initDial() { //表盘处理
        // With no connected device only an error toast appears and no file list is requested.
        if (watchManager.getConnectedDevice() == null) {
            Toasty.error(DialDetailActivity.this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                @Override
                public void onSuccess(ArrayList<FatFile> fatFiles) {
                    // as stays true only when no listed file name occurs in dialpath. For example,
                    // a path ending in "WATCH3" and a file named "WATCH3" sets it false, so the
                    // buttons stay enabled; with no match both are disabled.
                    Boolean as = true;
                    for (int i = 0; i < fatFiles.size(); i++) {
                        Log.i(TAG, "onSuccess: " + fatFiles.get(i).getName() + "|" + dialpath);
                        // A substring test, not equality, so any file name contained anywhere in
                        // the path counts as a match.
                        if (dialpath.contains(fatFiles.get(i).getName())) {
                            as = false;
                            break;
                        }
                    }
                    if (as) {
                        // initDial is only called after initView's identical length check, so
                        // these conditions hold whenever this code runs.
                        if (dialpath.length() > 1) {
                            dial_1_btn.setEnabled(false);
                        }
                        if (dialpath.length() > 1) {
                            dial_2_btn.setEnabled(false);
                        }
                    }
                }

                // On failure the buttons keep the enabled state that initView gave them.
                @Override
                public void onFailed(BaseError baseError) {
                }
            });
        }
    }

    private void initView() {
        imgs_hear = findViewById(R.id.imgs_hear);
        tuichu = findViewById(R.id.tuichu);
        dial_price = findViewById(R.id.dial_price);
        dial_dis = findViewById(R.id.dial_dis);
        dial_name = findViewById(R.id.dial_name);
        dial_1_btn = findViewById(R.id.dial_1_btn);
        dial_2_btn = findViewById(R.id.dial_2_btn);
        dial_1_btn.setOnClickListener(this);
        dial_2_btn.setOnClickListener(this);
        zhuangtai.zhuangtailan(this);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each extra is null-checked before use except dialpath, which is read directly by the
        // length check below.
        Intent intent = getIntent();
        Dialname = intent.getStringExtra("dialname");
        Dialprice = intent.getStringExtra("dialprice");
        Dialdescription = intent.getStringExtra("description");
        Dialimg = intent.getStringExtra("dialimg");
        dialpath = intent.getStringExtra("dialpath");
        if (Dialname != null) {
            dial_name.setText(Dialname);
        }
        if (Dialprice != null) {
            // The price is trimmed first, so " 0 " also shows the d16 string instead of the
            // number.
            if (Dialprice.trim().equals("0")) {
                dial_price.setText(R.string.d16);
            } else {
                dial_price.setText(Dialprice);
            }
        }
        if (Dialdescription != null) {
            dial_dis.setText(Dialdescription);
        }

        if (Dialimg != null) {
            // Glide loads the image URL asynchronously into the header view.
            Glide.with(this).load(Dialimg).into(imgs_hear);
        }
        // A path longer than one character enables both buttons, and then initDial may disable
        // them after checking the watch; a shorter path leaves the buttons in their layout state.
        if (dialpath.length() > 1) {
            dial_1_btn.setEnabled(true);
            dial_2_btn.setEnabled(true);
            initDial();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons act on the dialpath taken from the intent.
        switch (v.getId()) {
            case R.id.dial_1_btn:
                setdial(dialpath);
                break;
            case R.id.dial_2_btn:
                delectdial(dialpath);
                break;

        }
    }

    private void setdial(String path) {

        if (watchManager.getConnectedDevice() == null) {
            Toasty.error(this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            showWaitDialong();
            // Both callbacks dismiss the wait dialog first and then show a tip dialog, with the
            // finish icon on success and the error icon on failure.
            watchManager.setCurrentWatchInfo(path, new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                    distWaitDialong();
                    new TipsDialog.Builder(DialDetailActivity.this)
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage(getString(R.string.d23))
                            .show();
                    Log.d(TAG, "表盘>>>>>>>设置表盘" + path + "成功: " + fatFile.toString());
                }

                @Override
                public void onFailed(BaseError baseError) {
                    distWaitDialong();
                    new TipsDialog.Builder(DialDetailActivity.this)
                            .setIcon(R.drawable.tips_error_ic)
                            .setMessage(getString(R.string.d21))
                            .show();
                    Log.d(TAG, "表盘>>>>>>>设置表盘" + path + "失败onFailed: " + baseError.toString());
                }
            });
        }
    }

    private void delectdial(String path) {
        if (watchManager.getConnectedDevice() == null) {
            Toasty.error(this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            showWaitDialong();
            watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                @Override
                public void onSuccess(ArrayList<FatFile> fatFiles) {
                    // Counts files whose path contains "watch" or "WATCH"; mixed case such as
                    // "Watch" is not counted.
                    int ka = 0;
                    for (int i = 0; i < fatFiles.size(); i++) {
                        if (fatFiles.get(i).getPath().contains("watch") || fatFiles.get(i).getPath().contains("WATCH")) {
                            ka = ka + 1;
                        }
                    }
                    // Deletion runs only when more than two such files exist. With 3 the file at
                    // path is deleted; with 2 the dialog closes, the d25 error toast shows and
                    // nothing is removed.
                    if (ka > 2) {
                        watchManager.deleteWatchFile(path, new OnFatFileProgressListener() {
                            @Override
                            public void onStart(String filePath) {
                            }

                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onStop(int code) {
                                distWaitDialong();
                                dial_1_btn.setEnabled(false);
                                dial_2_btn.setEnabled(false);
                                if (code == 0) {
                                    if (dialpath.length() > 1) {
                                        dial_1_btn.setEnabled(false);
                                    }
                                    if (dialpath.length() > 1) {
                                        dial_2_btn.setEnabled(false);
                                    }
                                    new TipsDialog.Builder(DialDetailActivity.this)
                                            .setIcon(R.drawable.tips_finish_ic)
                                            .setMessage(getString(R.string.d24))
                                            .show();
                                } else {
                                    new TipsDialog.Builder(DialDetailActivity.this)
                                            .setIcon(R.drawable.tips_error_ic)
                                            .setMessage(getString(R.string.d21))
                                            .show();
                                }
                            }
                        });

                    } else {


                        distWaitDialong();
                        Toasty.error(DialDetailActivity.this, getString(R.string.d25), Toast.LENGTH_SHORT, true).show();


                    }

                }

                @Override
                public void onFailed(BaseError baseError) {
                    distWaitDialong();
                }
            });

        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 carries the photo picker result, and only the first returned photo is
        // cropped.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                // Both sizes come from the same getweight() call, so the crop ratio is 1:1 and the
                // output is capped at that square. For example, 240 gives a crop of at most 240 by
                // 240.
                int getwegit = SZRequestManager.getweight();
                int getwegit_height = SZRequestManager.getweight();
                img = resultPhotos.get(0).uri;
                // The crop reads from the first picked photo's URI and writes its result to a
                // file in the cache directory.
                UCrop of = UCrop.of(img, Uri.fromFile(new File(getCacheDir(), "dial_bg_crop.jpg")));
                of.withAspectRatio(getwegit, getwegit_height);
                of.withMaxResultSize(getwegit, getwegit_height);
                UCrop.Options options = new UCrop.Options();
                // Hides the crop screen's bottom controls, since the aspect ratio is already fixed
                // above.
                options.setHideBottomControls(true);
                of.withOptions(options);
                of.start(DialDetailActivity.this);
            }
        }

        // The crop output is a file URI, turned into a File through java.net.URI to get its path.
        // A malformed URI leaves file null, and requireNonNull then throws.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            File file = null;
            try {
                file = new File(new URI(resultUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            final String path = Objects.requireNonNull(file).getPath();

            // The preview is updated before the watch call, so it stays even if the background
            // upload fails.
            displayImage(path);
            watchManager.enableCustomWatchBg(path, new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                    Toasty.success(DialDetailActivity.this, R.string.star_register_titleok, Toast.LENGTH_SHORT, true).show();
                }

                @Override
                public void onFailed(BaseError baseError) {
                    Toasty.error(DialDetailActivity.this, R.string.d21, Toast.LENGTH_SHORT, true).show();
                }
            });
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.e(TAG, "crop failed", UCrop.getError(data));
            Toasty.error(DialDetailActivity.this, R.string.d21, Toast.LENGTH_SHORT, true).show();
        }
    }

    private void displayImage(final String path) {
        // decodeFile returns null for an unreadable file, and setImageBitmap(null) then clears the
        // header image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imgs_hear.setImageBitmap(bitmap);
    }
}
