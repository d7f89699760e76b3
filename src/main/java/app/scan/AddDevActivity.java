/*
 * Finds nearby Bluetooth devices, lists them and hands the chosen one to AddDeviceActivity.
 * onCreate builds the views and list and reads the extras; in QR mode it also hides the list and
 * the button. userperimss then requests the scan and connect permissions and, after fixed delays,
 * runs a legacy LE scan, switching to the BluetoothManager device scan if nothing was listed. The
 * LE callback and onDiscovery both drop unnamed devices, skip repeated addresses and append to the
 * shared list, which initrecyview recreates before each new scan. Each hand-off path stores the
 * chosen device in the static ble field and finishes this activity before starting the next one.
 */
package app.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.utils.HexUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.impl.BluetoothManager;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.callback.OnHistoryRecordCallback;
import com.zallalin.watches.Adapters.AddDevAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.wang.avi.AVLoadingIndicatorView;

import app.util.PrefsHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans for devices in two ways: with the legacy LE scan and with the BluetoothManager device
 * scan. Results are listed, and the activity moves to AddDeviceActivity when the user taps a
 * device or, in QR mode, when the scanned address equals wallet. Before moving on, it drops the
 * current connection, resets the stored blemac to "0", removes one history record and unpairs
 * the watch paired before (in QR mode, wallet).
 */
