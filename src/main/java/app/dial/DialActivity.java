/*
 * Shows one watch face from a server catalogue and drives its purchase, download, install,
 * activation, deletion, hiding and photo-background customisation on a connected watch. Details
 * arrive as intent extras in initView, or, when isselect is set, from a server lookup. That
 * lookup's reply is parsed in the handler and matched against the files already on the watch.
 * scandata then turns the shared fields (status, dialpath, Dialprice and the rest) into labels and
 * button visibility, and most watch actions re-run scandata, initstatus or isDeviceFunction
 * afterwards. Network and worker-thread results reach the UI through the handler as numbered
 * message codes. A custom background is picked or shot, cropped to the watch screen with UCrop,
 * converted with BmpConvert, written to the watch and enabled as that face's background.
 */
package app.dial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.imagepicker.ActivityBuilder;
import com.github.gzuliyujiang.imagepicker.CropImageView;
import com.github.gzuliyujiang.imagepicker.ImagePicker;
import com.github.gzuliyujiang.imagepicker.PickCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;
import com.jieli.jl_rcsp.tool.DeviceStatusManager;
import com.zallalin.watches.Adapters.DemoAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.conclass.Ordermanagement;
import com.zallalin.watches.conclass.Watch_device;
import com.zallalin.watches.popup.dialog.MenuDialog;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.popup.dialog.TipsDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.wang.avi.AVLoadingIndicatorView;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.lansanex.szblesdk.Tool.WriteQueue;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.download.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so initView registers this one instance on all six
 * action buttons and onClick dispatches on the view id.
 */
