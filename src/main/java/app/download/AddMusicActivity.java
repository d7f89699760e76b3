/*
 * Lets the user pick songs from a server music list and sends them to a connected device: each
 * song is first downloaded, then copied over with a TransferTask. onCreate requests the list, and
 * the handler turns the response into checkable rows whose checked state lives in list1. Pressing
 * the add button opens a progress dialog and feeds each checked song's URL into listurl, which
 * DownloadMuiscFile works through one at a time. While the dialog shows, each finished file goes
 * into Queuepath, which addmusicfiles works through one at a time. The flags isDown and
 * istransmission mark a busy stage, and every dialog update passes through the handler as codes
 * 10–12 (download) and 20–22 (transfer). An Aria path (DownloadDial, running, taskComplete) feeds
 * the same transfer queue.
 */
package app.download;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.util.DeviceChoseUtil;
import com.jieli.jl_rcsp.task.ITask;
import com.jieli.jl_rcsp.task.TaskListener;
import com.jieli.jl_rcsp.task.TransferTask;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.activity.dev_activity.Music.Musicqueue.RequestTask;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.conclass.getmusic;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.Song;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMusicActivity extends AppCompatActivity {
    ImageView imageView;
    ListView list_item;
    MusicListAdapter myMusicAdapter;
    RecyclerView mymusic_list;
    /**
     * Songs shown in the list; each row's checked flag is kept here and read when the add button
     * is pressed. The list is replaced whole each time a list response is parsed.
     */
    List<Song> list1 = new ArrayList<>();
    LinearLayout msicu;
    RelativeLayout iv_long_photo;
    TextView music_xz, add_music_button;
    String path;
    /**
     * Checked songs, rebuilt from list1 on each press of the add button.
     */
    List<Song> selectlist = new ArrayList<>();
    Context context;
    //播放资源名称
    String FileName;

    Button btn_dialog_custom_ok;

    String TAG = "BI";

    /**
     * Time of the previous isFastDoubleClick2 call in epoch milliseconds; it starts at 0, so the
     * first call reports true.
     */
    private long lastClickTime2;
    /**
     * Gap in milliseconds under which isFastDoubleClick2 reports false.
     */
    private final int MIN_DELAY_TIME2 = 5000;

    /**
     * These dialog views stay null until showmusicdialog runs, which is why the handler
     * null-checks them.
     */
    TextView downloading_music_tps_tx, delivering_prog_tx, delivering_music, download_progress_tps_tx;
    ProgressBar pb_upgrade_progress, dow_music_pro;
    Dialog dialog;
    /**
     * Transfer to the device currently in progress, kept so the dialog's button can cancel it.
     */
    ITask task;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置常亮屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        setContentView(R.layout.activity_addmusic);

        // On API 28 and above the audio read permission is requested together with write access;
        // below that the general external-storage read permission is requested. Both callbacks are
        // empty, so loading carries on whether or not the user grants them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            XXPermissions.with(this)
                    .permission("android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
        }

        // initview must run first: it sets context and finds the views that onclick and the
        // handler use.
        initview();
        // Drops any Aria tasks left from before, so their completions cannot feed the transfer
        // queue.
        Aria.download(this).stopAllTask();
        Aria.download(this).removeAllTask(true);
        zhuangtai.zhuangtailan(AddMusicActivity.this);
        onclick();
        // Requests page 0 with an empty keyword; the response arrives later through the handler.
        getmusiclist(0, "");

    }
    /**
     * True from the start of a transfer until it finishes, fails or is cancelled; while it is set,
     * JoinQueue queues paths instead of sending them.
     */
    Boolean istransmission = false;
    int errornum = 0;

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        Aria.download(this).stopAllTask();
        Aria.download(this).removeAllTask(true);
        super.onDestroy();
    }

    private void showmusicdialog() {
        // Builds a fresh dialog on each call, so the view fields always point at the latest
        // dialog.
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
            public void onClick(View view) {
                // Stop button. Both queues are emptied first, so callbacks that still arrive start
                // no new item. The running transfer is then cancelled with reason 1 and the Aria
                // tasks are dropped.
                Queuepath = new ArrayList<>();
                listurl = new ArrayList<>();
                if (task != null) {
                    task.cancel((byte) 1);
                }
                Aria.download(this).stopAllTask();
                Aria.download(this).removeAllTask(true);
                dialog.cancel();

            }
        });


        // Only the button can close the dialog; back presses and touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(BaseDialog.ANIM_BOTTOM);  // 添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setLayout(params.width, params.height);
        dialog.show();

    }


    private void getmusiclist(int pagenum, String keyword) {
        // The page number is sent as text with a page size of 9999; the other filters stay empty.
        SZRequestManager.getMyMusicList(pagenum + "", "9999", "", keyword, "", "", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String params) {
                Log.i("获取音乐列表接口", "getParameters: " + params);
                Message message = new Message();
                // A response containing "740200" is reported as an error (what 2); any other text
                // goes to the parser (what 4). Posting through the handler moves the UI work onto
                // its looper.
                if (params.contains("740200")) {

                    message.what = 2;
                } else {
                    message.what = 4;
                }
                message.obj = params;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Returns false when called within 5000 ms of the previous call and true otherwise, and stores
     * the current time in both cases. Calls at t, t+3000 and t+9000 give true, false, true.
     */
    private boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (timeD < MIN_DELAY_TIME2) {
            lastClickTime2 = time;
            return false;
        }
        lastClickTime2 = time;
        return true;
    }

    private void onclick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        //远程直接从URL 下载
        add_music_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputed on each press; within this listener, path only feeds the log line
                // below.
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                int m = 0;
                // Checked songs are counted first, so the dialog opens only when at least one is
                // checked.
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).isChcked()) {
                        m++;
                    }
                }

                if (m > 0) {
                    showmusicdialog();
                    selectlist = new ArrayList<Song>();
                    Queuepath = new ArrayList<>();
                    for (int i = 0; i < list1.size(); i++) {
                        if (list1.get(i).isChcked()) {
                            Random random = new Random();

                            Log.i(TAG, "下载地址: " + path + "/" + list1.get(i).getSong() + ".mp3");
                            selectlist.add(list1.get(i));
                            String murl = list1.get(i).getIsstate();
                            String mname = list1.get(i).getSong();
                            // Each checked song's address enters the download queue. The first one
                            // starts at once if nothing is downloading; the rest wait in listurl.
                            JoinQueue1(murl);
                        }
                    }

                }

            }
        });

    }

    private void initview() {
        // context must be set before onclick or any dialog code runs, since those use it instead
        // of this. register() then subscribes the activity to Aria task events, which reach
        // taskFail, running and taskComplete through the listener proxy.
        context = this;
        Aria.download(this).register();
        Aria.download(this).removeAllTask(true);
        list_item = findViewById(com.hjq.base.R.id.list_item);
        imageView = findViewById(R.id.imgfanhui);
        msicu = findViewById(R.id.msicu);
        iv_long_photo = findViewById(R.id.iv_long_photo);
        mymusic_list = findViewById(R.id.mymusic_list);
        music_xz = findViewById(R.id.title_scan);
        add_music_button = findViewById(R.id.add_music_button);

    }

    String murl;
    String mSavePath = "";
    private BaseDialog mWaitDialog;
    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * activity. Download and transfer callbacks send messages here to update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the empty-list image; case 4 shows it again when nothing is
            // listed.
            iv_long_photo.setVisibility(View.GONE);

            switch (msg.what) {
                case 2:


                    Toasty.warning(AddMusicActivity.this, R.string.star_server_error, Toasty.LENGTH_SHORT, true).show();
                    break;
                case 4:

                    try {
                        list1 = new ArrayList<>();
                        JSONObject jsonObject4 = new JSONObject(msg.obj.toString());
                        Gson gson4 = new Gson();
                        // The "musics" field is parsed again as a JSON array of getmusic.musics.
                        // If the field is missing, JSONException is thrown and list1 stays empty
                        // with no adapter update.
                        List<getmusic.musics> lists = gson4.fromJson(jsonObject4.getString("musics"), new TypeToken<List<getmusic.musics>>() {
                        }.getType());
                        //文件名大写 且无空格做比较
                        if (lists != null) {
                            if (lists.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            }
                            List<Song> list2 = null;
                            // The optional "musiclist" extra holds songs passed in as JSON; they
                            // are matched below to mark songs that are already present.
                            String str = getIntent().getStringExtra("musiclist");
                            if (str != null) {
                                list2 = gson4.fromJson(str, new TypeToken<List<Song>>() {
                                }.getType());
                            }
                            for (int i = 0; i < lists.size(); i++) {
                                if (lists.get(i) != null) {
                                    // Only entries whose sku status equals "1" are listed; null
                                    // entries are skipped.
                                    if (lists.get(i).getSku().getStatus().equals("1")) {

                                        Log.i(TAG, "handleMessage: " + lists.get(i).toString());
                                        // Arguments in order: name, original price, price, sku id,
                                        // file URL, artists.
                                        list1.add(new Song(lists.get(i).getName(),
                                                lists.get(i).getSku().getOriginal_price(),
                                                lists.get(i).getSku().getPrice(),
                                                lists.get(i).getSku().getSku_id(),
                                                lists.get(i).getFile_url(), lists.get(i).getArtists()
                                        ));
                                    }
                                }
                            }
                            if (list2 != null) {
                                for (int p = 0; p < list2.size(); p++) {
                                    for (int m = 0; m < list1.size(); m++) {
                                        // Names match after removing ".MP3" or ".mp3", all
                                        // whitespace and case, so "My Song.mp3" and "mysong" both
                                        // become "MYSONG". Matching rows get setIsselect(1); a
                                        // name passed in twice just marks the same row again.
                                        Boolean flag = list2.get(p).getSong().replace(".MP3", "").replace(".mp3", "").replaceAll("\\s*", "").toUpperCase().equals(list1.get(m).getSong().replace(".MP3", "").replace(".mp3", "").replaceAll("\\s*", "").toUpperCase());
                                        Log.i(TAG, "比01handleMessage: " + list2.get(p).getSong().toUpperCase().replaceAll("\\s*", ""));
                                        Log.i(TAG, "比02handleMessage: " + list1.get(m).getSong().toString().toUpperCase().replaceAll("\\s*", ""));
                                        Log.i(TAG, "比02handleMessage: " + flag);
                                        if (flag) {
                                            list1.get(m).setIsselect(1);
                                        }
                                    }

                                }
                            }
                            if (list1.size() == 0) {
                                iv_long_photo.setVisibility(View.VISIBLE);
                            } else {
                                // Single span, orientation 1 (vertical), not reversed.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(AddMusicActivity.this, 1, 1, false);
                                myMusicAdapter = new MusicListAdapter(list1);
                                myMusicAdapter.setAnimationEnable(false);
                                myMusicAdapter.setAnimationFirstOnly(false);

                                mymusic_list.setAdapter(myMusicAdapter);
                                mymusic_list.setLayoutManager(gridLayoutManager);
                                // Only taps on the checkbox child reach the listener below.
                                myMusicAdapter.addChildClickViewIds(R.id.music_addCheckBox);
                                myMusicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                        // The state is read before any clearing, so the tap can
                                        // toggle it.
                                        final boolean wasChecked = list1.get(position).isChcked();
                                        // Unless the stored music setting is "1", every row is
                                        // unchecked first, which gives single selection; with "1",
                                        // checks add up.
                                        if (!PrefsHelper.getMusic(context).equals("1")) {
                                            for (int i = 0; i < list1.size(); i++) {
                                                list1.get(i).setChcked(false);
                                            }
                                        }
                                        myMusicAdapter.replaceData(list1);
                                        if (view.getId() == R.id.music_addCheckBox) {
                                            if (wasChecked) {
                                                list1.get(position).setChcked(false);
                                            } else {
                                                list1.get(position).setChcked(true);
                                            }
                                            // Recounts the checked rows and puts the total in the
                                            // title. In single mode, tapping an unchecked row
                                            // gives 1 and tapping the checked one gives 0.
                                            int tt = 0;
                                            for (int i = 0; i < list1.size(); i++) {
                                                if (list1.get(i).isChcked()) {
                                                    tt++;
                                                }
                                            }
                                            music_xz.setText(String.format(getResources().getString(R.string.s117), tt + ""));
                                        }
                                    }
                                });


                            }


                        } else {
                            iv_long_photo.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged; the list keeps whatever was added before
                        // the exception.
                        Log.i("JSONException", "JSONException解析错误: " + e.toString());
                        e.printStackTrace();


                    }


                    break;
                // Codes 10–12 drive the download part of the dialog: file name, percent bar and
                // byte text.
                case 10://文件名称
                    if (msg.obj != null) {
                        if (null != downloading_music_tps_tx) {
                            downloading_music_tps_tx.setText(msg.obj.toString());
                        }
                    }
                    break;
                case 11://进度条
                    // A non-numeric percent string throws NumberFormatException, which is caught
                    // here.
                    try {
                        if (msg.obj != null) {
                            if (null != dow_music_pro) {
                                dow_music_pro.setProgress(Integer.parseInt(msg.obj.toString()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                case 12://字节长度
                    try {
                        if (msg.obj != null) {
                            if (null != download_progress_tps_tx) {
                                download_progress_tps_tx.setText(msg.obj.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;


                // Codes 20–22 drive the device-transfer part of the dialog in the same way,
                // without a try block.
                case 20://文件名称
                    if (msg.obj != null) {
                        if (null != delivering_music) {
                            delivering_music.setText(msg.obj.toString());
                        }
                    }
                    break;
                case 21://进度条
                    if (msg.obj != null) {
                        if (null != pb_upgrade_progress) {
                            pb_upgrade_progress.setProgress(Integer.parseInt(msg.obj.toString()));
                        }
                    }
                    break;
                case 22://字节长度
                    if (msg.obj != null) {
                        if (null != delivering_prog_tx) {
                            delivering_prog_tx.setText(msg.obj.toString());
                        }
                    }
                    break;


            }
        }
    };

    /**
     * 下载文件
     */
    private void DownloadDial(String murl, String fileName) {
        // The wait dialog is shown before the connection check, so both exits dismiss it: here
        // when no device is connected, later in running or taskComplete when the event's key
        // equals murl.
        showWaitDialong();
        if (watchManager.getConnectedDevice() == null) {
            distWaitDialong();
            Toasty.error(context, context.getString(R.string.star_dist_connect), Toasty.LENGTH_SHORT, true).show();
            return;
        }
        path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        this.murl = murl;
        FileName = fileName;

        // Limits Aria to one download at a time, so files arrive one by one.
        Aria.get(this).getDownloadConfig().setMaxTaskNum(1);
        // Saved as <pictures dir>/<fileName>.mp3; taskComplete later queues that path for
        // transfer.
        Aria.download(this)
                .load(murl)     //读取下载地址
                .setFilePath(path + "/" + FileName + ".mp3") //设置文件保存的完整路径
                .create();   //启动下载
    }


    WatchManager watchManager = WatchManager.getInstance();

    private void distWaitDialong() {

        // Dismisses the dialog made by the most recent showWaitDialong call, so that call has to
        // have happened first.
        mWaitDialog.dismiss();

    }

    /*
     * 显示等待对话框
     */
    private void showWaitDialong() {
        try {
            // A new dialog is built on each call and replaces the reference, so distWaitDialong
            // reaches only the newest one.
            mWaitDialog = new WaitDialog.Builder(context)
                    .setMessage(getString(R.string.s139))
                    .create();
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception es) {
            Log.i("固件升级>mWaitDialog", "showWaitDialong: " + es.toString());
            es.printStackTrace();
        }
    }

    /**
     * Local file paths waiting to be sent to the device, oldest first.
     */
    List<String> Queuepath = new ArrayList<>();
    /**
     * Set by Aria's running callback and cleared on failure or completion.
     */
    Boolean isDownload = false;

    /**
     * Sends at once only when no path waits and no transfer runs; otherwise the path is queued.
     * The flag is raised before addmusicfiles, so a second call made in the meantime is queued.
     */
    public void JoinQueue(String murl) {
        //队列是否为空和是否在运行
        if (Queuepath.size() == 0 && !istransmission) {
            istransmission = true;
            Log.i(TAG, "run:addmusicfiles00 ");
            addmusicfiles(murl);

        } else {
            Log.i(TAG, "run:addmusicfiles00000 " + Queuepath.size());
            Log.i(TAG, "run:addmusicfiles00000 " + istransmission);
            Queuepath.add(murl);

        }
    }

    /**
     * Removes and returns the oldest queued path, or null when the queue is empty.
     */
    public String GetQueue() {
        if (Queuepath.size() > 0) {
            String path = Queuepath.get(0);
            Queuepath.remove(0);
            return path;
        } else {

            return null;
        }

    }

    /**
     * Runs after a transfer ends. With no paths left, no DownloadUtil download running or waiting,
     * and Aria reporting no unfinished task (or the query failing), it closes the dialog and
     * finishes the activity; otherwise it sends the next path.
     */
    public void GetisQueue() {
        if (Queuepath.size() == 0) {
            // While a download is running or URLs still wait, more transfers are coming, so the
            // activity stays open.
            if (isDown || listurl.size() != 0) {
                return;
            }
            List<DownloadEntity> rs = null;
            try {
                rs = Aria.download(this).getAllNotCompleteTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rs != null) {
                if (rs.size() == 0) {
                    if (dialog != null)
                        dialog.cancel();
                    finish();
                }
            } else {

                if (dialog != null)
                    dialog.cancel();

                finish();
            }
        } else {
            String temBean = GetQueue();
            if (temBean != null) {
                Log.i(TAG, "run:addmusicfiles1122 ");
                // istransmission is not raised here; the new task's onBegin and onProgress
                // callbacks set it.
                addmusicfiles(temBean);
            }
        }

    }

    /**
     * 下载失败
     */
    void taskFail(DownloadTask task) {
        // Only clears the flag; the failed task is neither retried nor queued for transfer.
        isDownload = false;


    }

    /**
     * 下载完成
     */
    protected void taskComplete(DownloadTask task) {
        Log.i(TAG, "taskComplete: " + task.getKey());
        Log.i(TAG, "taskComplete: " + murl);
        Log.i(TAG, "taskComplete: " + task.getFilePath());

        // Only the download started by DownloadDial owns the wait dialog.
        if (task.getKey().equals(murl)) {
            distWaitDialong();
        }

        // Builds a RequestTask that carries the task name, with zero delay and mark ae02.
        new RequestTask.Builder()
                .data(task.getTaskName())
                .delay(0L)
                .addmark(RequestTask.ae02)
                .build();
        // Final dialog update, with the byte text showing total/total.
        updatedialog(task, "");


        Log.i(TAG, "run:addmusicfiles-00 ");


        // A repeated completion for the same file is ignored, so that file is not queued twice in
        // a row.
        if (!mSavePath.equals(task.getFilePath())) {
            Log.i(TAG, "run:addmusicfiles-00 0");
            mSavePath = task.getFilePath();
            JoinQueue(task.getFilePath());
        } else {
            Log.i(TAG, "taskComplete:---00.0 ");
        }

        isDownload = false;
    }


    protected void running(DownloadTask task) {
        isDownload = true;
        Log.d(TAG, "isRunning" + task.getPercent());
        if (task.getKey().equals(murl)) {
            Log.d(TAG, "isRunning" + task.getPercent());
            // A state of 0 on the tracked download is handled as a failure: the Aria tasks are
            // removed and a warning is shown.
            if (task.getState() == 0) {
                distWaitDialong();
                Aria.download(this).removeAllTask(false);
                Toasty.warning(context, context.getString(R.string.star_status_dist) + "error", Toasty.LENGTH_SHORT, true).show();

            } else {
                distWaitDialong();
            }
        }
        updatedialog(task);
    }

    /**
     * Fills the download section at completion; the byte text repeats the total, e.g. "5000/5000".
     */
    public void updatedialog(DownloadTask task, String path) {

        Message message0 = new Message();
        message0.what = 10;
        message0.obj = getResources().getString(R.string.star_status_start) + " " + task.getTaskName();
        handler.sendMessage(message0);

        Message message = new Message();
        message.what = 11;
        message.obj = "" + task.getPercent();
        handler.sendMessage(message);

        Message message2 = new Message();
        message2.what = 12;
        message2.obj = task.getFileSize() + "/" + task.getFileSize();
        handler.sendMessage(message2);

    }

    /**
     * Bytes done are estimated from the percent with integer division: size 2550 at 40% gives
     * 2550/100 = 25, times 40 = 1000, shown as "1000/2550".
     */
    public void updatedialog(DownloadTask task) {
        Message message0 = new Message();
        message0.what = 10;
        message0.obj = getResources().getString(R.string.star_status_start) + " " + task.getTaskName();
        handler.sendMessage(message0);

        Message message = new Message();
        message.what = 11;
        message.obj = task.getPercent() + "";
        handler.sendMessage(message);

        Message message2 = new Message();
        message2.what = 12;
        message2.obj = (task.getFileSize() / 100 * task.getPercent()) + "/" + task.getFileSize();
        handler.sendMessage(message2);

    }

    /**
     * Same estimate for DownloadUtil progress, using the size passed in by the caller.
     */
    public void updatedialog(String filename, long Percent, long fileSize) {

        Message message0 = new Message();
        message0.what = 10;
        message0.obj = getResources().getString(R.string.star_status_start) + " " + filename;
        handler.sendMessage(message0);

        Message message = new Message();
        message.what = 11;
        message.obj = "" + Percent;
        handler.sendMessage(message);

        Message message2 = new Message();
        message2.what = 12;
        message2.obj = (fileSize / 100 * Percent) + "/" + fileSize;
        handler.sendMessage(message2);

    }

    /**
     * Progress of the device transfer: len is the percent from TransferTask.onProgress, and the
     * byte text uses the local file's size, so 3000 bytes at 50% gives "1500/3000".
     */
    public void updatedevdialog(String path, String filename, int len) {

        Message message0 = new Message();
        message0.what = 20;
        message0.obj = getResources().getString(R.string.star_status_install) + " " + filename;
        handler.sendMessage(message0);

        Message message = new Message();
        message.what = 21;
        message.obj = "" + len;
        handler.sendMessage(message);
        try {
            File file = new File(path);
            // Reading the size can throw; a failure only skips the byte text.
            long fileSize = AddMusicActivity.getFileSize(file);
            Message message2 = new Message();
            message2.what = 22;
            message2.obj = (fileSize / 100 * len) + "/" + fileSize;
            handler.sendMessage(message2);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Path of the transfer in progress; a call with the same path is ignored until finish, error
     * or cancel clears it.
     */
    String savePath = "";

    public void addmusicfiles(String mPath) {
        // The double-click result is only written to the log and does not gate the transfer.
        Boolean flag234 = isFastDoubleClick2();


        if (!savePath.equals(mPath)) {
            Log.i(TAG, "开始传输音乐>>>>>>>传输路径: " + mPath + "|" + flag234);
            Log.i(TAG, "addmusicfiles: " + (!savePath.equals(mPath)));
            Log.i(TAG, "addmusicfiles: " + (savePath));
            savePath = mPath;
            File file = new File(mPath);
            WatchManager mWatchManager = WatchManager.getInstance();
            // With no target device chosen, the path is dropped and the busy flag cleared.
            SDCardBean devOption = DeviceChoseUtil.getTargetDev();
            if (devOption == null) {
                istransmission = false;
                return;
            }
            TransferTask.Param param = new TransferTask.Param();
            // The transfer is addressed to the target device's handler.
            param.devHandler = devOption.getDevHandler();
            task = new TransferTask(mWatchManager, mPath, param);
            ((TransferTask) task).setListener(new TaskListener() {
                @Override
                public void onBegin() {
                    // isOTA on the shared BluetoothHelper stays true while the file is being sent.
                    istransmission = true;
                    BluetoothHelper.getInstance().isOTA = true;
                }

                @Override
                public void onProgress(int progress) {
                    istransmission = true;
                    BluetoothHelper.getInstance().isOTA = true;
                    updatedevdialog(mPath, file.getName(), progress);
                }

                @Override
                public void onFinish() {
                    // GetisQueue runs before savePath is cleared, so a queued path identical to
                    // the one just sent is skipped by the equality check at the start of this
                    // method.
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                    GetisQueue();
                    savePath = "";

                }

                @Override
                public void onError(int code, String message) {
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                    Log.i(TAG, "传输异常:>>>>>>onError: " + code + message);
                    savePath = "";
                    // Error code 20 shows a warning and halts the queue; any other code moves on
                    // to the next path.
                    if (code == 20) {
                        Toasty.warning(context, "code:" + code + "  " + getString(R.string.d78), Toasty.LENGTH_SHORT, true).show();


                    } else {

                        GetisQueue();

                    }

                }

                @Override
                public void onCancel(int reason) {
                    // Cancel leaves the queue alone; the dialog button empties it before
                    // cancelling.
                    savePath = "";
                    istransmission = false;
                    BluetoothHelper.getInstance().isOTA = false;
                }
            });
            // Starts the task only if it is not already running.
            if (!task.isRun()) {
                task.start();
            }


        } else {
            Log.i(TAG, "开始传输音乐!频繁!>>>>>>>传输路径: " + mPath);
        }


    }

    /**
     * 获取指定文件大小
     */
    public static long getFileSize(File file) throws Exception {
        // The size comes from FileInputStream.available(); a missing file is created empty and
        // reported as 0.
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * True while a DownloadUtil download runs; while it is set, JoinQueue1 queues URLs instead of
     * starting them.
     */
    Boolean isDown = false;

    /**
     * 下载文件
     *
     * @param url 下载路径
     */
    private void DownloadMuiscFile(String url) {
        // Downloads into DownloadUtil's "Music" target; the callbacks feed the dialog and both
        // queues.
        DownloadUtil.get().download(url, "Music", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String str) {
                isDown = false;
                Log.i("onDownloading", "下载完成" + str);
                // The file enters the transfer queue only while the dialog shows, so after the
                // stop button it is left out.
                if (dialog != null && dialog.isShowing()) {
                    JoinQueue(str);
                }
                // Starts the next waiting URL, if any.
                GetisQueue1();
            }

            @Override
            public void onDownloading(int progress, long sizeLong, long allsizeLong, String name) {
                Log.i("onDownloading", progress + "%");
                updatedialog(name, progress, sizeLong);
                isDown = true;
            }

            @Override
            public void onDownloadFailed() {
                Log.i("onDownloading", "下载失败");
                isDown = false;

                // The failed URL is dropped and the next one is started on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetisQueue1();
                    }
                });


            }
        }, this);
    }


    /**
     * URLs waiting to be downloaded, oldest first.
     */
    List<String> listurl = new ArrayList<>();

    /**
     * Same pattern as JoinQueue, for downloads: start when idle and the queue is empty, otherwise
     * queue.
     */
    public void JoinQueue1(String murl) {
        //队列是否为空和是否在运行
        if (listurl.size() == 0 && !isDown) {
            isDown = true;
            DownloadMuiscFile(murl);
            Log.i(TAG, "run:addmusicfiles00 ");

        } else {
            listurl.add(murl);

        }
    }

    /**
     * Removes and returns the oldest URL, or null when none waits.
     */
    public String GetQueue1() {

        Log.i(TAG, "GetQueue1: " + listurl.size());
        if (listurl.size() > 0) {
            String path = listurl.get(0);
            listurl.remove(0);
            return path;
        } else {
            Log.i(TAG, "GetQueue1null: " + listurl.size());
            return null;
        }

    }

    public void GetisQueue1() {
        if (listurl.size() != 0) {
            String temBean = GetQueue1();
            if (temBean != null) {
                Log.i(TAG, "run:addmusicfiles1122 ");
                // Raised before the download starts, so a JoinQueue1 call made in the meantime is
                // queued.
                isDown = true;
                DownloadMuiscFile(temBean);
            }
        }

    }


}
