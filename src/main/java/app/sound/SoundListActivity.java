/*
 * Lists the recordings held on a connected watch and lets the user download, share, play and
 * delete them. onCreate shows any cached listing and registers an observer through
 * DeviceFileViewModel.readfile. Each received listing goes to selectSound, which either opens the
 * JL_REC folder or hands a list that contains REC files to handlemsg. handlemsg marks which
 * recordings already exist in the app's local sound folder and builds the adapter. The static
 * PATH_LOGCAT that handlemsg sets is the folder used by download, share, play and delete. A wait
 * dialog covers each device operation and closes on a callback or after 5 seconds.
 */
package app.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.task.GetFileByClusterTask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.sound_list_st;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundListActivity extends AppCompatActivity {
    private static final String TAG = "CZ";
    @SuppressLint("HandlerLeak")
    Handler handler= new Handler(){
        public void handleMessage(Message msg){
            if (msg.what==1){
                Gson gson=new Gson();
                String json= msg.obj.toString();
                List<FileStruct> fileStructs=gson.fromJson(json,new TypeToken<List<FileStruct>>(){}.getType());
                handlemsg(fileStructs);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    ListView sound_list;
    RecyclerView sound_recycler;
    SoundListAdapter soundAdapter;
    ImageView imgfanhui;
    List<sound_list_st> lists;
    private MediaPlayer player;
    private BaseDialog mWaitDialog;
    /**
     * Name of the row whose download was last started; a repeat tap on the same name is also held
     * to the 15 s gate.
     */
    private String List_item="";

    SDCardBean sdCardBean;
    DeviceFileViewModel deviceFileViewModel;
    FileObserver fileObserver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        initview();
        initlist();
        zhuangtai.zhuangtailan(this);

        // Only onFileReceiver acts: it closes the dialog and passes each received listing to
        // selectSound.
        fileObserver=new FileObserver() {
            @Override
            public void onFileReadStart() {

            }

            @Override
            public void onFileReceiver(List<FileStruct> fileStructs) {
                distloding();
                for (int i=0;i<fileStructs.size();i++){
                    Log.i(TAG, "读取到文件列表: "+fileStructs.get(i).getName());
                }
                selectSound(fileStructs);
            }

            @Override
            public void onFileReadFailed(int error) {

            }

            @Override
            public void onFileReadStop(boolean stop) {
                Log.i(TAG, "onFileReadStop: "+stop);
            }

            @Override
            public void onSdCardStatusChange(List<SDCardBean> sdCardBeans) {

            }

            @Override
            public void OnFlayCallback(boolean isPlay) {

            }
        };
        deviceFileViewModel=DeviceFileViewModel.getInstance();
        // The cached listing fills the screen before the device answers. readcache can return
        // null, which selectSound ignores.
        List<FileStruct> cachedFiles=deviceFileViewModel.readcache();
        selectSound(cachedFiles);
        // The dialog and its 5 s timeout are set up before the read starts, so a device that never
        // answers still releases the screen.
        showloding();
        lodingouttime();
        deviceFileViewModel.readfile(fileObserver);


    }
    private void showloding() {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.s139))
                    .create();
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    private void distloding(){
        if (mWaitDialog!=null && mWaitDialog.isShowing()){
            mWaitDialog.dismiss();
        }
    }

    /**
     * Each call posts its own 5000 ms timer and none is cancelled. If the dialog is shown at 0 s
     * and shown again at 3 s, the first timer still closes it at 5 s.
     */
    private void lodingouttime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog.isShowing()){
                    distloding();
                }
            }
        },5*1000);
    }

    @Override
    protected void onDestroy() {
        // The observer is held by the shared FileBrowseManager, so it must be removed here or it
        // keeps reaching this finished activity.
        deviceFileViewModel.calerfileObserver(fileObserver);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
    private static final int MIN_DELAY_TIME2 = 15000;  // 两次点击间隔不能少于15000ms
    /**
     * These are static, so the click timestamps carry over to a new instance of this activity.
     */
    private static long lastClickTime2, lastClickTime3, lastClickTime4;
    private static final int MIN_DELAY_TIME3 = 5000;  // 两次点击间隔不能少于5000ms
    private static final int MIN_DELAY_TIME4 = 5000;  // 两次点击间隔不能少于5000ms

    /**
     * Returns true when the click is allowed. The timestamp is updated even on rejected calls, so
     * repeated taps push the wait further out. Taps at 0 s, 10 s and 20 s are allowed, rejected
     * and rejected, because 20 − 10 = 10 < 15.
     */
    private static boolean isFastDoubleClick2() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime2 >= MIN_DELAY_TIME2) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime2 = currentTime;
        return isAllowClick;
    }
    /**
     * The same gate as above with a 5000 ms interval; it is used for download taps.
     */
    private static boolean isFastDoubleClick3() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime3 >= MIN_DELAY_TIME3) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime3 = currentTime;
        return isAllowClick;
    }

    /**
     * The same gate with a 5000 ms interval; it is used for delete taps.
     */
    private static boolean isFastDoubleClick4() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime4 >= MIN_DELAY_TIME4) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime4 = currentTime;
        return isAllowClick;
    }



    /**
     * The dialog is closed first, so every call clears it, null input included. An entry named
     * exactly JL_REC is opened after 500 ms and the next page is loaded; that listing returns
     * through the observer into this method again. The first other entry whose name contains REC
     * sends the whole list to the handler and ends the scan. A list with neither kind of entry
     * leaves the screen unchanged.
     */
    private void selectSound(List<FileStruct> FileList){
        distloding();
        Log.i(TAG, "selectSound1: "+FileList);
        if (FileList==null){
            return;
        }
        for (int i=0;i<FileList.size();i++){

            Log.i("FileStruct", "onClick: "+FileList.get(i).getName());

            // The exact-name check comes first because JL_REC would also match the contains("REC")
            // branch.
            if (FileList.get(i).getName().equals("JL_REC")){
                final FileStruct fileStruct=FileList.get(i);
                Log.i("lujing", "onFileReceiver: "+FileList.get(i)+"||");
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        deviceFileViewModel.append(fileStruct);
                        deviceFileViewModel.readfiles();
                    }
                }, 500);

                // The folder load is still pending, so the dialog is shown again with a new
                // timeout.
                showloding();
                lodingouttime();

            }else
                if (FileList.get(i).getName().contains("REC")) {
                    try {
                        Message message=new Message();
                        message.what=1;
                        message.obj=new Gson().toJson(FileList);
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
            }
        }
    }


    private void handlemsg(List<FileStruct> FileList) {
        // The local folder is the app's external Pictures directory plus "sound". It is created
        // before listing, because getAllDataFileName needs it to exist.
        PATH_LOGCAT=getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "sound";
        File curDir = new File(PATH_LOGCAT);
        if (!curDir.exists() ) {
            curDir.mkdirs();
        }
        Log.i(TAG, "保存路径: "+PATH_LOGCAT);
        File file=new File(PATH_LOGCAT);
        boolean datenot=file.exists();
        Log.i("codedzh", "文件是否存在："+datenot);
        List<String> filename=getAllDataFileName(PATH_LOGCAT);
        lists=new ArrayList<>();
        // Only entries whose names contain REC become rows. Status "1" means a local file with the
        // same name exists and "0" means it does not. The cluster goes into the first field as
        // text.
        for (int i=0;i<FileList.size();i++){
            Log.i("FileStruct", "onClick1: "+FileList.get(i).getName()+"|"+filename.size());
            if (FileList.get(i).getName().contains("REC")) {
                // Names in one directory are unique, so at most one match adds a "1" row.
                // notDownloaded then becomes 0 and the "0" row is skipped.
                if (filename.size()>0) {
                    int notDownloaded=1;
                    for (int n=0;n<filename.size();n++) {
                        Log.i("filename.size",  "handlemsg: "+FileList.get(i).getName()+" |"+filename.get(n)+" |"+filename.get(n).equals(FileList.get(i).getName()));
                        if (filename.get(n).equals(FileList.get(i).getName())) {
                            lists.add(new sound_list_st(FileList.get(i).getCluster() + "","" + FileList.get(i).getName(), "","1",""));
                            lists.get(lists.size() - 1).setFileStruct(FileList.get(i));
                            notDownloaded = 0;
                        }
                    }
                    if (notDownloaded == 1) {
                        lists.add(new sound_list_st(FileList.get(i).getCluster() + "","" + FileList.get(i).getName(), "","0",""));
                        lists.get(lists.size() - 1).setFileStruct(FileList.get(i));

                    }
                }else {
                    lists.add(new sound_list_st(FileList.get(i).getCluster() + "","" + FileList.get(i).getName(), "","0",""));
                    lists.get(lists.size() - 1).setFileStruct(FileList.get(i));
                }

            }
        }



        // A new layout manager and adapter are built on each call and replace the ones already on
        // the RecyclerView.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        sound_recycler.setLayoutManager(gridLayoutManager1);
        soundAdapter = new SoundListAdapter(lists);
        soundAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        soundAdapter.setAnimationEnable(true);
        // Only these child views are routed to the listener below.
        soundAdapter.addChildClickViewIds(R.id.sound_download, R.id.sound_item_img0, R.id.sound_item_img1,R.id.sound_item_img2);
        sound_recycler.setAdapter(soundAdapter);


        soundAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.sound_download:
                        // The permission request runs asynchronously and its callbacks are empty,
                        // so the download code below runs at once whatever the answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            XXPermissions.with(SoundListActivity.this)
                                    // 申请多个权限
                                    .permission("android.permission.READ_MEDIA_AUDIO", Permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {

                                        }
                                    });
                        }else {
                            XXPermissions.with(SoundListActivity.this)
                                    // 申请多个权限
                                    .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {

                                        }
                                    });
                        }
                        // Any download tap needs 5 s since the previous download tap; a rejected
                        // tap shows a warning.
                        if (isFastDoubleClick3()) {
                            List<SDCardBean> sdCardBeanList= FileBrowseManager.getInstance().getOnlineDev();
                            if (sdCardBeanList.size()<1){
                                return;
                            }
                            showloding();
                            lodingouttime();
                            Log.i(TAG, "onItemChildClic123k11: "+List_item);
                            Log.i(TAG, "onItemChildClic123k11: "+lists.get(position).getRecord_item_st_name());
                            // Another name downloads at once. The same name must also pass the 15
                            // s gate, which only this path updates. If REC01 is fetched at 0 s, a
                            // REC01 tap at 6 s is allowed and stores 6 s, and a tap at 12 s fails
                            // because 12 − 6 < 15. That failure shows no toast, and the dialog
                            // stays up until its timer ends.
                            if (List_item.equals(lists.get(position).getRecord_item_st_name())) {
                                Log.i(TAG, "onItemChildClic123k: "+lastClickTime2);
                                if (isFastDoubleClick2()) {

                                    List_item = lists.get(position).getRecord_item_st_name();

                                    // The file is written to the local sound folder under the
                                    // row's name, so handlemsg will later find it and mark it "1".
                                    Downloaddev(PATH_LOGCAT + File.separator + lists.get(position).getRecord_item_st_name(), lists.get(position).getFileStruct(),sdCardBeanList);
                                }
                            }else {
                                List_item = lists.get(position).getRecord_item_st_name();

                                Downloaddev(PATH_LOGCAT + File.separator + lists.get(position).getRecord_item_st_name(), lists.get(position).getFileStruct(),sdCardBeanList);
                            }
                        } else {
                            Toasty.warning(SoundListActivity.this, R.string.d86, Toast.LENGTH_SHORT, true).show();

                        }
                        break;
                    case R.id.sound_item_img0:

                        //分享
                        String File_path = PATH_LOGCAT + File.separator + lists.get(position).getRecord_item_st_name();
                        File file = new File(File_path);
                        Log.i(TAG, "onItemChildClick: "+ file.exists());
                        shareFile(SoundListActivity.this, File_path);
                        break;
                    case R.id.sound_item_img1:
                        //播放音频
                        List<String> needplay=getAllDataFileName(PATH_LOGCAT);
                        // Playback starts only if a local file matches the row name. Any earlier
                        // player is released before a new one is made.
                        if (needplay.size()>0) {
                            for (int i=0;i<needplay.size();i++){
                                if (needplay.get(i).equals(lists.get(position).getRecord_item_st_name())) {
                                    File_path = PATH_LOGCAT + File.separator + lists.get(position).getRecord_item_st_name();
                                    //播放
                                    if (player != null) {
                                        player.release();
                                    }
                                    player = new MediaPlayer();
                                    File file1 = new File(File_path);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // From Android N on, a FileProvider content URI is used
                                        // instead of a file URI.
                                        uri=FileProvider.getUriForFile(SoundListActivity.this, "com.zallalin.watches.provider", file1);
                                    }else {
                                        uri =Uri.fromFile(file1);
                                    }

                                    MediaPlayer mediaPlayer = player;
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    try {
                                        mediaPlayer.setDataSource(getApplicationContext(), uri);//设置源文件
                                        // prepare is the synchronous form and blocks this UI
                                        // thread until the file is ready. Failures are only
                                        // printed.
                                        mediaPlayer.prepare();//同步准备
                                        mediaPlayer.start();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                        break;
                    case R.id.sound_item_img2:
                        //删除
                        if (isFastDoubleClick4()) {
                            List<SDCardBean> sdCardBeanList1= FileBrowseManager.getInstance().getOnlineDev();
                            if (sdCardBeanList1.size()<1){
                                return;
                            }
                            showloding();
                            lodingouttime();
                            // When only one row is left, the delete also clears the list view,
                            // because the refreshed listing may not rebuild it.
                            Boolean isdelectall=false;
                            if (lists!=null && lists.size()==1){
                                isdelectall=true;
                            }
                            delectfiles(lists.get(position).getFileStruct(),sdCardBeanList1,lists.get(position).getRecord_item_st_name(),isdelectall);
                        }else {
                            Toasty.warning(SoundListActivity.this, R.string.d86, Toast.LENGTH_SHORT, true).show();
                        }

                        break;
                }
            }
        });
    }
    /**
     * Returns the names of plain files only and skips subfolders. File.listFiles returns null for
     * a missing directory, so the folder must exist first.
     */
    public   ArrayList<String> getAllDataFileName(String dir) {
        ArrayList<String>  list = new ArrayList<>();
        File file = new File(dir);
        File[] files = file.listFiles();// 读取
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {// 判断是文件还是文件夹
                System.out.println("文     件：" + files[i].getName());
                list.add(files[i].getName());
            }
        }
        return list;

    }
    /**
     * Fetches one file from the first online device by its cluster and writes it to path. The
     * second Param argument is passed as 0. On finish, the cached listing is sent through
     * selectSound again so that handlemsg re-checks the local folder and marks the row as
     * downloaded.
     */
    public void Downloaddev(String path,FileStruct file,List<SDCardBean> sdCardBeanList){
        WatchManager watchManager = WatchManager.getInstance();
        int devHandler = sdCardBeanList.get(0).getDevHandler();
        int cluster = file.getCluster();
        GetFileByClusterTask.Param param =
                new GetFileByClusterTask.Param(devHandler, 0, cluster,path);
        GetFileByClusterTask getFileByClusterTask =
                new GetFileByClusterTask(watchManager, param);
        getFileByClusterTask.setListener(new TaskListener() {
            @Override
            public void onBegin() {
                Log.i("进度onError", "onBegin: " );
            }

            @Override
            public void onProgress(int progress) {
                Log.i("进度", "onProgress: " + progress);
            }

            @Override
            public void onFinish() {
                Log.i("进度onError", "onFinish: " );
                distloding();
                selectSound(deviceFileViewModel.readcache());
            }

            @Override
            public void onError(int code, String message) {
                Log.i("进度onError", "onProgress: " + code+message);
                distloding();
            }

            @Override
            public void onCancel(int reason) {
                distloding();
                Log.i("进度onError", "onCancel: " );
            }
        });
        getFileByClusterTask.start();
    }


    /**
     * The two rows added here are never shown: no adapter is attached here, and handlemsg replaces
     * lists before attaching one.
     */
    private void initview() {
        zhuangtai.zhuangtailan(this);
        sound_list=findViewById(R.id.sound_list);
        sound_recycler=findViewById(R.id.sound_recycler);
        imgfanhui=findViewById(R.id.imgfanhui);
        lists=new ArrayList<>();
        lists.add(new sound_list_st("","REC01","","0",""));
        lists.add(new sound_list_st("","REC01","","1",""));
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * The file is deleted on the device first. The local copy and the list change only in
     * onSuccess, so a failed device delete leaves the local file in place.
     */
    public void delectfiles(FileStruct file,List<SDCardBean> sdCardBeanList, final String pathname, final Boolean isdelectall){
        showloding();
        lodingouttime();
        SDCardBean sdCardBean=sdCardBeanList.get(0);
        List<FileStruct> fileStru=new ArrayList<>();
        fileStru.add(file);
        FileBrowseManager.getInstance().deleteFile(sdCardBean, fileStru, false, new DeleteCallback() {
            @Override
            public void onSuccess(FileStruct req) {
                // The local file goes first so that the re-read listing, checked against the
                // folder, no longer counts it as downloaded.
                delectpath(pathname, isdelectall);
                selectSound(deviceFileViewModel.readcache());
                distloding();
            }

            @Override
            public void onError(int error, FileStruct req) {
                distloding();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * selectSound rebuilds the list only when an entry containing REC remains. After the last row
     * is deleted, an empty adapter is installed here so that the old row does not stay on screen.
     */
    private void delectpath(String pathname,Boolean isdelectall){
        Log.i(TAG, "delectpath: "+isdelectall);
        if (isdelectall){
            lists=new ArrayList<>();
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            sound_recycler.setLayoutManager(gridLayoutManager1);
            soundAdapter=new SoundListAdapter(lists);
            soundAdapter.setAnimationEnable(true);
            sound_recycler.setAdapter(soundAdapter);
            sound_recycler.removeAllViews();
        }


        // The local file is deleted only if one with exactly that name is in the sound folder.
        List<String> filename=getAllDataFileName(PATH_LOGCAT);
        for (int i=0;i<filename.size();i++){
            if (filename.get(i).equals(pathname)){

                deleteFile(PATH_LOGCAT+File.separator+pathname);
                break;
            }
        }
    }


    /**
     * Overrides Context.deleteFile but takes a full path instead of a private-file name. It
     * deletes only a regular file and returns false for a folder or a missing path.
     */
    @Override
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return flag;
    }

    /**
     * Shared by every instance; set by handlemsg and read by download, share, play and delete.
     */
    private static String PATH_LOGCAT;
    /**
     * On Android N and later the file is shared as a FileProvider URI with read access granted.
     * NEW_TASK is set because the context may not be an activity. setFlags overwrites the grant
     * added in the N branch, so addFlags adds it back afterwards.
     */
    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.zallalin.watches.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setType("audio/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "share"));
        } else {
            Toast.makeText(context, "file does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a file the same way as shareFile, but with an image MIME type.
     */
    public static void shareFile1(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, "com.zallalin.watches.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "share"));
        } else {
            Toast.makeText(context, "file does not exist", Toast.LENGTH_SHORT).show();
        }
    }


    private void initlist() {

    }
}