public class AddDevActivity extends AppCompatActivity {
    RecyclerView recyclerView ;
    Context context;
    /**
     * Scan results shown by the adapter; initrecyview replaces it with a new empty list before
     * each scan, and the scan callbacks check it for repeated addresses.
     */
    List<AddDev> list;
    ImageView tuichu;
    String deviceName;
    AddDevAdapter addDevAdapter;
    Button start_scan_btn;
    AVLoadingIndicatorView AVLoadingIndicatorView;
    BluetoothAdapter mBluetoothAdapter;
    String a2dpMAC ;
    /**
     * Taken from the "a2dpMAC" extra; in QR mode a scan result whose address matches it, ignoring
     * colons and case, starts the hand-off.
     */
    String wallet ;
    /**
     * True only when the "ScanQr" extra equals "devicename"; it selects the delayed indicator
     * hiding and the automatic match in both scan callbacks.
     */
    Boolean scanqr = false ;
    /**
     * Null until userperimss or scanbluedev fills it, so code that stops its scan either checks
     * for null or sits inside a try.
     */
    BluetoothManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddev);
        // The views and the adapter must exist before the QR branch below hides them and before
        // any scan callback appends to the list.
        initview();
        initclick();
        initrecyview();
        Intent intent  = getIntent();
        scanqr =false;
        // Note the crossed keys: the "Mac" extra goes into a2dpMAC and the "a2dpMAC" extra into
        // wallet.
        a2dpMAC = intent.getStringExtra("Mac");
        wallet = intent.getStringExtra("a2dpMAC");
        deviceName = intent.getStringExtra("Devicename");
        // When the "ScanQr" extra is absent, getStringExtra returns null and qr.equals throws; the
        // catch below absorbs it and the activity stays in list mode.
        try {
            String qr = intent.getStringExtra("ScanQr");
            if(qr.equals("devicename")){
                scanqr =true;
                recyclerView.setVisibility(View.GONE);
                start_scan_btn.setText(getText(R.string.a287));
                start_scan_btn.setVisibility(Button.GONE);
                // Replaces the listener that initclick set: in QR mode the button relaunches this
                // activity with no extras, so the new instance runs in list mode.
                start_scan_btn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        AddDevActivity.this.finish();
                        Intent intent = new Intent(AddDevActivity.this,AddDevActivity.class);
                        startActivity(intent);
                    }
                });
                // The button stays hidden for 8000 ms; showing it is skipped only when the
                // activity is both destroyed and finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if(AddDevActivity.this.isDestroyed()&&AddDevActivity.this.isFinishing()){ }else{
                            start_scan_btn.setVisibility(Button.VISIBLE);
                        }
                    }
                },8000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The permission request comes last, so every scan starts after the views, the list and
        // scanqr are set.
        userperimss();
    }

    @Override protected void attachBaseContext(Context newBase) {
        // The wrapper is applied before the base context is attached, so it is already in place
        // when onCreate runs.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Example timeline when Bluetooth is on: the state check runs at 1.5 s and the legacy LE scan
     * runs from 1.5 s until it stops itself at 6.5 s. The emptiness check runs at 4.5 s; if the
     * list is still empty, scanble stops the scans and the device scan starts at about 7.0 s.
     */
    private void userperimss() {
        XXPermissions.with(this)
                .permission("android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // getBleStuas picks the branch; when it returns false,
                                // Blejurisdiction is called and the state is checked again 3500 ms
                                // later.
                                boolean blestuas = Bleconnect.getBleStuas(context);
                                if (blestuas) {
                                    manager = BluetoothHelper.getInstance().getBluetoothOp();
                                    scanbluedevlon();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            // Only a list that is non-null and empty triggers the
                                            // fallback; once any device is listed, the legacy scan
                                            // results are kept.
                                            if(list == null || list.size() != 0){

                                            }else{
                                                try {
                                                    // A getScanType of 0 selects stopBLEScan and any
                                                    // other value selects stopDeviceScan; every place in
                                                    // this activity that stops the manager's scan makes
                                                    // the same choice.
                                                    if(manager.getScanType() == 0){
                                                        manager.stopBLEScan();
                                                    }else{
                                                        manager.stopDeviceScan();
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                if(mBluetoothAdapter!=null){
                                                    // The legacy scan is stopped as well, so its
                                                    // callback stops adding to the list that
                                                    // initrecyview is about to replace.
                                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                                }
                                                initrecyview();
                                                scanble();
                                            }
                                        }
                                    },3000);
                                }else {
                                    Bleconnect.Blejurisdiction(context);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            boolean blestuass = Bleconnect.getBleStuas(context);
                                            if(blestuass){
                                                // This branch skips the legacy LE scan and goes
                                                // straight to the device scan; scanbluedev also
                                                // fills manager, which the check below relies on.
                                                scanbluedev();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override public void run() {
                                                        if(list == null || list.size() != 0){

                                                        }else{
                                                            try {
                                                                if(manager.getScanType() == 0){
                                                                    manager.stopBLEScan();
                                                                }else{
                                                                    manager.stopDeviceScan();
                                                                }
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            initrecyview();
                                                            scanble();
                                                        }
                                                    }
                                                },3000);
                                            }else {
                                                // Bluetooth still reports off after the second
                                                // check, so nothing is scanned and only a message is
                                                // shown.
                                                Toast.makeText(AddDevActivity.this.context,R.string.d555,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    },3500);
                                }

                            }
                        },1500);
                    }

                    @Override public void onDenied(List<String> permissions, boolean never) {

                        // Shows the first entry of the denied list, which is a permission name
                        // string.
                        Toast.makeText(AddDevActivity.this.context,permissions.get(0),Toast.LENGTH_SHORT).show();

                    }
                });

    }

    @Override protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume:001 ");
    }

    /**
     * Manual rescan: the indicator is shown and the button hidden at once, then 800 ms later the
     * list is reset and the device scan restarts.
     */
    private void initclick() {
        start_scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AddDevActivity.this.AVLoadingIndicatorView.setVisibility(android.widget.ProgressBar.VISIBLE);
                start_scan_btn.setVisibility(Button.GONE);
                try {
                    // manager is null when no scan has started yet, so the null check keeps an
                    // early tap from reaching the scan-type call.
                    if(manager!=null){
                        if(manager.getScanType() == 0){
                            manager.stopBLEScan();
                        }else{
                            manager.stopDeviceScan();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(scanqr){
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    start_scan_btn.setVisibility(Button.VISIBLE);
                                    initrecyview();
                                    scanbluedev();
                                }
                            },10000);
                        }else {
                            start_scan_btn.setVisibility(Button.VISIBLE);
                            initrecyview();
                            scanbluedev();
                        }
                    }
                },800);

            }
        });
    }

    /**
     * Switches from the legacy scan to the device scan: stops the manager's scan now and again 800
     * ms later, then at 2500 ms shows the button, clears the list and calls scanbluedev.
     */
    private void scanble() {
        try {
            start_scan_btn.setVisibility(Button.GONE);
            // manager is not checked for null here; a null manager throws inside the try and is
            // only logged.
            if(manager.getScanType() == 0){
                manager.stopBLEScan();
            }else{
                manager.stopDeviceScan();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                try {
                    if(manager.getScanType() == 0){
                        manager.stopBLEScan();
                    }else{
                        manager.stopDeviceScan();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },800);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                start_scan_btn.setVisibility(Button.VISIBLE);
                initrecyview();
                scanbluedev();
            }
        },2500);

    }

    /**
     * Inserts a colon before every two characters and drops the leading one.
     * @param str hex string of a mac address without separators
     */
    public static String fun(String str) {
        // Example: "aabbccddeeff" becomes ":aa:bb:cc:dd:ee:ff", and substring(1) yields
        // "aa:bb:cc:dd:ee:ff". A trailing odd character is kept with no colon before it, and an
        // empty input makes substring(1) throw.
        String replaceAll = str.replaceAll("(.{2})", ":$1");
        return replaceAll.substring(1);
    }


    /**
     * Adds one LE result to the list: names that are null, empty, "null" or "NULL" are dropped,
     * the device address is the duplicate key, and blemac is stored colon-formatted in upper case.
     */
    private void updateScanDevice(BluetoothDevice device, String blemac) {
        Log.i("扫描到的蓝牙设备", device+"blemac"+blemac);
        String name = device.getName();
        String mac =device.getAddress();
        if (null == name || name.equals("") || name.equals("null") || name.equals("NULL")) {
        }else{
            // A linear search keeps one row per address; the first sighting wins and later results
            // for that address are ignored.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getMac().equals(mac)){
                    return;
                }
            }
            list.add(new AddDev(name,mac,AddDevActivity.fun(blemac).toUpperCase(),device));
            // The adapter gets the same list object each time and is then redrawn in full.
            addDevAdapter.setNewData(list);
            addDevAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Legacy LE scan callback: lists the device and, in QR mode, starts the hand-off as soon as
     * the extracted blemac equals wallet.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void  onLeScan(BluetoothDevice device,int rssi,byte[] scanRecord)
        {
            // In QR mode each result posts its own 7000 ms delayed hide, so the indicator stays
            // visible at least 7 s after the first result; in list mode it hides at once.
            if(AddDevActivity.this.scanqr){
                if(AddDevActivity.this.isDestroyed()&&AddDevActivity.this.isFinishing()){ }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            AddDevActivity.this.AVLoadingIndicatorView.setVisibility(android.widget.ProgressBar.GONE);
                        }
                    },7000);
                }
            }else {
                AddDevActivity.this.AVLoadingIndicatorView.setVisibility(android.widget.ProgressBar.GONE);
            }
            String s = HexUtil.formatHexString(scanRecord);
            // Characters 18 to 29 of the hex string, twelve characters in all, are used as blemac;
            // a record whose hex form is shorter than 30 characters makes substring throw.
            String macstr = s.substring(18, 30);
            Log.i("TAG", "onLeScan: "+device.getName()+"数组"+macstr);
            updateScanDevice(device,macstr);
            // The match check runs even when updateScanDevice returned early for a repeated
            // address.
            if(AddDevActivity.this.scanqr){
                Log.i("TAG112", "BleMac: "+macstr+" yuashi: "+AddDevActivity.this.wallet);
                // Example: wallet "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", which equals a
                // macstr of "aabbccddeeff" once it is upper-cased.
                if(macstr.toUpperCase().equals(AddDevActivity.this.wallet.replace(":","").toUpperCase())){
                    if(AddDevActivity.this.mBluetoothAdapter!=null){
                        // Stopping the scan here ends further results for this callback before the
                        // activity finishes.
                        AddDevActivity.this.mBluetoothAdapter.stopLeScan(AddDevActivity.this.mLeScanCallback);
                    }
                    Log.i("TAG1123", "BleMac: "+macstr+" yuashi: "+AddDevActivity.this.wallet);
                    // All steps share one try, so a failure, such as getRemoteDevice rejecting
                    // wallet, skips the steps after it but not the hand-off below.
                    try {
                        BleSzManager.getInstance().disconnect();
                        PrefsHelper.setblemac(AddDevActivity.this,"0");
                        removeHistory();
                        unpairDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(wallet),AddDevActivity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(AddDevActivity.this,AddDeviceActivity.class);
                    intent.putExtra("Mac",AddDevActivity.this.wallet);
                    intent.putExtra("a2dpMAC",AddDevActivity.this.wallet);
                    intent.putExtra("Devicename",device.getName());
                    // Set before finish and startActivity, so the static field already holds the
                    // device when the next activity starts.
                    ble = device;
                    AddDevActivity.this.finish();
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Replaces list and adapter with new empty ones, which clears the displayed results; the click
     * listener reads the field list, so a position always refers to the current list.
     */
    private void initrecyview() {

        list = new ArrayList<>();
        // Span count 1, vertical orientation and no reverse layout give a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1,1,false);
        addDevAdapter = new AddDevAdapter(list);
        addDevAdapter.setAnimationEnable(true);
        recyclerView.setAdapter(addDevAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        addDevAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Log.i("DEGYUOTAG", "onItemClick: "+position);
                try {
                    // The stored blemac must be read before it is reset to "0", because it names
                    // the watch to unpair.
                    String paired = PrefsHelper.getblemac(AddDevActivity.this);
                    BleSzManager.getInstance().disconnect();
                    PrefsHelper.setblemac(AddDevActivity.this,"0");
                    removeHistory();
                    // If the stored value is not a valid address, for example "0" after an earlier
                    // reset, getRemoteDevice throws and the catch skips only the unpair step.
                    unpairDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(paired),AddDevActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent(AddDevActivity.this,AddDeviceActivity.class);
                // "Mac" receives the formatted blemac, while "a2dpMAC" receives the raw device
                // address.
                intent.putExtra("Mac",list.get(position).getBlemac());
                intent.putExtra("a2dpMAC",list.get(position).getMac());
                intent.putExtra("Devicename",list.get(position).getName());
                Log.i("TAG", "BleMac: "+list.get(position).getBlemac());
                ble = list.get(position).getBluetoothDevice();
                AddDevActivity.this.finish();
                startActivity(intent);
            }
        });
    }


    /**
     * Removes only the first history record's address. Returns false when the list is null or
     * empty, and true once removal has been requested, without waiting for the callback's outcome
     * or reading it.
     */
    public boolean removeHistory() {
        BluetoothManager bluetoothOp = BluetoothHelper.getInstance().getBluetoothOp();
        List<HistoryRecord> historyRecordList = bluetoothOp.getHistoryRecordList();
        if (historyRecordList == null || historyRecordList.isEmpty()) {
            return false;
        }
        bluetoothOp.removeHistoryRecord(historyRecordList.get(0).getAddress(), new OnHistoryRecordCallback() {
            @Override
            public void onSuccess(HistoryRecord record) {
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
        return true;
    }

    private void initview() {
        // The permission callbacks and the Bleconnect calls read context, so initview has to run
        // before userperimss.
        context = this ;
        zhuangtai.zhuangtailan(this);
        recyclerView = findViewById(R.id.recycler_add);
        start_scan_btn = findViewById(R.id.start_scan_btn);
        // The indicator view is looked up through an id from another package's R class.
        AVLoadingIndicatorView = findViewById(com.hjq.base.R.id.animateToEnd);
        tuichu = findViewById(R.id.tuichu);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDevActivity.this.finish();
            }
        });
    }

    /**
     * Callback for the manager's device scan; scanbluedev registers it and onDestroy unregisters
     * it.
     */
    final BluetoothEventCallback eventCallback = new BluetoothEventCallback() {
        @Override public void onDiscoveryStatus(boolean ble, boolean discovering) {
            if (!discovering) {
                manager.getDiscoveredBluetoothDevices();
            }
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
            // Same indicator handling as in onLeScan: a 7000 ms delayed hide in QR mode, an
            // immediate hide otherwise.
            if (scanqr) {
                if(AddDevActivity.this.isDestroyed()&&AddDevActivity.this.isFinishing()){ }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            AddDevActivity.this.AVLoadingIndicatorView.setVisibility(android.widget.ProgressBar.GONE);
                        }
                    },7000);
                }
            }else {
                AddDevActivity.this.AVLoadingIndicatorView.setVisibility(android.widget.ProgressBar.GONE);
            }
            Log.i("扫描到的蓝牙设备", device+"blemac"+device.toString());
            String name = device.getName();
            String mac =device.getAddress();
            if (null == name || name.equals("") || name.equals("null") || name.equals("NULL")) {
            }else{
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getMac().equals(mac)){
                        return;
                    }
                }
                // Here blemac is the normalized device address: "aa:bb:cc:dd:ee:ff" loses its
                // colons, fun puts them back, and upper-casing yields "AA:BB:CC:DD:EE:FF".
                list.add(new AddDev(name,mac,AddDevActivity.fun(device.getAddress().replace(":","")).toUpperCase(),device));
                addDevAdapter.setNewData(list);
                addDevAdapter.notifyDataSetChanged();
                // Unlike onLeScan, the QR match runs only for a newly added device, because the
                // duplicate check returns first; it compares the device address rather than bytes
                // from the scan record.
                if(scanqr){
                    Log.i("TAG110", "BleMac: "+mac+" yuashi: "+wallet);
                    if(mac.replace(":","").toUpperCase().equals(wallet.replace(":","").toUpperCase())){
                        // One shared try, as in onLeScan: a failing step skips the rest of the
                        // cleanup but never the hand-off.
                        try {
                            BleSzManager.getInstance().disconnect();
                            PrefsHelper.setblemac(AddDevActivity.this,"0");
                            removeHistory();
                            unpairDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(wallet),AddDevActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(AddDevActivity.this,AddDeviceActivity.class);
                        intent.putExtra("Mac",wallet);
                        intent.putExtra("a2dpMAC",wallet);
                        intent.putExtra("Devicename",name);
                        AddDevActivity.ble = device;
                        AddDevActivity.this.finish();
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {

        }
    };
    /**
     * Starts the platform's legacy LE scan with mLeScanCallback and stops it after 5000 ms;
     * mBluetoothAdapter keeps the adapter, so the fallback and onDestroy can stop the scan too.
     */
    private void scanbluedevlon() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if(mBluetoothAdapter!=null){
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }
        },5000);

    }
    /**
     * Returns early once the activity is destroyed, which matters because delayed handlers that
     * may fire after onDestroy call this method. Each call registers eventCallback, clears the
     * list and starts the device scan with arguments 2 and 10 * 1000.
     */
    private void scanbluedev() {
        if (isDestroyed()) {
            return;
        }
        if (manager == null) {
            manager = BluetoothHelper.getInstance().getBluetoothOp();
        }
        manager.registerBluetoothCallback(eventCallback);
        initrecyview();
        manager.startDeviceScan(2, 10 * 1000);
    }
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.d("TAG", "onScanResult: "+result.toString());
            updateScanDevice(result.getDevice(),result.getDevice().getAddress());
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.d("TAG", "onScanFailed: errorcode: "+errorCode);
        }
    };
    /**
     * 删除配对掉
     * @param device
     * @param context
     */
    public static void unpairDevice(BluetoothDevice device, final Context context) {

        // Profile connections are dropped first through the manager. removeBond is not in the
        // public BluetoothDevice API, so it is looked up and invoked by reflection; any lookup or
        // invocation failure is logged and not rethrown.
        boolean disconnect = BluetoothHelper.getInstance().getBluetoothOp().disconnectByProfiles(device);
        Log.i("unpairDevice", "断开经典蓝牙: "+disconnect);
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("取消配对", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistering first means onDiscovery no longer reaches this instance; the scan is then
        // stopped by type, as elsewhere.
        if (manager != null) {
            try {
                manager.unregisterBluetoothCallback(eventCallback);
                if(manager.getScanType() == 0){
                    manager.stopBLEScan();
                }else{
                    manager.stopDeviceScan();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Delayed runnables posted earlier are not removed here; the isDestroyed check in
        // scanbluedev keeps them from starting a new device scan.
        if(mBluetoothAdapter!=null){
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        super.onDestroy();
    }

    /**
     * Static slot for the chosen device, written by all three hand-off paths; it outlives this
     * activity instance.
     */
    public static BluetoothDevice ble ;

    /**
     * One row of the scan list: the device name, its address (the duplicate key), the
     * colon-formatted upper-case blemac and the device object. Fields default to empty strings,
     * and bluetoothDevice stays null when a shorter constructor is used.
     */
    public static class AddDev{
        String name = "" ;
        String mac = "" ;
        String blemac = "" ;
        BluetoothDevice bluetoothDevice;

        public AddDev(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        public AddDev(String name, String mac,BluetoothDevice bluetoothDevice) {
            this.name = name;
            this.mac = mac;
            this.bluetoothDevice = bluetoothDevice;
        }

        public AddDev(String name, String mac, String blemac, BluetoothDevice bluetoothDevice) {
            this.name = name;
            this.mac = mac;
            this.blemac = blemac ;
            this.bluetoothDevice = bluetoothDevice;
        }

        public String getBlemac() {
            return blemac;
        }

        public void setBlemac(String blemac) {
            this.blemac = blemac;
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }

        public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
