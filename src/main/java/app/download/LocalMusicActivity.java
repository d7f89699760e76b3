/*
 * Lists the songs found on the phone, marks the ones already on the connected device, and sends
 * the checked songs to the device one file at a time. onCreate posts message 4 to the UI handler,
 * which loads the song list, builds the adapter and starts readdev, whose file observer marks
 * device-side mp3 matches. Tapping add opens the progress dialog and posts one delayed JoinQueue
 * per checked song; JoinQueue either starts addmusicfiles at once or appends the path to
 * Queuepath. A transfer's finish or error calls GetisQueue, which takes the next path or, once the
 * queue and pending downloads are empty, rereads the device and closes the dialog. Progress
 * reaches the dialog views through handler messages 10–12 for downloads and 20–22 for transfers.
 */
package app.download;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_filebrowse.util.DeviceChoseUtil;
import com.jieli.jl_rcsp.task.ITask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MusicUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.activity.dev_activity.Music.Musicqueue.RequestTask;
import com.zallalin.watches.activity.dev_activity.Music.Musicqueue.WriteQueue;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.Song;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.sound.DeviceFileViewModel;

public class LocalMusicActivity extends AppCompatActivity {
    Context context;
    ListView list_item;
    ImageView imageView;
    RelativeLayout iv_long_photo;
    LinearLayout msicu;
    /**
     * Every song shown in the list; its checked flags choose what add sends, and handlemsg sets
     * isselect on entries that match device files.
     */
    List<Song> list1 = new ArrayList<>();
    List<Song> selectlist = new ArrayList<>();
    MusicListAdapter myMusicAdapter;
    RecyclerView mymusic_list;
    TextView add_music_button, music_xz;
    String TAG = "CG";
    ProgressBar dow_music_pro, pb_upgrade_progress;
    Button btn_dialog_custom_ok;
    Dialog dialog;
    TextView downloading_music_tps_tx, download_progress_tps_tx, delivering_prog_tx, delivering_music;
    /**
     * murl holds the url of the last download started by DownloadDial; the download callbacks
     * compare task keys against it to decide whether to close the wait dialog.
     */
    String path, murl, FileName;
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Static, so the 1000 ms window of isFastDoubleClick is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        // initview must run first: onclick binds listeners to the views it finds, and the
        // handler's case 4 uses mymusic_list and the other views it sets.
        initview();
        zhuangtai.zhuangtailan(this);
        onclick();
        // The list is loaded by the handler's case 4 rather than inline; both arguments are
        // ignored by getmusiclist.
        getmusiclist(0, "");
    }

    /**
     * Builds a new dialog and looks up its progress views on each call, so later handler messages
     * update the newest dialog. It is shown only after the permission request succeeds; on denial
     * nothing is shown, but the add tap still posts its joins.
     */
    private void showmusicdialog() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.musicadd_dialog);
        downloading_music_tps_tx = dialog.findViewById(R.id.downloading_music_tps_tx);
        delivering_prog_tx = dialog.findViewById(R.id.delivering_prog_tx);
        delivering_music = dialog.findViewById(R.id.delivering_music);
        pb_upgrade_progress = dialog.findViewById(R.id.pb_upgrade_progress);
        dow_music_pro = dialog.findViewById(R.id.dow_music_pro);
        download_progress_tps_tx = dialog.findViewById(R.id.download_progress_tps_tx);
        btn_dialog_custom_ok = dialog.findViewById(R.id.btn_dialog_custom_ok);
        btn_dialog_custom_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the queue, drops the delayed joins not yet run, and cancels the
                // current transfer with reason 1. onCancel does not call GetisQueue, so no further
                // file starts.
                Queuepath = new ArrayList<>();
                joinHandler.removeCallbacksAndMessages(null);
                if (task != null){
                    task.cancel((byte) 1);
                }
                dialog.cancel();

            }
        });
        // From API 28 up the media-read permissions are requested alongside write; below that,
        // read and write storage. Both success paths set up and show the dialog in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            XXPermissions.with(this)
                    .permission(
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Hides the download part of the dialog; the add flow here fills in
                            // only the transfer views.
                            downloading_music_tps_tx.setVisibility(View.GONE);
                            dow_music_pro.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(BaseDialog.ANIM_BOTTOM);
                            // -1 is MATCH_PARENT, so the bottom sheet spans the full width.
                            window.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            downloading_music_tps_tx.setVisibility(View.GONE);
                            dow_music_pro.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(BaseDialog.ANIM_BOTTOM);
                            window.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                    });
        }

    }

    WatchManager watchManager= WatchManager.getInstance();

    /**
     * Does not load the list itself; it posts message 4, so the loading runs in the handler on the
     * main thread.
     */
    private void getmusiclist(int fyrs, String msg) {
        Message msg1 = new Message();
        msg1.what = 4;
        msg1.obj = "response";
        handler.sendMessage(msg1);

    }

    private void onclick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMusicActivity.this.finish();
            }
        });
        add_music_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Counting first means an empty selection only shows the warning toast and opens
                // no dialog.
                int chackl = 0;
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).isChcked()) {
                        chackl = chackl + 1;

                    }
                }
                if (chackl > 0) {
                    showmusicdialog();
                    selectlist = new ArrayList<>();
                    Queuepath = new ArrayList<>();
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).isChcked()) {
                            // Each checked song gets its own join, posted 500–1299 ms later
                            // (nextInt(800) gives 0–799, plus 500). joinHandler carries them, so
                            // cancel can drop those not yet run. The first one to run starts
                            // addmusicfiles. A later one may also call it before onBegin sets
                            // istransmission, and the 5000 ms window then puts it back at the head
                            // of Queuepath.
                            Random random = new Random();
                            Log.i(TAG, "下载地址: " + list1.get(i).getPath() + "/" + list1.get(i).getSong().trim());
                            selectlist.add(list1.get(i));
                            list1.get(i).getIsstate();
                            // Copied into a local so the delayed runnable keeps this song's path
                            // rather than reading the list later.
                            String filepath = list1.get(i).getPath();
                            isDownload = false;
                            joinHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JoinQueue(filepath);
                                }
                            }, + random.nextInt(800)+500);
                        }
                    }
                } else {
                    Toasty.warning(LocalMusicActivity.this, R.string.d95, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    private void initview() {
        context = this;
        list_item = findViewById(com.hjq.base.R.id.list_item);
        imageView = findViewById(R.id.imgfanhui);
        msicu = findViewById(R.id.msicu);
        iv_long_photo = findViewById(R.id.iv_long_photo);
        mymusic_list = findViewById(R.id.mymusic_list);
        music_xz = findViewById(R.id.title_scan);
        add_music_button = findViewById(R.id.add_music_button);
    }

    Boolean isDownload = false;

    /**
     * With no connected watch it closes the wait dialog and shows an error. Otherwise it saves the
     * file as name plus ".mp3" in the app's Pictures directory, and completion arrives through
     * taskComplete.
     */
    private void DownloadDial(String url, String name) {
        showWaitDialong();
        if (watchManager.getConnectedDevice()==null){
            distWaitDialong();
            Toasty.error(context, context.getString(R.string.star_dist_connect), Toast.LENGTH_SHORT,true).show();
        }else {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            murl = url;
            FileName = name;
            // Limits the downloader to one task at a time, so its callbacks concern one file at a
            // time.
            Aria.get(this).getDownloadConfig().setMaxTaskNum(1);
            Aria.download(this)
                    .load(url)     //读取下载地址
                    .setFilePath(path + "/" + FileName + ".mp3") //设置文件保存的完整路径
                    .create();   //启动下载

        }
    }

    private void distWaitDialong() {
        // Unlike distloding, this dismisses whatever mWaitDialog holds, without checking that it
        // exists or is showing.
        mWaitDialog.dismiss();
    }

    private BaseDialog mWaitDialog;

    /**
     * Always builds a new dialog and replaces mWaitDialog, unlike showloding, which reuses an
     * existing one. Exceptions are logged and the dialog stays unshown.
     */
    private void showWaitDialong() {
        try {
            mWaitDialog = new WaitDialog.Builder(context)
                    .setMessage(getString(R.string.s139))
                    .create();
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception e) {
            Log.i("固件升级>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }


    }

    /**
     * Paths waiting to be sent, in order. GetQueue takes from index 0, and the retry in
     * addmusicfiles puts a refused path back at index 0 so it stays first.
     */
    List<String> Queuepath = new ArrayList<>();

    /**
     * Posts the delayed joins of the current batch, so cancel can drop the ones not yet run.
     */
    Handler joinHandler = new Handler();

    /**
     * Starts at once only when nothing is queued and no transfer is running. Otherwise it appends,
     * so paths keep arrival order behind the ones already waiting.
     */
    public void JoinQueue(String url) {
        if (Queuepath.size() == 0 && !istransmission) {
            addmusicfiles(url);
        } else {
            Queuepath.add(url);
        }
    }

    /**
     * The latest transfer started; the dialog's cancel button cancels this one.
     */
    ITask task;

    /**
     * Removes and returns the head of the queue, or null when it is empty.
     */
    public String GetQueue() {
        String path = null;
        if (Queuepath.size() > 0) {
            path = Queuepath.get(0);
            Queuepath.remove(0);
        }
        return path;
    }

    /**
     * With an empty queue, it checks the downloader's unfinished tasks. If the list is null or
     * empty, it rereads the device and closes the dialog. If downloads remain, it does nothing,
     * and taskComplete's JoinQueue carries on later. With paths queued, it starts the next one.
     */
    public void GetisQueue() {
        if (Queuepath.size() == 0) {
            List<DownloadEntity> downloadIng = Aria.download(this).getAllNotCompleteTask();
            if (downloadIng != null) {
                if (downloadIng.size() == 0) {
                    readdev();
                    dialog.cancel();
                }
            } else {
                readdev();
                dialog.cancel();
            }
        } else {
            String path = GetQueue();
            if (path != null) {
                addmusicfiles(path);
            }
        }
    }

    /**
     * Only clears the flag; the queue is not advanced here.
     */
    void taskFail(DownloadTask task) {
        isDownload = false;

    }

    /**
     * True from onBegin or onProgress until finish, error or cancel. JoinQueue and the retry in
     * addmusicfiles read it to avoid starting a second transfer.
     */
    Boolean istransmission = false;
    //当前任务完成回调
    protected void taskComplete(DownloadTask task) {
        Log.i(TAG, "taskComplete: " + task.getKey());
        Log.i(TAG, "taskComplete: " + murl);
        Log.i(TAG, "taskComplete: " + task.getFilePath());
        //在这里处理任务完成的状态
        if (task.getKey().equals(murl)) {
            distWaitDialong();
        }
        // Puts a request with the task name and the ae02 mark on the shared write queue, with no
        // delay.
        RequestTask aRequest = new RequestTask.Builder()
                .data(task.getTaskName())
                .delay(0)
                .addmark(RequestTask.ae02)
                .build();
        WriteQueue.getInstance().put(aRequest);


        // Shows the final progress, then queues the downloaded file for transfer to the device.
        updatedialog(task);
        JoinQueue(task.getFilePath());
        isDownload = false;
    }

    //执行中回调
    protected void running(DownloadTask task) {
        isDownload = true;
        Log.d(TAG, "isRunning" + task.getPercent());
        if (task.getKey().equals(murl)) {
            Log.d(TAG, "isRunning" + task.getPercent());

            // A running task reporting state 0 is treated as failed: all download tasks are
            // removed without deleting files, and a warning is shown. Otherwise only the wait
            // dialog is closed.
            if (task.getState() == 0) {
                distWaitDialong();
                Aria.download(this).removeAllTask(false);
                Toasty.warning(context, context.getString(R.string.star_status_dist) + "error", Toast.LENGTH_SHORT, true).show();
            } else {
                distWaitDialong();
            }

        }
        updatedialog(task);

    }

    /**
     * Sends three messages, for the task name, the percent and a bytes-done/total text, so the
     * views change on the handler's thread.
     */
    public void updatedialog(DownloadTask task) {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = getResources().getString(R.string.star_status_start) + " " + task.getTaskName();
        handler.sendMessage(msg);
        Message msg1 = new Message();
        msg1.what = 11;
        msg1.obj = task.getPercent() + "";
        handler.sendMessage(msg1);
        Message msg2 = new Message();
        msg2.what = 12;
        // Integer division comes first: for a 1050-byte file at 50%, 1050/100 = 10 and 10*50 =
        // 500, giving "500/1050".
        msg2.obj = task.getFileSize() / 100 * task.getPercent() + "/" + task.getFileSize();
        handler.sendMessage(msg2);
    }

    /**
     * Mirrors updatedialog for device transfers. The total comes from the local file at url, and a
     * failure there skips only message 22.
     */
    public void updatedevdialog(String url, String name, int percent) {
        Message msg = new Message();
        msg.what = 20;
        msg.obj = getResources().getString(R.string.star_status_install) + " " + name;
        handler.sendMessage(msg);
        Message msg1 = new Message();
        msg1.what = 21;
        msg1.obj = percent + "";
        handler.sendMessage(msg1);
        try {
            long file = getFileSize(new File(url));
            Message msg2 = new Message();
            msg2.what = 22;
            msg2.obj = file / 100 * percent + "/" + file;
            handler.sendMessage(msg2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built without a looper argument, so it uses the looper of the thread that creates the
     * activity; each case may therefore touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the empty-state image; case 4 may show it again.
            iv_long_photo.setVisibility(View.GONE);
            switch (msg.what) {
                case 2:
                    Toasty.warning(LocalMusicActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                // Appends the non-null songs to list1, which keeps any entries already there;
                // onCreate is the only sender of message 4.
                case 4:
                    try {
                        List<Song> objects = new ArrayList<>();
                        objects = MusicUtils.getMusicData(LocalMusicActivity.this);

                        // An empty scan hides the list container as well as showing the empty
                        // image.
                        if (objects.size()==0){
                            msicu.setVisibility(View.GONE);
                            iv_long_photo.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i) != null) {
                                list1.add(objects.get(i));
                            }
                        }
                        if (list1.size() == 0) {
                            iv_long_photo.setVisibility(View.VISIBLE);
                        } else {
                            // Starts the device read; its results later reach handlemsg, which
                            // refreshes myMusicAdapter.
                            readdev();
                            GridLayoutManager layoutManager = new GridLayoutManager(LocalMusicActivity.this, 1, RecyclerView.VERTICAL, false);
                            myMusicAdapter = new MusicListAdapter(list1);
                            myMusicAdapter.setAnimationEnable(true);
                            mymusic_list.setAdapter(myMusicAdapter);
                            mymusic_list.setLayoutManager(layoutManager);
                            myMusicAdapter.addChildClickViewIds(R.id.music_addCheckBox);
                            myMusicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    // The old state is read before any clearing, so a second tap
                                    // on a checked song unchecks it.
                                    boolean wasChecked = list1.get(i).isChcked();
                                    // Unless the music preference is "1", all checks are cleared
                                    // first, so only one song stays checked. For example, with A
                                    // checked, tapping B leaves only B checked, a count of 1;
                                    // tapping B again unchecks it, a count of 0. With "1", checks
                                    // accumulate.
                                    if (!PrefsHelper.getMusic(context).equals("1")) {
                                        for (int j = 0; j < list1.size(); j++) {
                                            list1.get(j).setChcked(false);
                                        }
                                    }
                                    myMusicAdapter.replaceData(list1);
                                    int viewId = view.getId();
                                    if (viewId == R.id.music_addCheckBox) {
                                        if (wasChecked) {
                                            list1.get(i).setChcked(false);
                                        } else {
                                            list1.get(i).setChcked(true);
                                        }
                                        int chackl = 0;
                                        for (int j = 0; j < list1.size(); j++) {
                                            if (list1.get(j).isChcked()) {
                                                chackl = chackl + 1;
                                            }

                                        }
                                        // The title shows the checked count, filled into the s117
                                        // format.
                                        music_xz.setText(String.format(getResources().getString(R.string.s117), chackl + ""));
                                    }


                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    downloading_music_tps_tx.setText(msg.obj.toString());
                    break;
                case 11:
                    // The percent sent as text is parsed back to an int for the bar.
                    dow_music_pro.setProgress(Integer.parseInt(msg.obj.toString()));
                    break;
                case 12:
                    download_progress_tps_tx.setText(msg.obj.toString());
                    break;
                case 20:
                    delivering_music.setText(msg.obj.toString());
                    break;
                case 21:
                    pb_upgrade_progress.setProgress(Integer.parseInt(msg.obj.toString()));
                    break;
                case 22:
                    delivering_prog_tx.setText(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Returns true when at least MIN_DELAY_TIME2 has passed since the previous call. Every call
     * stamps the time, so a refused call restarts the window. With calls at 0, 3000 and 7000 ms,
     * the results are true, false (a 3000 ms gap) and false (a 4000 ms gap).
     */
    private boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (timeD >= MIN_DELAY_TIME2) {
            lastClickTime2 = time;
            return true;
        }
        lastClickTime2 = time;
        return false;

    }
    Boolean first = false;
    private final int MIN_DELAY_TIME2 = 5000;  // 两次传输间隔不能少于5000ms
    private long lastClickTime2;
    /** One retry at a time: a refused call stamps the window too, so two retries would refuse each other. */
    private boolean retryPending;
    /**
     * Sends one file to the target device. Inside the 5000 ms window the path goes back to the head
     * of the queue and is tried again once the window has passed (unless a transfer then runs, whose
     * end takes it up), by the one retry pending. With no target device it returns without starting
     * the path.
     */
    public void addmusicfiles(String url) {
        if (isFastDoubleClick2()) {
            Log.i(TAG, "传输路径: " + url);
            File file = new File(url);
            WatchManager watchManager = WatchManager.getInstance();
            // Returns before building a task, so nothing calls GetisQueue for this path.
            SDCardBean targetDev = DeviceChoseUtil.getTargetDev();
            if (targetDev == null) {
                return;
            }

            TransferTask.Param param = new TransferTask.Param();
            // The transfer is aimed at the chosen storage through its device handler.
            param.devHandler =  targetDev.getDevHandler();
            task = new TransferTask(watchManager, url, param);
            task.setListener(new TaskListener() {
                @Override
                public void onBegin() {
                    istransmission = true;
                    // The shared BluetoothHelper flag is kept true while a transfer reports begin
                    // or progress, and false once it ends.
                    BluetoothHelper.getInstance().isOTA = true;
                }

                @Override
                public void onProgress(int progress) {
                    istransmission = true;
                    BluetoothHelper.getInstance().isOTA = true;
                    updatedevdialog(url, file.getName(), progress);
                }

                @Override
                public void onFinish() {
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                    // Finish and error both advance the queue, so one failing file does not stop
                    // the rest.
                    GetisQueue();
                }

                @Override
                public void onError(int code, String message) {
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                    Toasty.warning(context, "code:" + code + "  " + message, Toast.LENGTH_SHORT, true).show();
                    GetisQueue();
                }

                @Override
                public void onCancel(int reason) {
                    // Cancel does not advance the queue, which matches the dialog's cancel button
                    // having emptied it.
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                }
            });
            // Starts only a task that is not already running.
            if (!task.isRun()) {
                task.start();
            }
        } else {
            Queuepath.add(0, url);
            if (retryPending) return;
            retryPending = true;
            new Handler().postDelayed(() -> {
                retryPending = false;
                if (!istransmission) GetisQueue();
            }, MIN_DELAY_TIME2);
        }
    }

    /**
     * Returns the stream's available() count for an existing file. For a missing path it creates
     * an empty file and returns 0.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Dismisses only when a dialog exists and is showing.
     */
    private void distloding() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Reuses mWaitDialog unless onPause or onStop has cleared it, so repeated calls show a single
     * dialog.
     */
    private void showloding() {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    FileObserver fileObserver;
    DeviceFileViewModel deviceFileViewModel;

    /**
     * Closes the wait dialog after 5000 ms if it is still showing, so a device read that never
     * answers does not leave it up.
     */
    private void lodingouttime() { //5秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        distloding();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    List<Song> mlists;

    /**
     * Builds a new observer on each call and hands it to the shared view model. When a cache
     * exists, returnfile is called first. onDestroy unregisters only the latest observer.
     */
    private void readdev() {
        Log.i(TAG, "readdev: ");

        mlists = new ArrayList<>();

        fileObserver = new FileObserver() {
            @Override
            public void onFileReadFailed(int code) {

            }
            @Override
            public void onFileReceiver(List<FileStruct> arrayList) {
                distloding();
                // selectSound runs once per received list, on index 0, with the whole list; the
                // other entries are only logged.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i == 0) {
                        selectSound(arrayList);
                    }
                    Log.i(TAG, "读取到文件列表: " + arrayList.get(i).getName());

                }
            }

            @Override
            public void onFileReadStart() {

            }

            @Override
            public void onFileReadStop(boolean isSuccess) {
                Log.i(TAG, "onFileReadStop: " + isSuccess);
            }

            @Override
            public void OnFlayCallback(boolean isflay) {

            }

            @Override
            public void onSdCardStatusChange(List<SDCardBean> cards) {

            }
        };


        deviceFileViewModel = DeviceFileViewModel.getInstance();
        if (deviceFileViewModel.readcache() != null) {
            try {
                deviceFileViewModel.returnfile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showloding();

        lodingouttime();
        deviceFileViewModel.readfile(fileObserver);

    }

    /**
     * Marks the songs already on the device, then looks for a folder named DOWNLOAD. After 500 ms
     * it appends that folder and asks the view model to read it, with the wait dialog shown again
     * under the 5-second timeout.
     */
    private void selectSound(List<FileStruct> arrayList) {
        Log.i(TAG, "selectSound: ");
        distloding
                ();
        if (arrayList == null) {
            return;
        }
        if (arrayList.size() > 0) {
            Log.i("FileStruct", "onClick: " + arrayList.get(0).getName());

            handlemsg(arrayList);
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getName().equals("DOWNLOAD")) {
                FileStruct fileStruct = arrayList.get(i);
                Log.i("lujing", "onFileReceiver: " + arrayList.get(i) + "||");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceFileViewModel.append(fileStruct);
                        //执行读取文件命令
                        deviceFileViewModel.readfiles();
                    }
                }, 500);
                showloding();

                lodingouttime();
                break;

            }
        }
    }

    /**
     * For each name containing "mp3" or "MP3", every song whose title is a substring of that name
     * gets isselect 1. For example, "Song A.mp3" marks "Song A", and also any song titled "Song".
     * Marks are never cleared here.
     */
    private void handlemsg(List<FileStruct> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            Log.i("FileStruct", "onClick1: " + arrayList.get(i).getName());

            if (arrayList.get(i).getName().contains("mp3")||arrayList.get(i).getName().contains("MP3")) {
                for (int j = 0; j < list1.size(); j++) {
                    Log.i(TAG, "handlemsg123: "+arrayList.get(i).getName() );
                    Log.i(TAG, "handlemsg: "+list1.get(j).getSong() );
                    if (arrayList.get(i).getName().contains(list1.get(j).getSong())) {
                        list1.get(j).setIsselect(1);
                    }

                }
            }
        }

        myMusicAdapter.replaceData(list1);

    }

    @Override
    protected void onPause() {
        distloding();
        // Clearing it makes the next showloding build a fresh dialog once the activity is visible
        // again.
        mWaitDialog = null;
        super.onPause();
    }

    @Override
    protected void onStop() {
        distloding();
        mWaitDialog = null;
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        if (deviceFileViewModel != null) {
            // Unregisters this activity's observer from the shared view model so it gets no
            // callbacks after destruction.
            deviceFileViewModel.calerfileObserver(fileObserver);
        }
        distloding();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same rule as isFastDoubleClick2, with a 1000 ms window and a static stamp.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= MIN_DELAY_TIME) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;

    }
}
