/*
 * Shows the signed-in user's profile (avatar, nickname, gender, height, weight, birthday) from
 * local preferences and lets each item be changed through a dialog, the photo album or the
 * password screen. Every edit goes out through SZRequestManager.updateInfo, and its reply string
 * is wrapped in a Message for `handler`, which runs on the main thread: code 1 refreshes all
 * labels from the reply JSON and saves them back to preferences, and code 2 shows a warning. The
 * avatar takes a longer path: onCreate fetches an upload token into TimeTempUtils.updateToken, and
 * the album result (request 300) is shrunk and uploaded by UploadAvatar. Code 1201 then sends the
 * returned file key to updateInfo, and code 1202 stores the new URL and loads it. getBitmap
 * downloads images on a worker thread and hands them to wxHandler, which rounds and shows them.
 * UploadAvatar reads the token field as it stands at call time, so it relies on the token request
 * having finished first.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GlideEngine;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.popup.dialog.DateDialog;
import com.zallalin.watches.popup.dialog.InputDialog;
import com.zallalin.watches.popup.dialog.SelectDialog;
import com.zallalin.watches.strings.user_msg_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import app.util.TimeTempUtils;
import app.util.BitmapUtil;
import app.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料修改界面
 */
public class ProfileEditActivity extends AppCompatActivity {
    //头像
    RelativeLayout touxiang_item1;
    //昵称
    RelativeLayout name_item2;
    //性别
    RelativeLayout sex_item2;
    //身高
    RelativeLayout sg_item4;
    //体重
    RelativeLayout tz_item5;
    //生日
    RelativeLayout sr_item6;
    //密码
    RelativeLayout ma_item7;

