/*
 * Lists the MP3 files found on a connected watch's storage and lets the user select and delete
 * them, or open AddMusicActivity with the current list. readdev registers a FileObserver with
 * DeviceFileViewModel, and each non-empty listing it receives goes to selectSound. selectSound
 * fills the RecyclerView through handlemsg and, if a DOWNLOAD folder is listed, reads that folder
 * half a second later. A shared WaitDialog covers each read or delete, and a five second timeout
 * hides it if no callback does. The watch's free space label comes from
 * WatchBleService.WatchSdSize at start and from the local "SdSize" broadcast afterwards.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.Song;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.notices.WatchBleService;
import app.sound.DeviceFileViewModel;
import app.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends AppCompatActivity {
    ImageView imageView;
    LinearLayout msicu,contacts_add,contacts_dele;
    RelativeLayout iv_long_photo;
    RecyclerView mymusic_list;
    ListView list_item;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Static, so the click timing is shared by every instance of this activity and survives the
     * activity being recreated.
     */
    private static long lastClickTime;
    TextView right_text,text_size;
    /**
     * Local sound folder path, set each time handlemsg runs.
     */
    private static String PATH_LOGCAT;
    List<Song> list1=new ArrayList<>();
    String TAG ="BJ";
    /**
     * List shown by the adapter and read by the add and delete buttons. After handlemsg it is the
     * same object as mlists.
     */
    List<Song> lists;
    /**
     * Collects Song entries across observer callbacks. It is replaced with an empty list before
     * each refresh, because handlemsg only ever appends to it.
     */
    List<Song> mlists;
    Context context;
    SongListAdapter myMusicAdapter;
    FileObserver fileObserver;
    DeviceFileViewModel deviceFileViewModel;
    /**
     * False only until the first onResume. Afterwards, resumes and successful deletes refresh
     * through returnfile instead of readdev.
     */
    Boolean first = false;
    /**
     * Queue used by JoinQueue, GetQueue and GetisQueue. The delete button replaces it with an
     * empty list before each delete.
     */
    List<FileStruct> Queuepath =new ArrayList<>();
    /**
     * True from the start of a delete until its onFinish callback. While it is true, JoinQueue
     * accepts entries even into an empty queue.
     */
    Boolean istransmission =false;
    /**
     * The "SdSize" broadcast (the watch's free space in KB, registered in onCreate) carries a size in
     * "iPINTO.EXTRA_DATA" as a decimal string. "-1" leaves the label hidden, and any other
     * non-numeric text makes parseInt throw.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            Log.i("TAG", "Log.i(TAG, \"同步更新表盘2: \");: "+action);
            if(action.equals("SdSize")){
                String s=intent.getStringExtra("iPINTO.EXTRA_DATA");
                if(!s.equals("-1")){
                    text_size.setVisibility(View.VISIBLE);
                    text_size.setText(getText(R.string.d109)+getPrintSize(Integer.parseInt(s)));
                }
            }
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_music);
        initview();
        zhuangtai.zhuangtailan(this);
        onclick();
        scansize();
        // Registered after scansize has shown the cached size, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("SdSize"));
    }


    /**
     * The input is taken as kilobytes, since it is multiplied by 1024 first. For example, 1572864
     * gives 1536 in MB, then 153600/1024 = 150, so the result is "1.50GB". 2048 gives "2.00MB". A
     * "B" result only comes from 0.
     */
    public String getPrintSize(long size) {
        // 如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        long lsize=size*1024;
        if (lsize < 1024) {
            return String.valueOf(lsize) + "B";
        } else {
            lsize = lsize / 1024;
        }
        // 如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        // 因为还没有到达要使用另一个单位的时候
        // 接下去以此类推
        if (lsize < 1024) {
            return String.valueOf(lsize) + "KB";
        } else {
            lsize = lsize / 1024;
        }
        if (lsize < 1024) {
            // size is still in KB here, so size*100/1024 is the MB value times 100. For example,
            // 1500 gives 146, printed as "1.46MB".
            lsize = size * 100 / 1024;
            // A remainder under 10 gets a leading zero. For example, 1040 KB gives 101, printed as
            // "1.01MB" rather than "1.1MB".
            return String.valueOf(lsize/100)+"."+(lsize%100<10?"0":"")+String.valueOf(lsize%100)+"MB";
        } else {
            // The GB branch works from the already truncated MB count, so fractions of a MB are
            // dropped before the two decimals are taken.
            lsize =(lsize*100) / 1024;
        }

        return String.valueOf(lsize/100)+"."+(lsize%100<10?"0":"")+String.valueOf(lsize%100)+"GB";
    }

    /**
     * Fills the label from the value cached in WatchBleService, so it shows before any SdSize
     * broadcast arrives; "-1" leaves it hidden.
     */
    private void scansize() {
        if(!WatchBleService.WatchSdSize.equals("-1")){
            text_size.setVisibility(View.VISIBLE);
            text_size.setText(getText(R.string.d109)+getPrintSize(Integer.parseInt(WatchBleService.WatchSdSize)));
        }
    }

    /**
     * Returns true when at least MIN_DELAY_TIME (1000 ms) has passed since the previous call, and
     * false on a quicker repeat. Each call records the current time, so a refused call also
     * restarts the interval. The first call in the process passes, because lastClickTime starts at
     * 0; a call 400 ms after it returns false.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean flag;
        flag = timeD >= MIN_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On the first resume, readdev runs if the timing check passes or no view model exists
            // yet. Later resumes reset mlists and ask the existing view model to return its files
            // again. An exception in either path is logged, and the battery request below still
            // runs.
            if(first){
                mlists=new ArrayList<>();
                deviceFileViewModel.returnfile();
            }else {
                first=true;
                if (isFastDoubleClick() || deviceFileViewModel == null) {
                    readdev();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The battery level is requested only while WatchManager reports the watch system ready.
        if(WatchManager.getInstance().isWatchSystemOk()){
            new szBleFunction().getBleBattery();
        }
    }

    /**
     * Builds the observer, then calls returnfile first if the view model already holds a cache.
     * Only after that are the dialog and its timeout shown and readfile started with this
     * observer. The observer's other callbacks only log or do nothing.
     */
    private void readdev() {
        Log.i(TAG, "readdev: ");
        mlists=new ArrayList<>();
        fileObserver=new FileObserver() {
            @Override
            public void onSdCardStatusChange(List<SDCardBean> sdCardList) {

            }

            @Override
            public void onFileReadStart() {

            }

            @Override
            public void onFileReceiver(List<FileStruct> fileList) {
                distloding();
                // selectSound runs only at index 0, so each callback hands it the whole list once;
                // the rest of the loop only logs names.
                for (int i=0;i<fileList.size();i++){
                    if(i==0){
                        selectSound(fileList);
                    }
                    Log.i(TAG, "读取到文件列表: "+fileList.get(i).getName());
                }
            }

            @Override
            public void onFileReadFailed(int reason) {

            }

            @Override
            public void onFileReadStop(boolean isSuccess) {
                Log.i(TAG, "onFileReadStop: "+isSuccess);
            }

            @Override
            public void OnFlayCallback(boolean isplay) {

            }
        };
        deviceFileViewModel = DeviceFileViewModel.getInstance();
        if (deviceFileViewModel.readcache() != null) {
            try{
                deviceFileViewModel.returnfile();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        showloding();
        lodingouttime();
        deviceFileViewModel.readfile(fileObserver);
    }

    private void onclick() {
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list goes to AddMusicActivity as JSON in the "musiclist" extra. Gson writes
                // "null" when lists has not been filled yet.
                String poistion =new Gson().toJson(lists);
                Intent intent=new Intent(MusicListActivity.this, AddMusicActivity.class);
                intent.putExtra("musiclist", poistion);
                startActivity(intent);
                }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contacts_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String poistion =new Gson().toJson(lists);
                Intent intent=new Intent(MusicListActivity.this, AddMusicActivity.class);
                intent.putExtra("musiclist", poistion);
                startActivity(intent);
            }
        });
        contacts_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked songs are counted first, so nothing happens, not even the wait dialog,
                // when none is checked. Their FileStructs are then gathered in list order for
                // delectfiles.
                int count=0;
                if(lists!=null){
                    for (int i=0;i<lists.size();i++){
                        if(lists.get(i).isChcked()){
                            count++;
                        }
                    }
                }
                if(count>0){
                    Queuepath=new ArrayList<>();
                    showloding();
                     List<FileStruct> files=new ArrayList<>();
                    for (int i=0;i<lists.size();i++){
                        if(lists.get(i).isChcked()){
                            files.add(lists.get(i).getFileStruct());
                        }
                    }
                    delectfiles(files);
                }
            }
        });
    }
    /**
     * Adds path only when the queue already holds something or a delete is running; otherwise the
     * call is ignored.
     */
    public void JoinQueue(FileStruct path){
        if(Queuepath.size()!=0||istransmission){
            Queuepath.add(path);
        }
    }

    /**
     * Removes and returns the head of the queue, or null when it is empty.
     */
    public FileStruct GetQueue(){
        if(Queuepath.size()>0){
            FileStruct str=Queuepath.get(0);
            Queuepath.remove(0);
            return str;
        }
        return null;
    }

    /**
     * When the queue is empty, hides the dialog and refreshes the listing the same way onResume
     * does. GetQueue is then called either way and its result is dropped, so a non-empty queue
     * loses its head entry.
     */
    public void GetisQueue(){
        if(Queuepath.size()==0){
            mlists=new ArrayList<>();
            distloding();
            if(first){
                mlists=new ArrayList<>();
                deviceFileViewModel.returnfile();
            }else {
                first=true;
                if (isFastDoubleClick()) {
                    readdev();
                }
            }
        }
        GetQueue();
    }
    /**
     * Built lazily by showloding and set to null in onPause and onStop, so the next show builds a
     * new dialog.
     */
    private BaseDialog mWaitDialog;

    /**
     * Shows the dialog only if it is not already showing. An exception from building or showing it
     * is caught and logged.
     */
    private void showloding(){
        try{
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void distloding(){
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        }
    }
    @Override
    protected void onPause() {
        distloding();
        mWaitDialog=null;
        super.onPause();
    }
    @Override
    protected void onStop() {
        distloding();
        mWaitDialog=null;
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // The view model exists only if readdev ran, and the observer is released through
        // calerfileObserver before the receiver is unregistered.
        if(deviceFileViewModel!=null){
            deviceFileViewModel.calerfileObserver(fileObserver);
        }
        distloding();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * Hides the wait dialog after 5000 ms if it is still showing, so a read or delete that never
     * calls back does not leave it up. Each call posts a new Runnable that is never removed, so an
     * earlier timeout can also hide a dialog shown later.
     */
    private void lodingouttime() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWaitDialog != null) {
                        if (mWaitDialog.isShowing()) {
                            distloding();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }
    private void initview() {
        // Kept for the PrefsHelper lookup in the checkbox click listener.
        context=this;
        contacts_add=findViewById(R.id.contacts_add);
        list_item=findViewById(com.hjq.base.R.id.list_item);
        imageView=findViewById(R.id.imgfanhui);
        msicu=findViewById(R.id.msicu);
        iv_long_photo=findViewById(R.id.iv_long_photo);
        mymusic_list=findViewById(R.id.mymusic_list);
        contacts_dele=findViewById(R.id.contacts_dele);
        right_text=findViewById(R.id.right_text);
        text_size=findViewById(R.id.text_size);
    }
    /**
     * Returns early on null and builds the list only when it is non-empty. It then looks for the
     * first entry named exactly "DOWNLOAD"; if one is found, the view model appends it and reads
     * again after 500 ms, with the dialog and its timeout covering the wait.
     */
    private void selectSound(List<FileStruct> fileStructs) {
        Log.i(TAG, "selectSound: ");
        distloding();
        if(fileStructs==null){
            return;
        }
        if(fileStructs.size()>0){
            Log.i("FileStruct", "onClick: "+fileStructs.get(0).getName());
            handlemsg(fileStructs);
        }
        for(int i=0;i<fileStructs.size();i++){
            if(fileStructs.get(i).getName().equals("DOWNLOAD")){
                FileStruct fileStruct=fileStructs.get(i);
                Log.i("lujing", "onFileReceiver: "+fileStructs.get(i)+"||");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceFileViewModel.append(fileStruct);
                        deviceFileViewModel.readfiles();
                    }
                },500);
                showloding();
                lodingouttime();
                break;
            }
        }
    }

    /**
     * Makes sure the local sound folder exists and lists its files; those names are only logged.
     * Entries whose name contains "mp3" or "MP3" become unchecked Songs, built with getFileNum as
     * an int string. A name such as "a.Mp3" is skipped.
     */
    private void handlemsg(List<FileStruct> fileStructs) {
        PATH_LOGCAT = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ File.separator+"sound";
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.i(TAG, "保存路径: "+PATH_LOGCAT);
        Log.i("codedzh", "文件是否存在："+new File(PATH_LOGCAT).exists());
        List<String> strings = getAllDataFileName(PATH_LOGCAT);
        lists=new ArrayList<>();
        for (int i=0;i<fileStructs.size();i++){
            Log.i("FileStruct", "onClick1: "+fileStructs.get(i).getName()+"|"+strings.size());
            if(fileStructs.get(i).getName().contains("mp3")||fileStructs.get(i).getName().contains("MP3")){
                lists.add(new Song(fileStructs.get(i).getName(),""+(int)fileStructs.get(i).getFileNum(),false,fileStructs.get(i)));
                mlists.add(new Song(fileStructs.get(i).getName(),""+(int)fileStructs.get(i).getFileNum(),false,fileStructs.get(i)));
            }
        }
        // lists now refers to mlists, so the adapter shows every entry collected since mlists was
        // last reset, not only this call's matches.
        lists=mlists;
        for (int z=0;z<lists.size();z++){
            Log.i(TAG, "handlemsg: "+z+"|"+lists.get(z).getSong());
        }
        // One column with vertical orientation, so the grid lays items out as a plain vertical
        // list.
        GridLayoutManager manager = new GridLayoutManager(this,1,1, false);
        mymusic_list.setLayoutManager(manager);
        myMusicAdapter=  new SongListAdapter(lists);
        myMusicAdapter.setAnimationEnable(false);
        // Only the checkbox is registered for child clicks, and no row click listener is set.
        myMusicAdapter.addChildClickViewIds(R.id.music_CheckBox);
        mymusic_list.setAdapter(myMusicAdapter);
        myMusicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.music_CheckBox) {
                        // Unless PrefsHelper.getMusic is "1", every box is cleared first. The
                        // clicked item then gets the opposite of the state it had before, so a
                        // checked item clicked in this mode is unchecked.
                        boolean wasChecked = lists.get(i).isChcked();
                        if(!PrefsHelper.getMusic(context).equals("1")){
                            for (int z=0;z<lists.size();z++){
                                lists.get(z).setChcked(false);
                            }
                        }
                        myMusicAdapter.replaceData(lists);
                        if(wasChecked){
                            lists.get(i).setChcked(false);
                        }else{
                            lists.get(i).setChcked(true);
                        }
                }
            }
        });
    }
    /**
     * Returns the names of plain files directly in the folder, skipping subfolders. listFiles
     * returns null when the path is not a readable directory, and the loop then throws a
     * NullPointerException; handlemsg creates the folder first for this reason.
     */
    public ArrayList<String> getAllDataFileName(String dirctory) {
        ArrayList<String> fileList = new ArrayList<String>();
        File f = new File(dirctory);
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {

            if (files[i].isFile()) {
                System.out.println("文     件：" + files[i].getName());
                fileList.add(files[i].getName());
            }
        }
        return fileList;
    }

    /**
     * Deletes the files on the first online storage device FileBrowseManager reports; with no
     * device it only hides the dialog. onSuccess hides the dialog and refreshes the listing the
     * way onResume does, onError only logs and hides it, and onFinish clears istransmission.
     */
    public void delectfiles(List<FileStruct> fileStructs) {
        List<SDCardBean> sdCardBeans = FileBrowseManager.getInstance().getOnlineDev();
        if(sdCardBeans.size()<1){
            distloding();
            return;
        }
        showloding();
        SDCardBean sdCardBean = sdCardBeans.get(0);
        // The FileStructs are copied into a new list, so later changes to the caller's list do not
        // reach the delete call.
        List<FileStruct> fileStructList = new ArrayList<>();
        for (int i=0;i<fileStructs.size();i++){
            fileStructList.add(fileStructs.get(i));
        }
        istransmission=true;
        FileBrowseManager.getInstance().deleteFile(sdCardBean, fileStructList,false, new DeleteCallback() {
            @Override
            public void onSuccess(FileStruct fileStruct) {
                Log.i(TAG, "删除成功: "+fileStruct.toString());
                distloding();
                try {
                    if(first){
                        mlists=new ArrayList<>();
                        deviceFileViewModel.returnfile();
                    }else {
                        first=true;
                        if (isFastDoubleClick()) {
                            readdev();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, FileStruct fileStruct) {
                Log.i(TAG, "删除失败: "+i+(fileStruct.toString()));
                distloding();
            }

            @Override
            public void onFinish() {
                istransmission=false;
                distloding();
            }
        });
    }
}
