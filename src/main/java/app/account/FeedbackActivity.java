/*
 * Collects a feedback text, a choice between two feedback types and an optional picture, then
 * submits them through SZRequestManager.SZFeedback. On create it requests an upload token and
 * stores it in the shared TimeTempUtils.updateToken field. Picking a photo uploads it with
 * UploadManager using that token. On a successful upload, imgurl becomes SZRequestManager.imgurl
 * followed by the returned key. Submitting sends whatever imgurl holds at that moment, then closes
 * the activity without waiting for the server's reply.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.gzuliyujiang.imagepicker.ActivityBuilder;
import com.github.gzuliyujiang.imagepicker.CropImageView;
import com.github.gzuliyujiang.imagepicker.PickCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeCheckBox;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GlideEngine;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import app.util.TimeTempUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    ImageView tuichu,tupian;
    ShapeCheckBox toast_text7,toast_text8;
    Button Submitfeedback_btn;
    EditText please_enter_feedback;
    /**
     * Holds the literal text "null" until an upload succeeds; that text is what SZFeedback
     * receives when no picture has been uploaded.
     */
    String imgurl="null";
    /**
     * Crop settings and result handling for an image picker: on permission denial it toasts the
     * message, and on a crop it toasts the image URI.
     */
    private final PickCallback cropCallback = new PickCallback() {
        @Override
        public void onPermissionDenied(String[] permissions, String message) {
            Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void cropConfig(ActivityBuilder builder) {
            // Produces a fixed 1:1 crop drawn as an oval, with a requested output of 400 by 400
            // pixels.
            builder.setMultiTouchEnabled(true)
                    .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setRequestedSize(400, 400)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1);
        }

        @Override
        public void onCropImage(Uri imageUri) {
            Toast.makeText(FeedbackActivity.this, String.valueOf(imageUri), Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initview();
        initclivk();
        //获取上传凭证
        SZRequestManager.requestGetUploadToken("", "", "", parameters -> {
            try {
                // If the reply is not JSON with a "token" string, the exception is printed and the
                // previous token stays in place.
                TimeTempUtils.updateToken = new JSONObject(parameters).getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(com.hjq.base.R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();
    }

    private void initclivk() {
        Submitfeedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero length is rejected; the text is not trimmed, so feedback made only of
                // spaces passes.
                if (please_enter_feedback.getText().length()==0){
                    Toasty.warning(FeedbackActivity.this,R.string.d73,Toasty.LENGTH_SHORT,true).show();
                }else {
                    // The success toast appears before the request is sent. The reply callback
                    // below is empty, and the activity finishes straight after the call.
                    Toasty.success(FeedbackActivity.this,R.string.star_step_ok,Toasty.LENGTH_SHORT,true).show();
                    // The type is "0" when toast_text7 is checked, and "1" otherwise, including
                    // when neither box is checked.
                    SZRequestManager.SZFeedback(toast_text7.isChecked()?"0":"1" ,please_enter_feedback.getText().toString(),imgurl, new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String parameters) {

                        }
                    });
                    finish();
                }
            }
        });
        toast_text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two listeners make the check boxes behave as a radio pair: each click
                // checks its own box and clears the other.
                toast_text7.setChecked(true);
                toast_text8.setChecked(false);
            }
        });
        toast_text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast_text8.setChecked(true);
                toast_text7.setChecked(false);
            }
        });
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three permissions are requested together, and the album opens only when
                // every one is granted; a partial grant gets the same warning as a denial.
                XXPermissions.with(FeedbackActivity.this) .permission(Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                if (all) {
                                    EasyPhotos.createAlbum(FeedbackActivity.this, true, false, GlideEngine.getInstance())
                                            .setFileProviderAuthority("com.zallalin.watches.provider")
                                            .start(new SelectCallback() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                    // Only the first selected photo is used. It is both
                                                    // uploaded and shown in tupian, and the preview does
                                                    // not wait for the upload to finish.
                                                    if (photos.size()>0){
                                                        UploadAvatar(photos.get(0).uri);
                                                        tupian.setImageURI(photos.get(0).uri);
                                                    }

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                } else {
                                    Toasty.warning(FeedbackActivity.this,R.string.star_fail_1,Toasty.LENGTH_SHORT,true).show();
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                Toasty.warning(FeedbackActivity.this,R.string.star_fail_1,Toasty.LENGTH_SHORT,true).show();
                            }
                        });
            }
        });


    }

    private void initview() {
        tuichu =findViewById(R.id.tuichu);
        tupian =findViewById(R.id.tupian);
        toast_text7 = findViewById(R.id.toast_text7);
        toast_text8 = findViewById(R.id.toast_text8);
        Submitfeedback_btn = findViewById(R.id.Submitfeedback_btn);
        please_enter_feedback=findViewById(R.id.feedback_content_edit);

    }


    /**
     * Uploads the picture at uri with the stored token and a null key, so the stored name comes
     * from the "key" in the server's JSON response. The upload is asynchronous: imgurl changes
     * only inside complete, which may run after the user has already submitted.
     */
    private void UploadAvatar(Uri uri){
        try {
            Configuration config = new Configuration.Builder()
                    .connectTimeout(90)         // 链接超时
                    .useHttps(true)             // 是否使用 https 上传域名
                    .useConcurrentResumeUpload(true)    // 使用并发上传
                    .concurrentTaskCount(3)             // 并发上传线程数量为 3
                    .responseTimeout(90)        // 服务器响应超时
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            String TOKEN=TimeTempUtils.updateToken;
            Message message=new Message();
            uploadManager.put(uri,null,null, TOKEN,new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject responses) {
                    if (info.isOK()) {
                        message.what = 1201;
                        try {
                            // If the response has no "key", the JSONException is printed and
                            // imgurl keeps its previous value.
                            String image_url = responses.get("key").toString();
                            // No separator is inserted: a prefix P and a key K give the value PK.
                            imgurl=SZRequestManager.imgurl + image_url;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("qiniu", "Upload Success");
                    } else {
                        message.what = 1200;
                        Log.i("qiniu", "Upload Fail");
                    }
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + responses);
                    message.obj=responses;
                }
            }, null);
        }catch (Exception e){
            e.printStackTrace();
            Toasty.warning(this, R.string.star_server_error, Toasty.LENGTH_SHORT, true).show();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 200, with RESULT_OK and a non-null data URI, replaces the
        // preview image.
        if (requestCode == 200 && resultCode == RESULT_OK && data.getData()!=null ) {
            tupian.setImageURI(data.getData());
        }
    }
}