public class DialActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imgs_hear,tuichu;
    TextView dial_price,
            dial_dis,
            dial_name,
    dial_1_btn,
    dial_2_btn,

    dial_DIY_btn,
            dial_3_btn,
    dial_0_btn,
    dial_size,
            dial_yname,
            watch_size,
            dial_4_btn;
    /**
     * Shared singleton through which every watch operation here goes; most callers first check
     * getConnectedDevice() for null and stop with a toast when no watch is connected.
     */
    WatchManager watchManager = WatchManager.getInstance();
    /**
     * Intent-driven state. A status of "1" relabels dial_0_btn, and a null dialpath means the face
     * is not on the watch. A null dialdiy or dialhide, or a non-null Fromdev, hides buttons in
     * scandata.
     */
    String Dialimg,Fromdev,status,File_url,dialhide,dialdiy,isselect;
    /**
     * dialpath is the face's path on the watch, set from the intent, from the installed-file match
     * or by setdial. BGPdialpath is the background file name that scandata derives from it.
     */
    String Dialname,Dialprice,Dialdescription,sku_name,sku_name_ch,dialpath,dialid,BGPdialpath;
    /**
     * BGPpath holds the background path the watch reported in initstatus, and it is the file that
     * dial_3_btn deletes.
     */
    String TAG = "BQ",BGPpath;
    /**
     * Built lazily by showWaitDialong; distWaitDialong dismisses this field directly, so each flow
     * that dismisses it expects showWaitDialong to have built it first.
     */
    private BaseDialog mWaitDialog;
    TextView dialog_dial;
    Dialog dialog;
    /**
     * Free space last reported by the watch through GetSize; it stays 0 until that asynchronous
     * callback arrives, and onClick only logs it.
     */
    Long Dial_Size = 0L;
    /**
     * Text form of the remote file size produced by getPrintSize, e.g. "4KB"; onClick strips "KB"
     * and multiplies the rest by 1000.
     */
    String stSize = "0" ;
    /**
     * Created without a Looper argument while the activity is being constructed on the main
     * thread, so it binds to the main Looper; worker threads and HTTP callbacks post here so that
     * view updates run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes used below: 0 remote size text, 1 after a hide request, 3 order reply,
            // 4 payment reply, 5 failure, 20 close screen, 21 detail-lookup reply.
            switch (msg.what) {
//                    获取数据
                case 0:
                    // Keeps the text for onClick's free-space arithmetic as well as showing it in
                    // the label.
                    stSize=msg.obj.toString();
                    dial_size.setText(msg.obj.toString());
                    break;
                case 1:
                    // Code 1 follows a hide request: the fields changed there are redrawn, a
                    // success toast is shown and the screen closes.
                    scandata();
                    Toasty.success(DialActivity.this,R.string.dial_sues,Toast.LENGTH_SHORT,true).show();
                    finish();
                    break;
                case 3:
                    try {
                        // Parses the createOrder reply; a reply that is not valid JSON lands in
                        // the catch, which only dismisses the wait dialog and logs.
                        JSONObject object = new JSONObject(msg.obj.toString());
                        Gson gson = new Gson();
                        // A reply containing this marker text only dismisses the wait dialog; any
                        // other reply goes on to payment for the first ordered item.
                        if (msg.obj.toString().contains("yudongjuan")){
                            distWaitDialong();
                        }else {
                            // Gson reads the "goods" array into a typed list through TypeToken;
                            // only its first entry is used, so one id is paid for even when
                            // several come back.
                            List<Ordermanagement.goods> goodsList = gson.fromJson(object.getString("goods"), new TypeToken<List<Ordermanagement.goods>>() {

                            }.getType());
                            if (goodsList != null && goodsList.size() > 0){
                                Ordermanagement.goods goodslist = goodsList.get(0);
                                List<String> id = new ArrayList<>();
                                id.add(goodslist.getId());
                                // Pays with "0" as the pay argument; the reply returns to this
                                // handler as code 4 or 5.
                                getmusiclist(id,"0");
                            }
                            distWaitDialong();
                        }
                    }catch (JSONException e){
                        distWaitDialong();
                        e.printStackTrace();
                        Log.i("表盘购买发送错误", "handleMessage: "+e.toString());
                    }
                    break;
                case 4:
                    if (!msg.obj.toString().contains("OK")){

                    }else {

                    }
                    break;
                case 5:
                    // Shared failure path for download, order and payment errors: dismiss the wait
                    // dialog and show the generic error text.
                    distWaitDialong();
                    Toasty.error(DialActivity.this,getString(R.string.s2),Toast.LENGTH_SHORT,true).show();
                    break;
                case 20:
                    // initdial posts code 20 when the detail lookup reply contains 740200, and the
                    // screen then just closes.
                    finish();
                    break;
                case 21:
                    try {
                        // Detail lookup reply: fields from the first watch_device entry replace
                        // the intent values. An empty list or a missing key throws, and the catch
                        // only closes the wait dialog, so scandata is not reached.
                        JSONObject object = new JSONObject(msg.obj.toString());
                        List<Watch_device> list = new Gson().fromJson(object.getString("watch_device"), new TypeToken<List<Watch_device>>() {
                        }.getType());
                        Dialname=list.get(0).getName();
                        Dialprice=list.get(0).getPrice();
                        Dialdescription=list.get(0).getDescription();
                        Dialimg=list.get(0).getPreview();
                        File_url=list.get(0).getFile_url();
                        status=list.get(0).getStatus();
                        sku_name=list.get(0).getSku_name();
                        sku_name_ch=list.get(0).getSku_name_ch();
                        // Next, checks whether this file already exists on the watch; that step
                        // fills dialpath and status and then calls scandata.
                        initDevdialAll(File_url);

                    }catch (Exception e){
                        distWaitDialong();
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };
    /**
     * Set by DownloadDial. FileName is needed again after the transfer to build the path passed to
     * setdial, and installDial clears path and FileName on success.
     */
    String path,murl,FileName;
    /**
     * Path the watch reports when a background transfer in convertPhoto starts.
     */
    String filePath;

    /**
     * Path the watch reports in installDial's onStart when a face transfer begins.
     */
    String in;
    /**
     * initView must run first: it reads the intent extras, including the dialpath that initstatus
     * sends to the watch. isDeviceFunction then fills the watch storage label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_custom);
        initView();
        initstatus();
        isDeviceFunction();
    }
    /**
     * Passes the base context through MyContextWrapper.wrap before the activity attaches it, so
     * the activity resolves its resources from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
    //---------私有方法----------
    private Boolean isconnectBle(){
        // Returns false with a warning toast when no watch is connected; callers skip their watch
        // work on false.
        if (watchManager.getConnectedDevice()==null){
            Toasty.warning(this,R.string.star_dist_connect,Toast.LENGTH_SHORT,true).show();
            return false;
        }
        return true;
    }
    /**
     * Dismisses the shared wait dialog; network and watch callbacks call this to end the wait
     * shown before their request.
     */
    private void distWaitDialong(){
        mWaitDialog.dismiss();
    }
    /**
     * Builds the wait dialog once and reuses it afterwards, and only calls show when it is not
     * already showing. Exceptions raised while showing are logged instead of being thrown.
     */
    private void showWaitDialong(){
        try {
            if (mWaitDialog == null){
                mWaitDialog = new WaitDialog.Builder(DialActivity.this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()){
                // Returns early only when the activity is both destroyed and finishing; a
                // finishing activity that is not yet destroyed still shows the dialog.
                if(isDestroyed() && isFinishing()) {
                    return;
                }
                mWaitDialog.show();
            }
        }catch (Exception e){
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: "+e.toString());
            e.printStackTrace();
        }
    }
//-----------------------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------------------

    private void  initstatus(){
        // Runs only with a watch connected: it refreshes the free-space figure and asks the watch
        // which custom background belongs to dialpath.
        if (isconnectBle()){
            GetSize();
            watchManager.getCustomWatchBgInfo(dialpath,new OnWatchOpCallback<String>(){
                @Override
                public void onSuccess(String path) {
                    Log.i(TAG, "获取表盘自定i表盘: "+path);
                    // The callback signals "no background" with the literal text "null", not a
                    // Java null; in that case there is nothing for dial_3_btn to delete.
                    if (path.equals("null")){
                        dial_3_btn.setEnabled(false);
                    }else {
                        // Stored so the dial_3_btn handler knows which file to delete.
                        BGPpath=path;
                        dial_3_btn.setEnabled(true);
                    }
                }

                @Override
                public void onFailed(BaseError baseError) {

                }
            });
        }

    }
//----------------------------------------------------------------------------------------------------
    private void getDial(){
        // Lists the watch's files and enables as custom background each file whose name contains
        // "BGP" and dialpath with its slashes removed; e.g. dialpath "/WATCH3" matches a file
        // named "BGP_WATCH3".
        watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFileArrayList) {
                for (int i = 0; i <fatFileArrayList.size() ; i++) {

                    Log.i(TAG, "表盘>>>>>获取的表盘文件Name: "+fatFileArrayList.get(i).getName().toString()+"path"+fatFileArrayList.get(i).getPath());

                    // Every matching file triggers its own enableCustomWatchBg call; the results
                    // are only logged.
                    if(fatFileArrayList.get(i).getName().contains("BGP")&&fatFileArrayList.get(i).getName().contains(dialpath.replace("/", ""))){

                        Log.i(TAG, "表盘>>>>>选中表盘文件Name: "+fatFileArrayList.get(i).getName().toString()+"path"+fatFileArrayList.get(i).getPath());

                        watchManager.enableCustomWatchBg(fatFileArrayList.get(i).getPath(),new OnWatchOpCallback<FatFile>(){
                            @Override
                            public void onSuccess(FatFile fatFile) {
                                Log.i(TAG, "表盘>>>>>选中表盘文件Name: "+fatFile.getName());
                            }

                            @Override
                            public void onFailed(BaseError baseError) {
                                Log.i(TAG, "表盘>>>>>选中表盘文件Name: "+baseError);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(BaseError baseError) {

            }
        });
    }
//-----------------------------------------------------------------------------------------------------------------------
    private void initDial(){
        // Confirms that the face named by dialpath is really on the watch.
        if (watchManager.getConnectedDevice()==null){
            Toasty.error(this,getString(R.string.star_dist_connect),Toast.LENGTH_SHORT,true).show();
        }else {
            watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                @Override
                public void onSuccess(ArrayList<FatFile> fatFileArrayList) {
                    // cz stays true while no file name on the watch is a substring of dialpath;
                    // e.g. dialpath "/WATCH3" contains the name "WATCH3", so that file clears cz
                    // and stops the loop.
                    Boolean cz =true;
                    for (int i = 0; i < fatFileArrayList.size(); i++) {
                        Log.i(TAG, "onSuccess: "+fatFileArrayList.get(i).getName()+"|"+dialpath);
                        if (dialpath.contains(fatFileArrayList.get(i).getName())){
                            cz = false;
                            break;
                        }
                    }
                    // When the face is missing from the watch, the set and delete buttons are
                    // disabled but left visible, since scandata has already made them visible.
                    if (cz){
                        if(dialpath.length()>1){
                            dial_1_btn.setEnabled(false);
                        }
                        if(dialpath.length()>1) {
                            dial_2_btn.setEnabled(false);
                        }
                    }
                }

                @Override
                public void onFailed(BaseError baseError) {

                }
            });
        }

    }





    //--------------------------------------------------------------------------------------------------------------
    private void initView(){
        // Starts the free-space query before the views are bound; it only writes Dial_Size and
        // touches no view.
        GetSize();
        imgs_hear = findViewById(R.id.imgs_hear);
        tuichu = findViewById(R.id.tuichu);
        dial_price=findViewById(R.id.dial_price);
        dial_dis=findViewById(R.id.dial_dis);
        dial_name=findViewById(R.id.dial_name);
        dial_1_btn = findViewById(R.id.dial_1_btn);
        dial_2_btn = findViewById(R.id.dial_2_btn);
        dial_DIY_btn= findViewById(R.id.dial_DIY_btn);
        dial_3_btn= findViewById(R.id.dial_3_btn);
        dial_0_btn = findViewById(R.id.dial_0_btn);
        dial_size= findViewById(R.id.dial_size);
        dial_4_btn=findViewById(R.id.dial_4_btn);
        dial_yname = findViewById(R.id.dial_yname);
        watch_size = findViewById(R.id.watch_size);

        dial_0_btn.setOnClickListener(DialActivity.this);
        dial_1_btn.setOnClickListener(DialActivity.this);
        dial_2_btn.setOnClickListener(DialActivity.this);
        dial_DIY_btn.setOnClickListener(DialActivity.this);
        dial_3_btn.setOnClickListener(DialActivity.this);
        dial_4_btn.setOnClickListener(DialActivity.this);

        zhuangtai.zhuangtailan(this);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any extra may be absent. scandata null-checks most of them but calls equals on status,
        // so status must be present, either from the intent or from the detail lookup.
        Intent intent = getIntent();
        Dialname = intent.getStringExtra("dialname");
        sku_name_ch = intent.getStringExtra("sku_name_ch");
        sku_name = intent.getStringExtra("sku_name");

        Dialprice = intent.getStringExtra("dialprice");
        Dialdescription = intent.getStringExtra("description");
        Dialimg = intent.getStringExtra("dialimg");
        dialpath = intent.getStringExtra("dialpath");
        Fromdev = intent.getStringExtra("Fromdev");
        status = intent.getStringExtra("status");
        File_url = intent.getStringExtra("fileurl");
        dialdiy = intent.getStringExtra("dialdiy");
        dialhide = intent.getStringExtra("dialhide");
        isselect =  intent.getStringExtra("isselect");
        // dialid keys every server call on this screen: detail lookup, order, hide and the
        // download report.
        dialid = intent.getStringExtra("id");
        Log.i(TAG, "doInBackground: "+File_url);
        // The remote file size is read on a new thread because network access is not allowed on
        // the UI thread; only the connection headers are needed.
        if (File_url!=null){
            Log.i(TAG, "doInBackground: "+File_url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "doInBackground: "+File_url);
                        URLConnection conn = new URL(File_url).openConnection();
                        conn.connect();
                        // 文件大小，服务器未给出时为 -1
                        int file_size = conn.getContentLength();
                        // Only HTTP connections are disconnected explicitly; other URLConnection
                        // types are left as they are.
                        if (conn instanceof HttpURLConnection) {
                            ((HttpURLConnection) conn).disconnect();
                        }
                        Log.i("sasa", "file_size =" +file_size);
                        Log.i(TAG, "doInBackground: "+file_size);

                        Message message = new Message();
                        message.what=0;
                        // Formatted before posting so the handler only sets text; a length the
                        // server did not send (-1) becomes "-1B", and 5000 bytes becomes "4KB".
                        message.obj=getPrintSize(file_size);
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }
        // With isselect, the details come from the server (codes 21 or 20) and scandata runs
        // later; otherwise the intent values are drawn straight away.
        if (isselect!=null){
            showWaitDialong();
            initdial("");

        }else {
            scandata();

        }

    }

    /**
     * Looks up this dial by dialid, passing "0" and "30" as the remaining request arguments; the
     * data parameter is not sent. A reply containing 740200 becomes code 20, which closes the
     * screen, and any other reply becomes code 21 for parsing.
     */
    private void initdial(String data){
        SZRequestManager.getLineDialIDList(dialid, "0", "30", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String result) {
                Log.i("CH", "getParameters: "+result);
                Message message = new Message();
                if (!result.contains("740200")){
                    message.what = 21;
                }else {
                    message.what = 20;
                }
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Asks the watch for its free space from a new thread and stores the answer in Dial_Size.
     * Failures are dropped, so Dial_Size keeps its last value, which is 0 at first. Skipped only
     * when the activity is both destroyed and finishing.
     */
    private void  GetSize(){
        if(isDestroyed() && isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WatchManager.getInstance().getWatchSysLeftSize(new OnWatchOpCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            Dial_Size = aLong;
                        }

                        @Override
                        public void onFailed(BaseError baseError) {
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
//--------------------------------------------------------------------------------------------------------------
    private void scandata(){
        // Redraws the whole screen from the fields. It is called from several callbacks, so it
        // returns once the activity is both destroyed and finishing.
        if(isDestroyed() && isFinishing()) {
            return;
        }
        // status must be non-null here. "1" and any other value differ only in the label, and the
        // button is enabled either way.
        if (status.equals("1")){
            dial_0_btn.setText(getText(R.string.s23));
            dial_0_btn.setEnabled(true);
        }else {
            dial_0_btn.setText(getText(R.string.s19));
            dial_0_btn.setEnabled(true);
        }
        if (Dialname!=null){
            dial_name.setText(Dialname);
        }
        if (sku_name!=null){
            // Localised names: with a Chinese default locale sku_name_ch is used, otherwise
            // sku_name, each only when it is longer than one character, and the earlier name moves
            // to dial_yname. Both branches are reached only when sku_name is non-null.
            if (Locale.getDefault().toString().contains("zh")) {

                if (sku_name_ch != null && sku_name_ch.length() > 1) {
                    dial_yname.setText(Dialname);
                    Dialname = sku_name_ch;
                }

            }else {
                if (sku_name!=null&&sku_name.length()>1) {
                    dial_yname.setText(Dialname);
                    Dialname = sku_name;
                }
            }
        }
        // Sets the title again so that a swapped-in sku name replaces the one set above.
        if (Dialname!=null){
            dial_name.setText(Dialname);
        }
        // A price of "0", ignoring surrounding spaces, shows the d16 text instead of a number.
        if (Dialprice!=null){
            if (Dialprice.trim().equals("0")){
                dial_price.setText(R.string.d16);
            }else {
                dial_price.setText(Dialprice);
            }
        }
        if ("0".equals(Dialprice)){
            dial_price.setText(getText(R.string.d16));
        }
        if (Dialdescription!=null){
            dial_dis.setText(Dialdescription);
        }
        if (Dialimg!=null){
            // Glide loads the preview URL asynchronously into the header image, tied to this
            // activity's lifecycle.
            Glide.with(this).load(Dialimg).into(imgs_hear);
        }
        if (dialpath!=null){
            // Background file name derived from the face path: "/WATCH3" becomes "WATCH3", then
            // "3", so BGPdialpath is "BGP_W3". convertPhoto writes and enables a file under that
            // name.
            BGPdialpath="BGP_W"+dialpath.replace("/","").replace("WATCH","");
            // A path of one character or less leaves the buttons in their current enabled state
            // and skips the on-watch check in initDial.
            if(dialpath.length()>1){
                dial_1_btn.setEnabled(true);
            dial_2_btn.setEnabled(true);
            dial_DIY_btn.setEnabled(true);
                initDial();
            }


            // On Android 11 and later both the crop output and the converted file sit in the
            // app-specific external directory, which needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cameraSavePath = new File(getExternalFilesDir(null) + "/BGP_W.jpg");
                cameraSavePathout = new File(getExternalFilesDir(null) + "/"+BGPdialpath);
            }else {

                // Older versions use a folder named after the package in shared storage. The
                // "image" directory is created, and then cameraSavePath is pointed at a sibling
                // "image.jpg" file that receives the crop output.
                cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator +getPackageName()+File.separator+File.separator+"image");
                cameraSavePathout = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator +getPackageName()+File.separator+BGPdialpath);
                if(!cameraSavePath.exists())
                {
                    cameraSavePath.mkdirs();
                }
                cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator +getPackageName()+File.separator+"image"+".jpg");

            }

        }
        // When the face is not on the watch, only dial_0_btn (order and download) is shown. When
        // it is on the watch, the set, delete, DIY and background-delete buttons are shown and
        // dial_0_btn is hidden.
        if (dialpath==null){
            dial_DIY_btn.setVisibility(View.GONE);
            dial_1_btn.setVisibility(View.GONE);
            dial_2_btn.setVisibility(View.GONE);
            dial_3_btn.setVisibility(View.GONE);
            dial_0_btn.setVisibility(View.VISIBLE);
        }else {
            dial_DIY_btn.setVisibility(View.VISIBLE);
            dial_1_btn.setVisibility(View.VISIBLE);
            dial_3_btn.setVisibility(View.VISIBLE);
            dial_0_btn.setVisibility(View.GONE);
            dial_2_btn.setVisibility(View.VISIBLE);
        }
        if (dialdiy==null){
            dial_DIY_btn.setVisibility(View.GONE);
        }
        // The hide button stays only when dialhide was given. It is enabled only when dial_2_btn
        // is gone, meaning the face is not on the watch, which matches the check in its confirm
        // handler.
        if (dialhide==null){
            dial_4_btn.setVisibility(View.GONE);
            dial_4_btn.setEnabled(false);
        }else if (dial_2_btn.getVisibility()== View.GONE){
            dial_4_btn.setEnabled(true);
        }
        // Arriving with Fromdev hides the hide button whatever dialhide says.
        if (Fromdev!=null){
            dial_4_btn.setVisibility(View.GONE);
            dial_4_btn.setEnabled(false);
        }
    }
//--------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.dial_0_btn:
                // A dial whose status is not "1" is ordered first; Placeorder sends nothing for a
                // positive price.
                if (!status.equals("1")){
                    try {
                        List<String> ids = new ArrayList<String>();
                        ids.add(dialid);
                        Placeorder(ids,"0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Arithmetic on the remote size that is only logged: "4KB" gives 4000. A value
                // ending in "B" fails to parse and leaves 0.
                int l=0;
                try {
                    l = Integer.parseInt(stSize.replace("KB",""))*1000;
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.i(TAG, "onClick: "+Dial_Size);
                Log.i(TAG, "onClick: "+l);
                Log.i(TAG, "onClick: "+(Dial_Size-l));
                Log.i(TAG, "onClick: "+(Dial_Size-l<100000L));
                // The download starts in the same click, without waiting for the order reply. The
                // last URL segment becomes the file name, e.g. ".../a/watch5" gives "watch5".
                if (File_url==null)return;
                String[] split = File_url.split("/");
                DownloadDial(File_url,split[split.length-1]);
                break;
            case R.id.dial_1_btn:
                // Makes this face the active one on the watch.
                setdial(dialpath);
                break;
            case R.id.dial_2_btn:
                // Deletes the face from the watch; the deletion is refused when the watch holds
                // two or fewer faces.
                delectdial(dialpath);
                break;
            case R.id.dial_3_btn:
                // Deletes the custom background found by initstatus, showing progress in the
                // shared dialog. Afterwards initstatus queries the watch again, so dial_3_btn
                // reflects the new state.
                watchManager.deleteWatchFile(BGPpath, new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {
                        showDialogdiy(getString(R.string.star_status_install)," 0"+"%");
                    }

                    @Override
                    public void onProgress(float progress) {
                        showDialogdiy(getString(R.string.star_status_install)," "+progress+"%");
                    }

                    @Override
                    public void onStop(int result) {
                        initstatus();
                        distDialog();
                        if (result == 0){//0 操作成功

                            new TipsDialog.Builder(DialActivity.this)
                                    .setIcon(R.drawable.tips_finish_ic)
                                    .setMessage(getString(R.string.star_step_ok))
                                    .show();
                        }else {//操作失败
                            new TipsDialog.Builder(DialActivity.this)
                                    .setIcon(R.drawable.tips_error_ic)
                                    .setMessage(getString(R.string.star_error))
                                    .show();
                        }
                    }
                });

                break;
            case R.id.dial_4_btn:
                // Asks for confirmation before sending the hide request to the server; hiding is
                // allowed only while the face is not on the watch.
                new MessageDialog.Builder(DialActivity.this)
                .setMessage(R.string.dial_hide1)
                // 确定按钮文本
                .setConfirm(getString(R.string.star_ok_text1))
                .setCancel(getString(R.string.star_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (dialpath==null){
                                    SZRequestManager.HideMyDial(dialid, new HttpRequest.onHttpRecurrence() {
                                        @Override
                                        public void getParameters(String result) {

                                            // The reply is not inspected: the local state is
                                            // updated as if hiding succeeded, and code 1 redraws
                                            // the screen and closes it.
                                            status = "0";
                                            dialhide = null;
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = "";
                                            handler.sendMessage(message);
                                        }
                                    });

                        }else {

                            Toasty.warning(DialActivity.this,R.string.dial_hide2,Toast.LENGTH_SHORT,true).show();
                        }
                    }
                }).show();
                break;
            case R.id.dial_DIY_btn:
                // DIY flow: makes this face current, then offers camera or album. The wait dialog
                // covers the setCurrentWatchInfo call, and both outcomes dismiss it.
                showWaitDialong();
                if (isconnectBle()){
                    watchManager.setCurrentWatchInfo(dialpath,new OnWatchOpCallback<FatFile>() {
                        @Override
                        public void onSuccess(FatFile fatFile) {

                            List<String> data = new ArrayList<>();
                            data.add(getString(R.string.camera));
                            data.add(getString(R.string.album));
                            distWaitDialong();

                            new MenuDialog.Builder(DialActivity.this)
                                    .setGravity(Gravity.CENTER)

                                    .setList(data)
                                    .setListener(new MenuDialog.OnListener<String>() {

                                        @Override
                                        public void onSelected(BaseDialog dialog, int position, String data) {
                                            switch (position){
                                                case 0:
                                                    // The camera option needs every listed permission,
                                                    // and a partial grant gets the same warning as a
                                                    // denial. The camera result returns to
                                                    // onActivityResult with request code 300.
                                                    XXPermissions.with(DialActivity.this)
                                                            .permission(Permission.CAMERA,Permission.READ_MEDIA_IMAGES,Permission.READ_MEDIA_AUDIO,Permission.WRITE_EXTERNAL_STORAGE)
                                                            .request(new OnPermissionCallback() {

                                                                @Override
                                                                public void onGranted(List<String> permissions, boolean all) {
                                                                    if (all) {
                                                                        EasyPhotos.createCamera(DialActivity.this, false)
                                                                                .setFileProviderAuthority("com.zallalin.watches.provider")
                                                                                .start(300);
                                                                    }else {
                                                                        Toasty.warning(DialActivity.this,R.string.star_fail_1,Toast.LENGTH_SHORT,true).show();

                                                                    }
                                                                }

                                                                @Override
                                                                public void onDenied(List<String> permissions, boolean never) {
                                                                    Toasty.warning(DialActivity.this,R.string.star_fail_1,Toast.LENGTH_SHORT,true).show();
                                                                }
                                                            });

                                                    break;
                                                case 1:

                                                    XXPermissions.with(DialActivity.this)
                                                            .permission(Permission.CAMERA,Permission.READ_MEDIA_IMAGES,Permission.WRITE_EXTERNAL_STORAGE)
                                                            .request(new OnPermissionCallback() {

                                                                @Override
                                                                public void onGranted(List<String> permissions, boolean all) {

                                                                    if (all) {
                                                                        // The album option opens the gallery through
                                                                        // ImagePicker with cropCallback instead of
                                                                        // EasyPhotos.
                                                                        ImagePicker.getInstance().startGallery(DialActivity.this, false, cropCallback);
                                                                    }else {
                                                                        Toasty.warning(DialActivity.this,R.string.star_fail_1,Toast.LENGTH_SHORT,true).show();

                                                                    }
                                                                }

                                                                @Override
                                                                public void onDenied(List<String> permissions, boolean never) {
                                                                    Toasty.warning(DialActivity.this,R.string.star_fail_1,Toast.LENGTH_SHORT,true).show();
                                                                }
                                                            });
                                                    break;
                                            }

                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                        }
                                    })
                                    .show();
                        }

                        @Override
                        public void onFailed(BaseError baseError) {
                            distWaitDialong();
                            new TipsDialog.Builder(DialActivity.this)
                                .setIcon(R.drawable.tips_error_ic)
                                .setMessage(getString(R.string.star_error)+baseError.getCode())
                                .show();
                        }
                    });
                }else {
                    distWaitDialong();
                }

                break;
        }

    }

    private void setdial(String ph){
        dialpath=ph;

        if (watchManager.getConnectedDevice()==null){
            Toasty.error(this,getString(R.string.star_dist_connect),Toast.LENGTH_SHORT,true).show();
        }else {
            showWaitDialong();
            watchManager.setCurrentWatchInfo(ph,new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                    distWaitDialong();
                    new TipsDialog.Builder(DialActivity.this)
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage(getString(R.string.d23))
                            .show();

                    new szBleFunction().SenfSyncTime_(DialActivity.this);
                }

                @Override
                public void onFailed(BaseError baseError) {
                    distWaitDialong();
                    new TipsDialog.Builder(DialActivity.this)
                            .setIcon(R.drawable.tips_error_ic)
                            .setMessage(getString(R.string.d21))
                            .show();
                    Log.d(TAG, "表盘>>>>>>>设置表盘"+ph+"失败onFailed: "+baseError.toString());
                }
            });
        }

    }

    private void  delectdial(String ph){
        if (watchManager.getConnectedDevice()==null){
            Toasty.error(this,getString(R.string.star_dist_connect),Toast.LENGTH_SHORT,true).show();
        }else {

            showWaitDialong();
            watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                @Override
                public void onSuccess(ArrayList<FatFile> fatFileArrayList) {
                    int sl = 0;
                    for (int i = 0; i <fatFileArrayList.size() ; i++) {
                        if (fatFileArrayList.get(i).getPath().contains("watch")||fatFileArrayList.get(i).getPath().contains("WATCH")){
                            sl++;
                        }
                    }
                    if (sl>2){
                        watchManager.deleteWatchFile(ph,new OnFatFileProgressListener() {
                            @Override
                            public void onStart(String filePath) {

                            }

                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onStop(int result) {
                                distWaitDialong();
                                isDeviceFunction();
                                dial_1_btn.setEnabled(false);
                                dial_2_btn.setEnabled(false);
                                dial_DIY_btn.setEnabled(false);
                                if (result == 0&&dialpath!=null){//0 操作成功

                                    if (dialpath.length()>1){
                                        dial_1_btn.setEnabled(false);
                                    }
                                    if (dialpath.length()>1){
                                        dial_2_btn.setEnabled(false);
                                    }
                                    if (dialpath.length()>1){
                                        dial_3_btn.setEnabled(false);
                                    }
                                    dialpath=null;
                                    scandata();
                                }
                            }
                        });
                    }else {
                        distWaitDialong();
                        Toasty.error(DialActivity.this,getString(R.string.d25),Toast.LENGTH_SHORT,true).show();
                    }
                }
                @Override
                public void onFailed(BaseError baseError) {
                    distWaitDialong();
                }
            });

        }

    }

    /**
     * Works in two stages. First, a picked or shot photo (request 200, or request 300 with
     * RESULT_OK, since && binds before ||) is sent to UCrop, sized to the watch screen. Then
     * UCrop's result is shown, converted and written to the watch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:"+requestCode);
        Log.i(TAG, "resultCode:"+resultCode);
        if(requestCode == 200 ||requestCode == 300 && resultCode == RESULT_OK) {
            try {
                Log.i(TAG, "onActivityResult: 123123"+data.getData());
                // EasyPhotos returns its photos under this extra key. An Intent without the key
                // makes size() throw, and the catch below retries with data.getData().
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos.size() > 0) {
                    // The crop target is the connected watch's screen size taken from its
                    // external-flash info; e.g. 240x280 gives a 240:280 aspect ratio and an output
                    // of at most 240x280.
                    ExternalFlashMsgResponse extFlashMsg = DeviceStatusManager.getInstance().getExtFlashMsg(watchManager.getConnectedDevice());
                    int width = extFlashMsg.getScreenWidth();
                    int height = extFlashMsg.getScreenHeight();
                    img = resultPhotos.get(0).uri;
                    String path = getFilesDir().getAbsoluteFile() + "/files";
                    Log.i(TAG, "onActivityResult: 123123"+img);
                    // Output goes to cameraSavePath, which scandata sets only when dialpath is
                    // non-null.
                    UCrop uCrop = UCrop.of(img, Uri.fromFile(cameraSavePath));
                    uCrop.withAspectRatio(width, height);
                    uCrop.withMaxResultSize(width, height);
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);
                    uCrop.withOptions(options);
                    Log.i(TAG, "onActivityResult:123131321212 ");
                    uCrop.start(this);
                    Log.i(TAG, "onActivityResult:123131321212 ");

                }
            }catch (Exception e){
                // Fallback for results that carry a plain content Uri instead of the EasyPhotos
                // list; the same crop settings are applied.
                try {
                    if (data.getData()!=null){
                        ExternalFlashMsgResponse extFlashMsg = DeviceStatusManager.getInstance().getExtFlashMsg(watchManager.getConnectedDevice());
                        int width = extFlashMsg.getScreenWidth();
                        int height = extFlashMsg.getScreenHeight();
                        img = data.getData();
                        String path = getFilesDir().getAbsoluteFile() + "/files";
                        Log.i(TAG, "onActivityResult: 123123"+img);
                        UCrop uCrop = UCrop.of(img, Uri.fromFile(cameraSavePath));
                        uCrop.withAspectRatio(width, height);
                        uCrop.withMaxResultSize(width, height);
                        UCrop.Options options = new UCrop.Options();
                        options.setHideBottomControls(true);
                        uCrop.withOptions(options);
                        Log.i(TAG, "onActivityResult:123131321212 ");
                        uCrop.start(this);
                        Log.i(TAG, "onActivityResult:123131321212 ");

                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        // UCrop result: its output Uri is a file Uri, which is turned into a File for decoding and
        // conversion.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            File file = null;
            try {
                file =new File(new URI(resultUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Throws NullPointerException here if the Uri could not be parsed into a File.
            Objects.requireNonNull(file);
            String s = (file).getPath();
            displayImage(s);
            // The converted output goes to cameraSavePathout, which is named after BGPdialpath.
            convertPhoto(s,cameraSavePathout.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.e(TAG, "crop failed", UCrop.getError(data));
            Toasty.error(DialActivity.this,getString(R.string.d21),Toast.LENGTH_SHORT,true).show();
        }

    }
    /**
     * Decodes the cropped file at full size and shows it in the header as a preview of the new
     * background.
     */
    private void displayImage(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imgs_hear.setImageBitmap(bitmap);
    }

    /**
     * Logs the input size and converts the cropped image with BmpConvert (mode 1) into Outpath. It
     * then writes the converted file to the watch and enables it as the face's custom background.
     * Transfer progress uses showDialogdiy, and initstatus runs after the enable attempt whether
     * it succeeds or fails.
     */
    public void convertPhoto(String input ,String Outpath) {
        try {
            File file1 = new File(input);
            long length = file1.length();
            Log.i(TAG, "convertPhoto: "+length);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isDestroyed() && isFinishing()) {
            return;
        }
        BmpConvert bmpConvert = new BmpConvert();
        bmpConvert.bitmapConvert(1,input ,Outpath , new OnConvertListener() {
            @Override
            public void onStart(String log) {

            }

            @Override
            public void onStop(boolean success, String filePath) {

                Log.i("图片转换对象", "onStop: "+success);
                // The write to the watch starts whatever success flag the converter reported.
                watchManager.createWatchFile(filePath,true,new OnFatFileProgressListener() {
                    @Override
                    public void onStart(String filePath) {

                        // Also makes this face current when the transfer starts, and keeps the
                        // path the watch reports.
                        setdial(dialpath);
                        DialActivity.this.filePath =filePath;
                        showDialogdiy(getString(R.string.star_status_install)," 0"+"%");

                    }
                    @Override
                    public void onProgress(float progress) {
                        showDialogdiy(getString(R.string.star_status_install)," "+progress+"%");

                    }
                    @Override
                    public void onStop(int result) {
                        distDialog();
                        Log.i("表盘传输结束", "onStop: "+result+"文件名"+ BGPdialpath);
                        // Result 20 has its own message (d77), any other non-zero result gets the
                        // generic error, and 0 gets no toast.
                        if (result == 20){
                            distDialog();
                            Toasty.error(DialActivity.this,getString(R.string.d77),Toast.LENGTH_SHORT,true).show();
                        }else if (result != 0){
                            distDialog();
                            Toasty.error(DialActivity.this,getString(R.string.s2),Toast.LENGTH_SHORT,true).show();
                        }

                        // Enabling runs after any result, using the name the file was converted
                        // to.
                        watchManager.enableCustomWatchBg("/"+ BGPdialpath,new OnWatchOpCallback<FatFile>(){
                            @Override
                            public void onSuccess(FatFile fatFile) {
                                Log.i(TAG, "表盘>>>>>选中表盘文件Name: "+fatFile);
                                initstatus();
                            }

                            @Override
                            public void onFailed(BaseError baseError) {
                                Log.i(TAG, "表盘>>>>>选中表盘文件Name: "+baseError);
                                initstatus();
                            }
                        });
                    }
                });
            }
        });
        // release is called as soon as bitmapConvert returns.
        bmpConvert.release();
    }

    /**
     * Progress dialog for background transfers. It is built once into the shared dialog field, and
     * afterwards only its text changes while it is showing; the message and the value are joined
     * with a space.
     */
    private void showDialogdiy(String magg,String mv){
        if(dialog==null){
            dialog=new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_dialshow);
            dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
            dialog_dial = dialog.findViewById(R.id.dialog_dial);
            animateTodial = dialog.findViewById(R.id.animateTodial);
        }
        if (dialog!=null&&dialog!=null&&dialog.isShowing()){
            dialog_dial.setText(magg+" "+mv);
        }else {
            animateTodial.show();
            dialog.show();
            dialog_dial.setText(magg+" "+mv);
        }

    }
    /**
     * Refreshes the watch_size label with the free space formatted by getPrintSize, from a new
     * thread. An exception thrown by the call hides the label through runOnUiThread.
     */
    private void isDeviceFunction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WatchManager.getInstance().getWatchSysLeftSize(new OnWatchOpCallback<Long>() {
                        @Override
                        public void onSuccess(Long size) {
                            watch_size.setVisibility(View.VISIBLE);
                            watch_size.setText(getText(R.string.d109)+":"+getPrintSize(size));

                        }

                        @Override
                        public void onFailed(BaseError baseError) {
                            watch_size.setVisibility(View.GONE);

                        }
                    });
                }catch (Exception e){
                    runOnUiThread(() -> watch_size.setVisibility(View.GONE));
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * Matches the download URL's last segment against the file names on the watch, ignoring case;
     * e.g. ".../watch5" matches "WATCH5", which sets dialpath to that file's path and status to
     * DemoAdapter.Dial_installed. Both success and failure end in scandata, so the screen is drawn
     * even when listing fails.
     */
    private void initDevdialAll(String File_url){

        showWaitDialong();
        WatchManager.getInstance().listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFileArrayList) {

                String[] split = File_url.split("/");
                    for (int i = 0; i < fatFileArrayList.size(); i++) {
                        try {
                            // A later match overwrites an earlier one; exceptions for a single
                            // item are logged and the loop goes on.
                            if (split[split.length-1].toUpperCase().equals(fatFileArrayList.get(i).getName().toUpperCase())){
                                dialpath = fatFileArrayList.get(i).getPath();
                                status = DemoAdapter.Dial_installed;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                }
                distWaitDialong();
                scandata();
            }
            @Override
            public void onFailed(BaseError baseError) {
                distWaitDialong();
                scandata();
            }
        });


    }
    /**
     * Uses integer division by 1024 with no rounding: 1023 gives "1023B", 1024 gives "1KB" and
     * 2047 also gives "1KB". A negative input stays in bytes, e.g. -1 gives "-1B".
     */
    public String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        return String.valueOf(size) + "KB";
    }

