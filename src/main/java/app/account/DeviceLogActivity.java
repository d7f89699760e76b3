/*
 * Shows the app name with a debug marker, the version name and code, a back button, and two
 * settings rows that open WebViewActivity on pages under the web_host string. A long press on
 * iconst starts a read of the watch's files through the DeviceFileViewModel singleton, using a new
 * FileObserver. Each listing the observer receives is scanned for entries. An entry named DOWNLOAD
 * is appended and read 1.5 s later. Each entry whose name contains SDLOG is downloaded by cluster
 * into a DeviceLog folder under the app's external pictures directory. Download results return
 * through the handler field, which shows a toast and closes the activity on success.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.task.GetFileByClusterTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.WaitDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import app.sound.DeviceFileViewModel;

public class DeviceLogActivity extends AppCompatActivity {
    AppCompatTextView viewq,dragEnd;
    ImageView imgfanhui;
    private BaseDialog mWaitDialog;
    ImageView iconst;
    SettingBar sb_setting_language1,sb_setting_language2;
    private static final String TAG="DP";

    DeviceFileViewModel deviceFileViewModel;
    /**
     * Observer most recently given to deviceFileViewModel; kept so the same instance can be passed
     * to calerfileObserver before it is replaced and in onDestroy.
     */
    FileObserver fileObserver;
    /**
     * Rebuilt for each SDLOG entry, and extended with a separator when the delayed download runs,
     * so it is state shared between the scan loop and its runnables.
     */
    String PATH_LOGCAT;
    /**
     * DOWNLOAD entry from the latest listing, or null when that listing had none.
     */
    FileStruct fileStruct;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
        zhuangtai.zhuangtailan(this);
        viewq=findViewById(R.id.viewq);
        // This id comes from the com.hjq.base R class, not the app's own R.
        dragEnd=findViewById(com.hjq.base.R.id.dragEnd);
        imgfanhui=findViewById(R.id.imgfanhui);
        iconst=findViewById(R.id.iconst);
        sb_setting_language1=findViewById(R.id.sb_setting_language1);
        sb_setting_language2=findViewById(R.id.sb_setting_language2);

        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iconst.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Before a new observer is built, the previous one is handed to calerfileObserver,
                // because each long press creates a fresh observer.
                if (deviceFileViewModel!=null){
                    deviceFileViewModel.calerfileObserver(fileObserver);
                }
                fileObserver = new FileObserver() {
                    @Override
                    public void onFileReadStop(boolean isEnd) {
                        Log.i(TAG, "onFileReadStop: " + isEnd);
                    }
                    @Override
                    public void OnFlayCallback(boolean isGoBroser) {
                    }
                    @Override
                    public void onFileReceiver(List<FileStruct> list) {
                        // Cleared first so that a listing without DOWNLOAD does not reuse an entry
                        // from an earlier listing; the delayed read below then does nothing.
                        fileStruct=null;
                        for (int i=0;i<list.size();i++){
                            Log.i(TAG,"读取到文件列表: "+list.get(i).getName());
                            // The match is exact; if several entries qualify, the last one in the
                            // list wins.
                            if (list.get(i).getName().equals("DOWNLOAD")){
                                fileStruct=list.get(i);
                            }
                            // This is a substring match, so every name containing SDLOG schedules
                            // its own download.
                            if (list.get(i).getName().contains("SDLOG")){
                                List<SDCardBean> onlineDevices = FileBrowseManager.getInstance().getOnlineDev();
                                // With no online device there is no devHandler to download from.
                                // This return leaves onFileReceiver entirely, so the rest of the
                                // list and the DOWNLOAD read below are also skipped for this
                                // listing.
                                if (onlineDevices.size()<1){
                                    return;
                                }
                                PATH_LOGCAT = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "DeviceLog";
                                File logcatDir = new File(PATH_LOGCAT);
                                if(!logcatDir.exists()) {
                                    logcatDir.mkdirs();
                                }
                                // The entry is copied into a local so the runnable keeps this
                                // entry even after the loop index moves on.
                                FileStruct logFile = list.get(i);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Downloaddev appends the file name straight onto
                                        // savepath, so the path must end with a separator first.
                                        PATH_LOGCAT=PATH_LOGCAT+File.separator;
                                        Downloaddev(PATH_LOGCAT,logFile,onlineDevices);
                                    }
                                }, 1500);

                            }


                        }
                        // fileStruct is read when the runnable runs, not when it is posted, so a
                        // listing that arrives within the 1.5 s replaces the entry that is read.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fileStruct!=null && deviceFileViewModel!=null){
                                    deviceFileViewModel.append(fileStruct);
                                    deviceFileViewModel.readfiles();
                                }
                            }
                        }, 1500);
                    }
                    @Override
                    public void onFileReadFailed(int reason) {
                    }
                    @Override
                    public void onFileReadStart() {
                    }
                    @Override
                    public void onSdCardStatusChange(List<SDCardBean> dev) {
                        //SD卡状态改变的回调。
                    }
                };
                // The watch's root folder is read first; DOWNLOAD is entered and read in turn.
                deviceFileViewModel=DeviceFileViewModel.getInstance();
                deviceFileViewModel.readfile(fileObserver);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });




        sb_setting_language1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceLogActivity.this, WebViewActivity.class);
                intent.putExtra("webviewurl", getString(R.string.web_host) + "/private/");
                intent.putExtra("webviewtitle", getString(R.string.a56));
                startActivity(intent);
            }
        });
        sb_setting_language2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceLogActivity.this, WebViewActivity.class);
                intent.putExtra("webviewurl", getString(R.string.web_host) + "/useragreement/");
                intent.putExtra("webviewtitle", getString(R.string.a57));
                startActivity(intent);
            }
        });
        // The debug flag comes from the app's own ApplicationInfo, so a debuggable build shows
        // "WristOS DEBUG" and a release build shows "WristOS ".
        String inDebug=isApkInDebug(this)?"DEBUG":"";
        dragEnd.setText("WristOS "+inDebug);
        // For example, versionName "1.2.0" with versionCode 15 displays "1.2.0(15)".
        String itis=getVersionName(this)+"("+getVersionCode(this)+")";
        viewq.setText(itis);

    }

    @Override
    protected void onDestroy() {
        // The current observer goes to calerfileObserver here, as on each long press, before the
        // activity is torn down.
        if (deviceFileViewModel!=null){
            deviceFileViewModel.calerfileObserver(fileObserver);
        }
        super.onDestroy();
    }



    /**
     * Downloads the file at fileStruct's cluster from the first device in sdCardBeans into a
     * timestamped .txt file under savepath. sdCardBeans must not be empty, and savepath must end
     * with a separator. The outcome is posted to handler with what 0 for success, or with what 1
     * and the error text.
     */
    public void Downloaddev(String savepath, FileStruct fileStruct, List<SDCardBean> sdCardBeans){
        WatchManager opManager = WatchManager.getInstance();
        int devHandler=sdCardBeans.get(0).getDevHandler();
        int clust=fileStruct.getCluster();
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1, and field 5 is the day of the month. March 7
        // at 14:05:09 for cluster 42 gives "SDLOG3-7-14-5-9-42.txt", without zero padding; the
        // cluster keeps downloads started in the same second apart.
        savepath=savepath+"SDLOG"+(1+calendar.get(Calendar.MONTH)) +"-"+calendar.get(5)+"-"+calendar.get(Calendar.HOUR_OF_DAY)+
                "-"+calendar.get(Calendar.MINUTE) +"-"+calendar.get(Calendar.SECOND) +"-"+clust +".txt";
        GetFileByClusterTask.Param parameters = new GetFileByClusterTask.Param(devHandler, 0, clust, savepath);
        GetFileByClusterTask task = new GetFileByClusterTask(opManager, parameters);
        task.setListener(new TaskListener() {
            @Override
            public void onBegin() {
            }
            @Override
            public void onProgress(int progress) {
                Log.i("进度", "onProgress: " +progress);
            }
            @Override
            public void onFinish() {
                Log.i("完成", "onProgress: " );
                // The task callbacks only post messages, so the toast and finish run on the
                // handler's thread rather than the task's.
                Message message=new Message();
                message.what=0;
                // The object is set to an empty string because handleMessage calls
                // msg.obj.toString() on every message it receives.
                message.obj="";
                handler.sendMessage(message);

            }
            @Override
            public void onError(int authenticationError, String message) {
                Log.i("进度onError", "onProgress: " +authenticationError+message);
                Message message1=new Message();
                message1.what=1;
                message1.obj=message;
                handler.sendMessage(message1);
            }
            @Override
            public void onCancel(int authenticationError) {
                // A cancel only logs, so no toast appears and the activity stays open.
                Log.i(TAG, "onCancel: 错误"+authenticationError);
            }
        });
        task.start();
    }
    /**
     * Created during field initialisation with the no-argument constructor, so it binds to the
     * thread that builds the activity. For what 0 it shows a success toast and finishes the
     * activity. For what 1 it shows an error toast with msg.obj. Any other value is only logged.
     */
    Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            Log.i("herasdrtasd", "getParameters: "+msg.obj.toString());
            switch (msg.what) {
                case 0:
                    Toasty.success(DeviceLogActivity.this,"读取log成功",Toasty.LENGTH_SHORT,true).show();
                    DeviceLogActivity.this.finish();
                    break;
                case 1:
                    Toasty.error(DeviceLogActivity.this,"读取log失败:"+msg.obj.toString(),Toasty.LENGTH_SHORT,true).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; any exception reports false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Looks up this package's own PackageInfo. If the lookup throws, the stack trace is printed
     * and null is returned. The callers shown read only versionName and versionCode from the
     * result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void distWaitDialong(){
        mWaitDialog.dismiss();
    }
    /**
     * The dialog is built once and then reused. It is shown only when not already showing, and any
     * exception is logged rather than rethrown.
     */
    private void showWaitDialong(){
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this).setMessage(getString(R.string.s139)).create();
            }
            if (!mWaitDialog.isShowing()) {
                if (!this.isDestroyed() || !this.isFinishing()) {
                    mWaitDialog.show();
                }
            }
        }catch (Exception e){
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: "+e.toString());
            e.printStackTrace();
        }
    }

}