    /**
     * Value labels beside each row. The name, height and weight labels also prefill their edit
     * dialogs, and every successful update reply handled under code 1 rewrites all of them.
     */
    TextView about_name;
    TextView about_sex;
    TextView about_hegiht;
    TextView about_wegiht;
    TextView about_bir;
    /**
     * Avatar view, found by an id from the com.hjq.base resources. It shows either the bundled
     * default picture or, after a download, the rounded bitmap set by wxHandler.
     */
    ImageView header_title;
    /**
     * Back button; initview makes it close the screen.
     */
    ImageView finsh;
    /**
     * Uri of the first photo picked in the album. It is kept so that it can be uploaded as is when
     * no scaled copy could be made.
     */
    Uri img;
    /**
     * Replaced with the full picked list each time the album returns with RESULT_OK.
     */
    List<Photo> mSelected = new ArrayList<>();
    /**
     * Profile object loaded from preferences in initmsg. When none is stored it stays null; update
     * replies then still refresh the labels, but nothing is written back to this object.
     */
    user_msg_st user_msg_st;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before initclick, initmsg and inithand, because all three dereference
        // the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //初始化界面元素
        initview();
        //控件点击处理
        initclick();
        //数据处理
        initmsg();
        //图片加载处理
        inithand();
        //获取上传凭证
        SZRequestManager.requestGetUploadToken("", "", "", parameters -> {
            // The reply is parsed as JSON and its "token" field is kept in the static
            // TimeTempUtils.updateToken for UploadAvatar. A reply that is not JSON, or that lacks
            // the field, is only logged, and the earlier value stays in place.
            try {
                TimeTempUtils.updateToken = new JSONObject(parameters).getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is the one attached, so every resource and string lookup on this
        // screen goes through what MyContextWrapper.wrap returns.
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    /**
     * 图片加载处理
     */
    private void inithand() {
        // A stored value of "0" means no custom avatar, so the bundled pers_tx picture is decoded
        // and shown. Any other value is treated as an image URL and fetched in the background by
        // getBitmap.
        String head = PrefsHelper.gethead(this);
        if (head.equals("0")){
            header_title.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.pers_tx));
        }else {
            getBitmap(head);
        }
    }

    /**
     * 数据恢复处理
     */
    private void initmsg() {
        // The nickname comes from its own preference entry, separate from the stored profile
        // object read next.
        String name = PrefsHelper.getusername(this);
        about_name.setText(name);
        user_msg_st = PrefsHelper.getuserclass(ProfileEditActivity.this);
        if (user_msg_st != null){
            Log.i("TAG", "initmsg: ");
            // Gender codes "0", "1" and "2" select the matching string resource. Any other code
            // leaves the label at its layout default.
            switch (user_msg_st.getGender()){
                case "0":
                    about_sex.setText(R.string.star_s_null);
                break;
                case "1":
                    about_sex.setText(R.string.sex1);
                    break;
                case "2":
                    about_sex.setText(R.string.sex2);
                    break;
            }
            about_hegiht.setText(user_msg_st.getHeight());
            about_wegiht.setText(user_msg_st.getWeight());
            // The stored birthday is reformatted by TimeTempUtils.timeinit with the "yyyy-MM-dd"
            // pattern before display.
            about_bir.setText(TimeTempUtils.timeinit(user_msg_st.getBirthday(),"yyyy-MM-dd"));
        }
    }

    /**
     * 相册回调
     * @param requestCode
     * 请求码
     * @param resultCode
     * 结果码
     * @param data
     * data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 300 matches the one passed to EasyPhotos start() in the avatar click
        // handler. Any other result is ignored here.
        if (requestCode == 300){
            if (resultCode==RESULT_OK){
                data.getData();
                //获取返回的photolist
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");

                // Only the first picked photo is used, even if the list holds more.
                if (photos != null && photos.size()>0){
                    img = photos.get(0).uri;

                    Uri url = null;
                    if (img != null) {
                        try {
                            //解析得到bitmap格式的图片
                            Bitmap img_compress;
                            // The whole picture is decoded at full resolution from the content
                            // resolver. Try-with-resources closes the stream even if decoding
                            // fails.
                            try (InputStream in = getContentResolver().openInputStream(img)) {
                                img_compress = BitmapFactory.decodeStream(in);
                            }
                            File file = new File(img.getPath());
                            // The byte size comes from the album entity, not from the decoded
                            // bitmap. The threshold below is 5 × 1024 × 1024 = 5,242,880 bytes.
                            long fileSize = photos.get(0).size;
                            Log.i("TAG", "onActivityResult: "+fileSize);
                            //判断文件大小
                            if (fileSize > 1024 * 1024 * 5){
                                //设置目标宽高并进行压缩
                                int max_width = img_compress.getWidth()/10;
                                // Above the threshold each side is cut to a tenth, so a 4000×3000
                                // photo becomes 400×300 (1/100 of the pixels). Integer division
                                // gives 0 for a side shorter than 10 px, and createScaledBitmap
                                // then throws into the catch.
                                int max_height = img_compress.getHeight()/10;
                                img_compress=Bitmap.createScaledBitmap(img_compress,max_width,max_height,true);
                                // insertImage writes the scaled bitmap to the media store, titled
                                // with the current milliseconds, and returns the new content Uri
                                // as a string. That Uri, not the original, becomes the upload
                                // source.
                                url = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), img_compress, System.currentTimeMillis() + "", null));
                            }else {
                                //设置目标宽高并进行压缩
                                int max_width = img_compress.getWidth()/4;
                                // At or below 5 MiB each side is cut to a quarter: 4000×3000
                                // becomes 1000×750.
                                int max_height = img_compress.getHeight()/4;
                                img_compress=Bitmap.createScaledBitmap(img_compress,max_width,max_height,true);
                                url = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), img_compress, System.currentTimeMillis() + "", null));
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            // The catch also takes OutOfMemoryError, since decoding a full-size
                            // photo can exhaust the heap. In every failing case url stays null.
                            Log.i("TAG", "onActivityResult: "+e.toString());
                            e.printStackTrace();
                        }
                    }
                    // If no scaled copy was stored, the original picked Uri is uploaded instead.
                    if (url != null){
                        UploadAvatar(url);
                    }else {
                        UploadAvatar(img);
                    }

                }


                // The whole picked list replaces the previous selection.
                mSelected.clear();
                mSelected.addAll(photos);
            }
        }
    }

    /**
     * 图片上传七牛云服务器
     * @param imageUri
     * 图片uri信息
     */
    private void UploadAvatar(Uri imageUri) {
        // Each call builds a new UploadManager with 90-second connect and response timeouts,
        // HTTPS, and concurrent resumable upload over three tasks. Configuration errors and
        // exceptions thrown by put() are shown in a warning toast with the exception text.
        try {
            //配置七牛云配置
            Configuration config = new Configuration.Builder()
                    // 连接超时
                    .connectTimeout(90)
                    // 是否使用https上传域名
                    .useHttps(true)
                    // 是否使用并发分片上传
                    .useConcurrentResumeUpload(true)
                    // 并发上传线程数量
                    .concurrentTaskCount(3)
                    // 响应超时
                    .responseTimeout(90)
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            //获取上传凭证
            String token = TimeTempUtils.updateToken;
            // The message is created up front and filled in inside the completion callback, which
            // then sends it to `handler`.
            Message message = new Message();
            // The key argument is null, so the stored file name is not chosen here; it is read
            // from the "key" field of the response under code 1201.
            uploadManager.put(imageUri,null, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // A successful response becomes code 1201 and a failed one becomes 1200. The
                    // response JSON is attached either way, but only 1201 reads it.
                    if (responseInfo.isOK()) {
                        message.what = 1201;
                        Log.i("qiniu", "Upload Success");
                    } else {
                        message.what = 1200;
                        Log.i("qiniu", "Upload Fail");
                    }
                    Log.i("qiniu", s + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
                    message.obj=jsonObject;
                    handler.sendMessage(message);
                }
            }, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toasty.warning(this, ex.toString(), Toast.LENGTH_LONG, true).show();
        }
    }


    /**
     * Created during construction on the main thread, so it binds to the main looper. Every case
     * below therefore runs on the UI thread, where the labels can be touched. Codes: 1200 upload
     * failed, 1201 upload succeeded, 1 field update reply, 1202 avatar update reply, 2 update
     * rejected.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1200:
                    Toasty.warning(ProfileEditActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                //七牛云上传文件成功，进行下一步操作
                case 1201:
                    try {
                        // msg.obj holds the upload response JSONObject. It is turned back into
                        // text and reparsed, so a missing "key" throws JSONException, which is
                        // only logged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        //获取文件名
                        String iamge_url = jsonObject.get("key").toString();
                        Log.i("TAGkey", "handleMessage: "+iamge_url);
                        // The avatar URL is SZRequestManager.imgurl followed directly by the key,
                        // passed in updateInfo's third slot with every other field null.
                        SZRequestManager.updateInfo(null,null, SZRequestManager.imgurl+iamge_url,null,null,null,new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String parameters) {
                                //请求返回信息
                                Log.i("个人资料修改头像:", "getParameters: "+parameters);
                                //通过handler处理回复信息，不在请求回调中处理
                                Message message = new Message();
                                // A reply containing "740200" goes to what 2, the error toast, as
                                // for the field edits. Any other reply goes to 1202, which reads
                                // "avatar".
                                if (parameters.contains("740200")){

                                    message.what = 2;
                                }else {
                                    message.what = 1202;
                                }
                                message.obj = parameters;
                                handler.sendMessage(message);

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The reply must carry nick_name, height, weight, birthday and sex. Fields are
                // read in that order, so a missing "sex", for example, throws after the four
                // labels and the name preference are already updated, and skips the profile save
                // below.
                case 1:
                    try {
                        //获取对应的json格式字段数据
                        JSONObject object = new JSONObject(msg.obj.toString());
                        about_name.setText(object.get("nick_name").toString());
                        about_hegiht.setText(object.get("height").toString());
                        about_wegiht.setText(object.get("weight").toString());
                        about_bir.setText(TimeTempUtils.timeinit(object.get("birthday").toString(),"yyyy-MM-dd"));
                        // The name preference is taken from the label just set, so it holds
                        // exactly the server's nick_name.
                        PrefsHelper.setusername(ProfileEditActivity.this,about_name.getText().toString());
                        Log.i("TAG21123", "handleMessage123: "+object.get("birthday").toString());
                        // The same code-to-string mapping as initmsg, applied to the reply's sex
                        // value.
                        switch (object.get("sex").toString()){
                            case "0":
                                about_sex.setText(R.string.star_s_null);
                                break;
                            case "1":
                                about_sex.setText(R.string.sex1);
                                break;
                            case "2":
                                about_sex.setText(R.string.sex2);
                                break;
                        }
                        //判断本地是否存在用户信息
                        if (user_msg_st != null){
                            // The stored profile object is updated with the reply's values,
                            // including the raw birthday string, and written back so that initmsg
                            // shows them next time.
                            user_msg_st.setBirthday(object.get("birthday").toString());
                            user_msg_st.setHeight(object.get("height").toString());
                            user_msg_st.setWeight(object.get("weight").toString());
                            user_msg_st.setGender(object.get("sex").toString());
                            //保存到本地
                            PrefsHelper.setuserclass(ProfileEditActivity.this,user_msg_st);

                        }

                    } catch (JSONException e) {
                        Log.i("个人修改错误", "handleMessage: "+e);
                        e.printStackTrace();
                    }
                    break;
                case 1202:
                    try {
                        //获取对应的json格式字段数据
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // The reply's "avatar" field is the full image URL. It is shown now and
                        // saved as the head preference, which inithand then fetches instead of the
                        // default picture. The preference is saved even if the download later
                        // fails.
                        String avatar = object.getString("avatar");
                        //获取网络图片并加载
                        getBitmap(avatar);
                        PrefsHelper.sethead(ProfileEditActivity.this,avatar);
                        Log.i("ASDWQEYUTAG", "handleMessage: "+avatar);
                    } catch (JSONException e) {
                        Log.i("TAG错误", "handleMessage: "+e);
                        e.printStackTrace();
                    }
                    break;
                // Reached when a field update reply contains "740200"; nothing on screen or in
                // preferences changes.
                case 2:
                    //修改失败
                    Toasty.warning(ProfileEditActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
            }

                super.handleMessage(msg);
        }
    };

    /**
     * 获取网络图片并加载
     * @param url
     * 网络图片地址
     */
    private void getBitmap(String url) {
        // Each call starts its own thread, because a network request is not allowed on the main
        // thread. Connect and read timeouts are 5 seconds each.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    Bitmap bitmap;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    // Only HTTP 200 is decoded. Any other status, or an IOException, leaves the
                    // avatar as it was, with nothing shown to the user.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        // decodeStream returns null for a body that is not an image, and that null
                        // is sent on as is.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        // The bitmap goes to wxHandler, so the ImageView is only touched on the
                        // main thread.
                        Message message = wxHandler.obtainMessage();
                        message.what = 0;
                        message.obj = bitmap;
                        wxHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // The connection is released in finally, so it is closed on success, on a
                        // non-200 status and on an error alike.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 图片裁切处理
     */
    private Handler wxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 is the only one sent, by getBitmap.
            if (msg.what == 0) {
                Bitmap bitmap = (Bitmap) msg.obj;
                try {
                    // BitmapUtil.toRoundBitmap crops the download before display. It sits inside
                    // the try, so a null or failed bitmap is only logged and the old avatar stays.
                    header_title.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                } catch (Exception e) {
                    Log.i("图片裁切错误", "handleMessage: "+e.toString());
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 控件点击处理
     */
    private void initclick() {
        //头像修改
        touxiang_item1.setOnClickListener(new View.OnClickListener() {
            // Camera, image-read and storage-write permissions are requested together. The album
            // opens only when all three are granted; a partial grant or a denial shows the same
            // warning toast.
            @Override
            public void onClick(View v) {
                // 申请多个权限
                XXPermissions.with(ProfileEditActivity.this)
                        .permission(Permission.CAMERA,
                                Permission.READ_MEDIA_IMAGES,
                                Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The provider authority is given to EasyPhotos for its camera
                                // option. start(300) brings the result back to onActivityResult
                                // under that request code.
                                if (all){
                                    //第三方相册
                                    EasyPhotos.createAlbum(ProfileEditActivity.this,
                                            true, false, GlideEngine.getInstance())
                                            .setFileProviderAuthority("com.zallalin.watches.provider")
                                            .start(300);
                                }else {
                                    Toasty.warning(ProfileEditActivity.this, R.string.star_fail_1, Toast.LENGTH_SHORT, true).show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Toasty.warning(ProfileEditActivity.this, R.string.star_fail_1, Toast.LENGTH_SHORT, true).show();
                            }
                        });

            }
        });

        //用户名修改
        name_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the current nickname. The confirmed text is sent
                // without any check.
                new InputDialog.Builder(ProfileEditActivity.this)
                        .setTitle(R.string.star_tips_text)
                        .setHint(R.string.a61)
                        // 默认内容
                        .setContent(about_name.getText())
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setListener(new InputDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // updateInfo's six value slots, as used across this class, are
                                // nickname, gender, avatar URL, height, weight and birthday; null
                                // marks a field left unchanged.
                                SZRequestManager.updateInfo(content,null, null,null,null,null,new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(String parameters) {
                                        //请求返回信息
                                        Log.i("个人资料修改姓名:", "getParameters: "+parameters);
                                        //通过handler处理回复信息，不在请求回调中处理
                                        Message message = new Message();
                                        // A reply without "740200" is treated as success (code 1)
                                        // and updates every label from the reply. A reply with it
                                        // gets code 2 and only shows the warning.
                                        if (!parameters.contains("740200")){

                                            message.what = 1;
                                        }else {
                                            message.what = 2;
                                        }
                                        message.obj = parameters;
                                        handler.sendMessage(message);

                                    }
                                });

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();

            }
        });

        //性别
        sex_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two options, with index 0 preselected, in single-select mode.
                new SelectDialog.Builder(ProfileEditActivity.this)
                        .setTitle("请选择你的性别")
                        .setList("男","女")
                        // 设置单选模式
                        .setSingleSelect()
                        // 设置默认选中
                        .setSelect(0)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                //返回结果：0，男 ,1 女
                                Log.i("TAG性别", "onSelected: "+data.toString());
                                // The selection map is checked through its text form: {0=男}
                                // contains "0" and sends gender "1", while {1=女} does not and
                                // sends "2".
                                SZRequestManager.updateInfo(null,data.toString().contains("0")?"1":"2", null,null,null,null,new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(String parameters) {
                                        //请求返回信息
                                        Log.i("个人资料修改性别:", "getParameters: "+parameters);
                                        //通过handler处理回复信息，不在请求回调中处理
                                        Message message = new Message();
                                        if (!parameters.contains("740200")){

                                            message.what = 1;
                                        }else {
                                            message.what = 2;
                                        }
                                        message.obj = parameters;
                                        handler.sendMessage(message);

                                    }
                                });

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();

            }
        });

        //身高
        sg_item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the current height.
                new InputDialog.Builder(ProfileEditActivity.this)
                        .setTitle(R.string.star_tips_text)
                        .setHint(R.string.a61)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        // 默认内容
                        .setContent(about_hegiht.getText())
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                //正则表达式判断输入格式是否正确
                                String inputChar = content;
                                // matches() must cover the whole input, which can be "0", a number
                                // from 1 to 9999 with no leading zero, or the empty string. "175"
                                // passes; "0175" and "175.5" fail; an empty input passes and is
                                // sent as empty.
                                Pattern p = Pattern.compile("(0{1}|[1-9]\\d{0,3}|.{0})$");
                                Matcher m = p.matcher(inputChar);
                                if (m.matches()){
                                    SZRequestManager.updateInfo(null,null, null,content,null,null,new HttpRequest.onHttpRecurrence() {
                                        @Override
                                        public void getParameters(String parameters) {
                                            //请求返回信息
                                            Log.i("个人资料修改身高:", "getParameters: "+parameters);
                                            //通过handler处理回复信息，不在请求回调中处理
                                            Message message = new Message();
                                            if (!parameters.contains("740200")){

                                                message.what = 1;
                                            }else {
                                                message.what = 2;
                                            }
                                            message.obj = parameters;
                                            handler.sendMessage(message);

                                        }
                                    });
                                }else {
                                    // An input that fails the pattern shows a warning, and no
                                    // request is made.
                                    Toasty.warning(ProfileEditActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();

                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();

            }
        });

        //体重
        tz_item5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputDialog.Builder(ProfileEditActivity.this)
                        .setTitle(R.string.star_tips_text)
                        .setHint(R.string.a61)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        // 默认内容
                        .setContent(about_wegiht.getText())
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                //正则表达式检测输入格式是否正确
                                String inputChar=content;
                                // The unescaped dot matches any single character. So "65.5"
                                // passes, "65" passes with the dot taking the 5, and "0.5" passes
                                // through the second branch. Any accepted value has at least two
                                // characters.
                                Pattern p = Pattern.compile("[1-9]\\d*.\\d*|0.\\d*[1-9]\\d*");
                                Matcher m = p.matcher(inputChar);
                                System.out.println(m.matches());
                                if (m.matches()){
                                    SZRequestManager.updateInfo(null,null, null,null,content,null,new HttpRequest.onHttpRecurrence() {
                                        @Override
                                        public void getParameters(String parameters) {
                                            //请求返回信息
                                            Log.i("个人资料修改体重:", "getParameters: "+parameters);
                                            //通过handler处理回复信息，不在请求回调中处理
                                            Message message = new Message();
                                            if (!parameters.contains("740200")){

                                                message.what = 1;
                                            }else {
                                                message.what = 2;
                                            }
                                            message.obj = parameters;
                                            handler.sendMessage(message);

                                        }
                                    });
                                }else {
                                    Toasty.warning(ProfileEditActivity.this,R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();

            }
        });

        //生日
        sr_item6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(ProfileEditActivity.this)
                        .setTitle(getString(R.string.star_date_title))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Calendar.getInstance starts from the current time. Only year,
                                // month and date are replaced, and the formatter below keeps just
                                // those.
                                Calendar instance = Calendar.getInstance();
                                instance.set(Calendar.YEAR, year);
                                // The dialog's month is 1-based, while Calendar.MONTH is 0-based.
                                // For example, 1990/5/20 sets MONTH to 4 and is formatted as
                                // "1990-05-20".
                                instance.set(Calendar.MONTH, month - 1);
                                instance.set(Calendar.DATE, day);
                                //进行网络请求
                                SZRequestManager.updateInfo(null,null, null,null,null,new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime()),new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(String parameters) {
                                        //请求返回信息
                                        Log.i("个人资料修改生日:", "getParameters: "+parameters);
                                        //通过handler处理回复信息，不在请求回调中处理
                                        Message message = new Message();
                                        if (!parameters.contains("740200")){

                                            message.what = 1;
                                        }else {
                                            message.what = 2;
                                        }
                                        message.obj = parameters;
                                        handler.sendMessage(message);

                                    }
                                });
                                // Logs the same formatted date string that was just sent.
                                Log.i("yyyy年MM月dd日", "onSelected: "+new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime()));

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();

            }
        });

        //密码
        ma_item7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password change is handled by UpdateOldPasswordActivity; this screen only
                // opens it.
                Intent intent=new Intent(ProfileEditActivity.this, UpdateOldPasswordActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The status bar is set up (theme colour, dark font, auto dark mode at the 0.2 threshold)
     * before any view is looked up.
     */
    private void initview() {
        //修改状态栏为全局占用状态
        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarDarkFont(true)
                .statusBarColor(R.color.colortheme)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        touxiang_item1 = findViewById(R.id.touxiang_item1);
        name_item2 = findViewById(R.id.name_item2);
        sex_item2 = findViewById(R.id.sex_item2);
        sg_item4 = findViewById(R.id.sg_item4);
        tz_item5 = findViewById(R.id.tz_item5);
        sr_item6 = findViewById(R.id.sr_item6);
        ma_item7 = findViewById(R.id.ma_item7);
        about_name = findViewById(R.id.about_name);
        about_sex = findViewById(R.id.about_sex);
        about_hegiht = findViewById(R.id.about_hegiht);
        about_wegiht = findViewById(R.id.about_wegiht);
        about_bir = findViewById(R.id.about_bir);
        header_title = findViewById(com.hjq.base.R.id.header_title);
        finsh = findViewById(R.id.finsh);
        finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The password row is only made visible when getismail returns true. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (PrefsHelper.getismail(this)){
            ma_item7.setVisibility(View.VISIBLE);
        }

    }
}