//-----------------------------------------------------------------------------------------------------------------------------

    private void DownloadDial(String url,String filename){
        // Shows the wait dialog before the connection check, so both branches dismiss it.
        showWaitDialong();
        if (watchManager.getConnectedDevice()==null){
            distWaitDialong();
            Toasty.error(this,getString(R.string.star_dist_connect),Toast.LENGTH_SHORT,true).show();
        }else {
            // path, murl and FileName are kept in fields; installDial reads FileName again after
            // the transfer.
            path = getFilesDir().getAbsolutePath() + "";
            murl = url;
            FileName = filename;
            DownloadMuiscFile(url);
        }

    }

    /**
     * 下载表盘文件
     */
    private void DownloadMuiscFile(String url) {
        // Returns only when the activity is both destroyed and finishing. The download uses
        // DownloadUtil with "Music" as its second argument: success hands the saved path to
        // installDial, failure posts code 5, and progress is only logged.
        if(isDestroyed() && isFinishing()) {
            return;
        }
        DownloadUtil.get().download(url, "Music", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String s) {
                Log.i("onDownloading","下载完成"+s);
                distWaitDialong();
                installDial(s);

            }
            @Override
            public void onDownloading(int progress, long current, long total, String totals) {
                Log.i("onDownloading",progress+"%");
            }
            @Override
            public void onDownloadFailed() {
                Log.i("onDownloading","下载失败");
                Message message = new Message();
                message.what = 5;
                message.obj = "";
                handler.sendMessage(message);
            }
        },DialActivity.this);
    }
//    安装文件

    private void installDial(String filePath){
        // Sends the downloaded file to the watch with WriteQueue's static Highspeedsign flag set.
        // Nothing further happens if the path is not an existing regular file.
        showWaitDialong();
        WriteQueue.Highspeedsign = true;
        if (checkFile(filePath)) {
            Log.i(TAG, "开始传输表盘>>>>>>>传输路径: "+filePath);
            watchManager.createWatchFile(filePath, false, new OnFatFileProgressListener() {
                @Override
                public void onStart(String filePath) {
                    distWaitDialong();
                    // From here the progress Dialog replaces the wait dialog.
                    showDialog(getString(R.string.star_status_install)," 0"+"%");
                    Log.i("表盘传输开始", "onStop: "+filePath);
                    in=filePath;
                }

                @Override
                public void onProgress(float progress) {
                    Log.i("表盘传输进度", "onStop: "+progress);
                    showDialog(getString(R.string.star_status_install)," "+progress+"%");
                }

                @Override
                public void onStop(int result) {
                    distWaitDialong();
                    Log.i("表盘传输结果", "onStop: "+result);
                    // The storage label refreshes before the destroyed check, so it runs for every
                    // result.
                    isDeviceFunction();
                    if(isDestroyed() && isFinishing()) {
                        return;
                    }
                    // On success the new face is made current at "/" plus the upper-cased file
                    // name, e.g. "watch5" gives "/WATCH5". FileName must be read before it is
                    // cleared below. The server is then told about the download, and its reply is
                    // ignored.
                    if (result==0){
                        distDialog();
                        Toasty.success(DialActivity.this,getString(R.string.s24),Toast.LENGTH_SHORT,true).show();
                        setdial("/"+FileName.toUpperCase());
                        scandata();
                        path=null;
                        FileName=null;
                            SZRequestManager.getLine_dial_download(dialid, new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String result) {

                                }
                            });
                    }else if (result==20){
                        distDialog();
                        Toasty.error(DialActivity.this,getString(R.string.d77),Toast.LENGTH_LONG,true).show();
                    }else {
                        distDialog();
                        Toasty.error(DialActivity.this,getString(R.string.s2),Toast.LENGTH_SHORT,true).show();
                    }
                }
            });
        }
    }
    /**
     * Closes the shared progress dialog and drops the reference, so the next showDialog or
     * showDialogdiy builds a fresh one. Skipped once the activity is destroyed.
     */
    private void distDialog(){
        if(isDestroyed()) {
            return;
        }
        if (dialog!=null){
            dialog.create();
            dialog.dismiss();
            animateTodial.hide();
            dialog=null;
        }
        if (dialog!=null){
            dialog.create();
            dialog.dismiss();
            animateTodial.hide();
            dialog=null;
        }


    }
    /**
     * Spinner inside the progress dialog, looked up each time the dialog is built.
     */
    AVLoadingIndicatorView animateTodial;
    /**
     * Same as showDialogdiy, but it returns once the activity is destroyed and tolerates a missing
     * spinner view.
     */
    private void showDialog(String magg,String mv){
        if(isDestroyed()) {
            return;
        }
        if(dialog==null){
            dialog=new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_dialshow);
            dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
            dialog_dial = dialog.findViewById(R.id.dialog_dial);
            animateTodial = dialog.findViewById(R.id.animateTodial);
        }

        if (dialog!=null&&dialog!=null&&dialog.isShowing()){
            dialog_dial.setText(magg+" "+mv);
        }else {
            if (animateTodial!=null){
                animateTodial.show();
            }

            dialog.show();
            dialog_dial.setText(magg+" "+mv);
        }
    }
    /**
     * True only for an existing regular file; directories and missing paths are rejected.
     */
    private boolean checkFile(String filePath) {
        JL_Log.i(TAG, "checkFile-->" + filePath);
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

//    图片处理开始
//--------------------------------------------------------------------
    File cameraSavePath;//拍照照片路径
    File cameraSavePathout;//转换后输出路径
    /**
     * Source image Uri for the crop, taken from the EasyPhotos result or from the Intent data.
     */
    Uri img;

//--------------------------------------------------------------------
    public void onCamera(View view) {
        // These public methods take a View, the signature Android uses for layout onClick
        // handlers, and start ImagePicker with cropCallback.
        ImagePicker.getInstance().startCamera(this,true, cropCallback);
    }
    public void onGallery(View view) {
        ImagePicker.getInstance().startGallery(this,true, cropCallback);
    }
    /**
     * Forwards permission results to ImagePicker so that its own permission requests can complete.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImagePicker.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }
    /**
     * ImagePicker crop settings: oval shape, fixed 1:1 ratio, requested 400x400 size and
     * guidelines while touching. A crop result is only toasted as its Uri, and denied permissions
     * show the picker's own message.
     */
    private final PickCallback cropCallback = new PickCallback() {
        @Override
        public void onPermissionDenied(String[] permissions, String message) {
            Toast.makeText(DialActivity.this, message, Toast.LENGTH_SHORT).show();
        }


        @Override
        public void cropConfig(ActivityBuilder builder) {
            builder.setMultiTouchEnabled(true)
                    .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setRequestedSize(400, 400)
                    .setFixAspectRatio(true)
                    // 图片宽高比
                    .setAspectRatio(1, 1);
        }


        @Override
        public void onCropImage(Uri uri) {
            Toast.makeText(DialActivity.this, String.valueOf(uri), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Pays for the given ids with pay "0" and "4" as the last argument; a reply containing 740200
     * posts code 5, and any other reply posts code 4.
     */
    private void getmusiclist(List<String> ids, String pay) {
        SZRequestManager.payOrderWith(ids, pay, "4", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String result) {
                Log.i("支付", "getParameters: " + result);
                Message message = new Message();
                if (!result.contains("740200")) {
                    message.what = 4;
                } else {
                    message.what = 5;
                }
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Orders only when Dialprice parses as an int of 0 or less: "0" orders, while "3" sends
     * nothing. "1.99" or a null price throws NumberFormatException, which the catch absorbs. A
     * reply containing 740200 posts code 5, and any other reply posts code 3, which continues to
     * payment.
     */
    private void Placeorder(List<String> data,String card){

        try {
            int allprice = 0;
            int i1 = Integer.parseInt(Dialprice);
            allprice += i1;
            if (allprice <= 0) {
                SZRequestManager.createOrder(data, card, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String result) {
                        Log.i("下订单", "getParameters: " + result);
                        Message message = new Message();
                        if (!result.contains("740200")) {
                            message.what = 3;
                        } else {
                            message.what = 5;
                        }
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

}
