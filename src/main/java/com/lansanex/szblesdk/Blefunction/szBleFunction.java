/*
 * Builds command frames for a connected Bluetooth LE wearable and hands them to the shared
 * BleOperation field, or to the WriteQueue singleton in JLWriteDate. Most methods either write a
 * fixed SzBlecmd byte array unchanged or assemble a hex string from a fixed prefix plus fields
 * packed as binary digit strings. That string goes through Processingtools.toHexString and
 * HexUtil, and Processingtools.GetCRCCMD derives the final frame before it is written. The
 * device-info requests are throttled by static timestamps shared by every instance of the class.
 * They then issue delayed follow-up writes on a Handler or a Timer, which check the static
 * SzBlecmd.IS_GET_DEVICE_NUM flag. Many methods pass null as the device argument instead of a
 * BleDevice.
 */
package com.lansanex.szblesdk.Blefunction;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.lansanex.SZHttpSDK.object.Bsdatanum;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Bleclass.SyncMessage;
import com.lansanex.szblesdk.Blecmd.BleOperation;
import com.lansanex.szblesdk.Blecmd.SzBlecmd;
import com.lansanex.szblesdk.Tool.Processingtools;
import com.lansanex.szblesdk.Tool.RequestTask;
import com.lansanex.szblesdk.Tool.WriteQueue;
import com.lansanex.szblesdk.szBleInter;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static com.lansanex.szblesdk.SzBleMain.TAG;

public class szBleFunction {
    /**
     * Each MIN_DELAY_TIME / lastClickTime pair backs one isFastDoubleClick method. The timestamps
     * are static, so a window is shared by every szBleFunction instance. Because they start at 0,
     * the first call after the class loads always passes its check.
     */
    private static final int MIN_DELAY_TIME1110 = 10 * 1000;// 10秒
    private static long lastClickTime1110;
    private static final int MIN_DELAY_TIME111 =  2000;// 2秒
    private static long lastClickTime111;
    private static final int MIN_DELAY_TIME110 =  2000;// 2秒
    private static long lastClickTime110;

    /**
     * Shared writer used by nearly every method. DelectDevice, SendDiscoveryDevice and
     * Restorefactorysettings create a local BleOperation for their writeblemain call instead.
     */
    BleOperation bleOperation = new BleOperation();


       /**
        * Per-instance countdown for JLWriteDate: the first ten calls decrement it and take the
        * else branch, and from then on it stays at 0. In the branches shown, every path builds the
        * same RequestTask, so su and Highspeedsign only select which branch runs.
        */
       int su = 10;
    /**
     * Does not append a checksum and does not write through bleOperation. The bytes are wrapped in
     * a RequestTask (device, data, zero delay, ae02 mark) and put on the WriteQueue singleton,
     * which decides when they are actually sent.
     */
    public void JLWriteDate(BleDevice bleDevice, byte[] date) {
        Random rand = new Random(100L);

        Log.i(TAG+"JL>任务：发送给小机命令>>>>进入队列", "writeble: " + HexUtil.formatHexString(date));
        // Once su has counted down to 0, every later call lands here.
        if (su <= 0) {
            RequestTask requestTask = new RequestTask.Builder()
                    .address(bleDevice)
                    .data(date)
                    .delay(0)
                    .addmark(RequestTask.ae02)
                    .build();
            WriteQueue.getInstance().put(requestTask);
        }   else    {
            su--;
            // Reads a static flag on WriteQueue, so its value at the moment of the call decides
            // the branch.
            if (WriteQueue.Highspeedsign){
                RequestTask requestTask = new RequestTask.Builder()
                        .address(bleDevice)
                        .data(date)
                        .delay(0)
                        .addmark(RequestTask.ae02)
                        .build();
                WriteQueue.getInstance().put(requestTask);
            }else {
                RequestTask requestTask = new RequestTask.Builder()
                        .address(bleDevice)
                        .data(date)
                        .delay(0)
                        .addmark(RequestTask.ae02)
                        .build();

                WriteQueue.getInstance().put(requestTask);
            }
        }
    }

    public void JLinitSYS(BleDevice bleDevice) {
        // Goes through JLwriteble rather than writeble, so it takes BleOperation's separate JL
        // path.
        bleOperation.JLwriteble(bleDevice, SzBlecmd.SZ_JL_init);
    }

    /**
     * Walks every service and each of its characteristics in the order BleManager returns them. It
     * returns the first pair whose UUID prefix contains UUIDstr, so a short UUIDstr can match an
     * earlier, different characteristic. Null comes back when nothing matches or when any
     * exception is thrown during the walk; the exception is only logged.
     */
    public szBleInter.szBleGattService getBluetoothGattService(BleDevice bleDevice,String UUIDstr) {
        try {
            List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);
                for (int j = 0; j < bluetoothGattServices.size(); j++) {
                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristic = getBluetoothGattCharacteristic(bluetoothGattServices.get(j));
                    for (int i = 0; i < bluetoothGattCharacteristic.size(); i++) {
                        Log.i("打印UUIDj"+j+"|"+i, "getBluetoothGattService: " + bluetoothGattCharacteristic.get(i).getUuid().toString());
                        // Takes the first eight characters of the canonical UUID string, which is
                        // the block before the first dash. The match is a contains test on that
                        // block, not an equality test.
                        String SZUUID00000010 = bluetoothGattCharacteristic.get(i).getUuid().toString().substring(0,8);
                        if (SZUUID00000010.contains(UUIDstr)){
                            Log.i("0打印UUIDj"+j+"|"+i, "getBluetoothGattService: " + bluetoothGattCharacteristic.get(i).getUuid().toString());
                            szBleInter.szBleGattService szBleGattService = new szBleInter.szBleGattService(bluetoothGattServices.get(j), bluetoothGattCharacteristic.get(i));
                            return szBleGattService;
                        }
                    }
                }

        } catch (Exception e) {
            Log.i("过滤服务TAG", "getBluetoothGattService: "+e.toString());
            e.printStackTrace();
        }return null;
    }

    /*获取服务的特征值*/
    public static  List<BluetoothGattCharacteristic> getBluetoothGattCharacteristic(BluetoothGattService gattService) {
        // Pass-through to BleManager. getBluetoothGattService indexes the returned list directly,
        // so it needs a list and not null.
        return BleManager.getInstance().getBluetoothGattCharacteristics(gattService);

    }


    /**
     * This and the Start/Stop senders below each write one fixed SzBlecmd array unchanged, with a
     * null device. They build nothing and have no throttle, so repeated calls send repeated
     * commands.
     */
    public void SendOpenCamera( ){//开启相机
            Log.i(TAG+"发送开启相机", "date: ");
            bleOperation.writeble(null,SzBlecmd.SZ_Open_Camera);
    }
    /**
     * Same command as the no-argument overload, but addressed to an explicit device.
     */
    public void SendCloseCamera(BleDevice bleDevice){//关闭相机
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_Close_Camera);
    }


    public void SendCloseCamera( ){//关闭相机
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_Close_Camera);
    }

    public void SendStartBs(){//血糖
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BsStart);
    }
    public void SendStopBs(){//血糖
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BsStop);
    }
    public void SendStartHr(){//心率
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_HrStart);
    }
    public void SendStopHr(){//心率
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_HrStop);
    }
    public void SendStartTemp(){//体温
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_TempStart);
    }
    public void SendStopTemp(){//体温
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_TempStop);
    }
    public void SendStartPressure(){//压力
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_PrStart);
    }
    public void SendStopPressure(){//压力
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_PrStop);
    }
    public void SendStartO2(){//血氧
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_O2Start);
    }
    public void SendStopO2(){//血氧
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_O2Stop);
    }
    public void SendStartBlood(){//血压
        Log.i(TAG+"发送开启相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BlStart);
    }
    public void SendStopBlood(){//血压
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BlStop);
    }
    public void SendGet24H_Hreat( ){//心率曲线
        Log.i(TAG+"发送关闭相机", "date: ");
        bleOperation.writeble(null,SzBlecmd.SZ_GET_24hr);
    }


    public void SendBreathe(String num,String time){//呼吸训练
      // The template holds 29 characters, including an xxxx placeholder that is passed to HexUtil
      // as is. num, a literal "0" and time are appended without conversion, so they must already
      // be hex digits and num plus time must have an even total length. For example, one-digit num
      // and time give 32 characters.
      String CMD="b8010800xxxx01000610300300010";
      String ceshi=CMD+num+"0"+time;
        Log.i(TAG+"发送开启呼吸训练", "date: "+num);
        Log.i(TAG+"发送开启呼吸训练", "date: "+time);
        // GetCRCCMD derives the sent frame from the converted bytes. A non-hex num or time
        // therefore reaches the checksum step as whatever HexUtil produced from it.
        bleOperation.writeble(null,Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(ceshi)));
    }

    public void SendoffBreathe(){//呼吸训练
        bleOperation.writeble(null,SzBlecmd.SZ_GET_off_Breathe);
    }


    public void SendSyncLanguage(BleDevice bleDevice,String date){//同步语言
       // The length byte is data.length()/2 formatted with %02x, which assumes stringToAscii
       // yields two hex digits per character. A two-character input gives "02". A payload over 255
       // bytes would format as three digits and shift every later field.
       String data=Processingtools.stringToAscii(date);
       // Frame layout: SZ_language as hex, then the one-byte length, then "00", then the payload.
       // GetCRCCMD is computed twice, once for the log and once for the write, and both use the
       // same input.
       byte[] cmd= HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_language)+String.format("%02x", data.length()/2)+"00"+data);
        Log.i(TAG+"发送同步语言", "date: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(cmd)));
        bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(cmd));
    }


    /***同步消息*/
    public void SendSyncMessage(BleDevice bleDevice){
        // Writes the fixed SZ_Sync_Message command. Unlike the overload below, it carries no
        // switch states.
        Log.i(TAG+"发送同步消息通知开关", "date: ");
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_Sync_Message);
    }
    /**
     * Packs the switches into a bit string in this order: message flag, other flag, a fixed 6-bit
     * field from decimalToBinary(9,6), then one bit each for SMS, Wechat, QQ, Nail, Facebook,
     * Gmail, Instagram, Twitter and Whatsapp. That totals 17 bits before padding. Any exception,
     * for example a null SyncMessage, is caught and nothing is sent.
     */
    public void SendSyncMessage(BleDevice bleDevice, SyncMessage date){
    try {
        String con = date.getMessageonoff() ? "1":"0";
                con+= date.getOtheronoff() ? "1":"0";
                con+=Processingtools.decimalToBinary(9,6);
                con+= date.getSMSonoff() ? "1":"0";
                con+= (date.getWechatonoff() ? "1":"0");
                con+= (date.getQQonoff() ? "1":"0");
                con+= (date.getNailonoff() ? "1":"0");
                con+= (date.getFacebookonoff() ? "1":"0");
                con+= (date.getGmailonoff() ? "1":"0");
                con+= (date.getInstagramonoff() ? "1":"0");
                con+= (date.getTwitteronoff() ? "1":"0");
                con+= (date.getWhatsapponoff() ? "1":"0");


                // Right-pads with zeros to exactly 48 bits, which is 12 hex digits or 6 bytes.
                // With the 17 bits above, 31 zeros are appended. Adding flags keeps the frame size
                // fixed as long as the total stays within 48.
                while(con.length()<48) {
                    con = con+"0";
                }
        // Fixed header followed by the hex form of the 48-bit field. The header is not recomputed,
        // so the payload must stay at this size.
        byte[] cmd=HexUtil.hexStringToBytes("b8010b00ed8201000210600600"+Processingtools.toHexString(con));
            Log.i(TAG+"发送同步消息通知开关", "date: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(cmd)));
            bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(cmd));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /***同步时间*/

    public void SendSyncTime(BleDevice bleDevice,String date){
        // date must be a bit string that Processingtools.toHexString can convert. SenfSyncTime_
        // supplies 32 bits, which become eight hex digits appended to the fixed header before
        // GetCRCCMD.
        byte[] cmd=HexUtil.hexStringToBytes("b8010900000010000210010400"+Processingtools.toHexString(date));
        Log.i(TAG+"发送同步时间", "date: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(cmd)));
        bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(cmd));
    }

    /****凑齐位数*/
    private static String Complement(String date, int count) {
        // Left-pads with "0" up to count characters; for example ("101", 5) gives "00101". A
        // string already longer than count comes back unchanged and is not truncated, so an
        // oversized field makes the packed bit string longer than expected.
        String temp = date;
        if (date.length() > count) {
            return temp;
        }
        while (temp.length() < count) {
            temp = "0" + temp;
        }
        return temp;
    }

    public void SenfSyncTime_long(Context context) {
        // Proceeds only if at least 10 seconds have passed since the previous call. The timestamp
        // is updated even when a call is rejected, so calls every few seconds keep pushing the
        // next accepted send further out.
        if (isFastDoubleClick1110()){
            // The one-shot Timer runs the send on its own background thread after 3.5 s. The task
            // then cancels the Timer, which ends that thread after the single send.
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    SenfSyncTime_(context);
                    wificonnect.cancel();
                }
            },3500);
        }
    }


    public void SenfSyncTime_(Context context){
        // Packs local time into 32 bits: a 12/24-hour flag, then year minus 2020 (5 bits), month
        // (4), day (5), hour 0-23 (5), minute (6) and second (6). For example, 2024-03-05 14:07:09
        // packs as 00100 0011 00101 01110 000111 001001 after the flag.
        Calendar cal=Calendar.getInstance();
        // The 5-bit year field covers 2020 to 2051. A later year yields more than five digits,
        // which Complement keeps, lengthening the frame. A year before 2020 gives toBinaryString
        // of a negative int, which is 32 characters long.
        String year=Integer.toBinaryString(cal.get(Calendar.YEAR)- 2020);
        // Calendar.MONTH is zero-based, so +1 gives 1 to 12.
        String month=Integer.toBinaryString(cal.get(Calendar.MONTH)+1);
        String Day=Integer.toBinaryString(cal.get(Calendar.DAY_OF_MONTH));
        String hour=Integer.toBinaryString(cal.get(Calendar.HOUR_OF_DAY));
        String min=Integer.toBinaryString(cal.get(Calendar.MINUTE));
        String s=Integer.toBinaryString(cal.get(Calendar.SECOND));
        String date="";

        // TIME_12_24 can be null when no format has been chosen in system settings, so the
        // branches below handle null first.
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);

        String newdate= Complement(year,5)+Complement(month,4)+Complement(Day,5)+Complement(hour,5)+Complement(min,6)+Complement(s,6);

        // Only the value "12" produces the "0" flag. Null, "24" and any other value all produce
        // "1". The hour fields are always 0-23 from HOUR_OF_DAY whatever the flag says.
        if (strTimeFormat==null){
            date="1"+newdate;
        }else if (strTimeFormat.equals("24")) {
            try {//小时是24小时制
                date="1"+newdate;
            } catch (Exception e) {
                date="1"+newdate;
                e.printStackTrace();
            }
        } else if(strTimeFormat.equals("12")){
            date="0"+newdate;//小时是12小时制
        }else {
            date="1"+newdate;
        }
        // Sent with a null device through SendSyncTime, which appends the bits to the time header
        // and runs GetCRCCMD.
        SendSyncTime(null,date);
    }

        public void Diycmd(BleDevice bleDevice,byte[] h) {
            // Writes the bytes exactly as given, without GetCRCCMD, so the caller must supply a
            // complete frame including any checksum.
            Log.i(TAG+"发送自定义命令", "date: "+HexUtil.formatHexString(h));
            bleOperation.writeble(bleDevice,h);
    }

    private static boolean isFastDoubleClick1110() {
        // Returns true when at least MIN_DELAY_TIME1110 ms have passed since the previous call. It
        // records the current time on every call, accepted or not, so a call rejected at 9 s
        // restarts the full 10 s wait.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime1110;
        boolean true_false=timeD >= MIN_DELAY_TIME1110;
        lastClickTime1110 = time;
        return  true_false;
    }
    private static boolean isFastDoubleClick110() {
        // Same pattern with a 2 s window. getBlemsg, both getBlemsgnopost overloads and getBlemsg1
        // all share this timestamp, so any of them blocks the others for 2 s.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime110;
        boolean true_false=timeD >= MIN_DELAY_TIME110;
        lastClickTime110 = time;
        return  true_false;
    }
    private static boolean isFastDoubleClick111() {
        // Same pattern with its own 2 s window and timestamp.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime111;
        boolean true_false=timeD >= MIN_DELAY_TIME111;
        lastClickTime111 = time;
        return  true_false;
    }


    public void getBlemsg2(BleDevice bleDevice ){
        Log.i(TAG+"发送获取设备信息0", "date: ");
        // Sends SZ_GET_HEALTHY directly, with no throttle and without touching IS_GET_DEVICE_NUM.
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
    }
    /***连接后立即发送获取信息**/
    public void getBlemsg(BleDevice bleDevice ){
        Log.i(TAG+"发送获取设备信息0", "date: ");
        // Sequence: clear IS_GET_DEVICE_NUM, send SZ_GET_DEVICE_NUM, send SZ_GET_HEALTHY after 800
        // ms, then at 2.5 s check the flag. If nothing has set the flag to true by then,
        // SZ_GET_HEALTHY goes out a second time.
        if (isFastDoubleClick110()){
            SzBlecmd.IS_GET_DEVICE_NUM=false;
            bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_DEVICE_NUM);
            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // method must run on a thread that has one, such as the main thread, or the
            // constructor throws.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG+"发送获取设备信息00", "date: ");
                    bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                }
            },800);
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Reads the static flag from a Timer thread while another thread may set it,
                    // so a reply that arrives near 2.5 s can land on either side of this check.
                    if (!SzBlecmd.IS_GET_DEVICE_NUM){
                        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                    }
                    wificonnect.cancel();
                }
            },2500);
        }
    }

    public void getBlemsgnopost(BleDevice bleDevice ){
        Log.i(TAG+"发送获取设备信息1", "date: ");
        // Same sequence as getBlemsg, but both delayed writes run on one Timer thread, so no
        // Looper is needed. The 800 ms task does not cancel the Timer; the 2500 ms task cancels it
        // after running.
        if (isFastDoubleClick110()){
            SzBlecmd.IS_GET_DEVICE_NUM=false;
            bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_DEVICE_NUM);
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {//获取设备信息
                    bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                }
            },800);
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!SzBlecmd.IS_GET_DEVICE_NUM){
                        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                    }
                    wificonnect.cancel();
                }
            },2500);
        }

    }

    public void getBlemsgnopost(BleDevice bleDevice,String date ){
        long time = System.currentTimeMillis();
        // The elapsed time is logged before isFastDoubleClick110 updates lastClickTime110, so it
        // shows roughly the gap the check is about to compare against 2000 ms.
        Log.i(TAG+"发送获取设备信息3", "date: "+(time-lastClickTime110));
        // From here on the behaviour matches the single-argument getBlemsgnopost.
        if (isFastDoubleClick110()){
            SzBlecmd.IS_GET_DEVICE_NUM=false;
            Log.i(TAG+"发送获取设备信息33", "date: ");
            bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_DEVICE_NUM);
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {//获取设备信息
                    bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                }
            },800);
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!SzBlecmd.IS_GET_DEVICE_NUM){
                        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_HEALTHY);
                    }
                    wificonnect.cancel();
                }
            },2500);
        }

    }

    public void getBlemsg() {
        Log.i(TAG+"发送获取设备信息4", "date: ");
        // Null-device variant of getBlemsg whose first SZ_GET_HEALTHY follows after 700 ms rather
        // than 800 ms. It also needs a Looper on the calling thread for its Handler.
        if (isFastDoubleClick110()){
            SzBlecmd.IS_GET_DEVICE_NUM=false;
            bleOperation.writeble(null,SzBlecmd.SZ_GET_DEVICE_NUM);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG+"发送获取设备信息44", "date: ");
                    bleOperation.writeble(null,SzBlecmd.SZ_GET_HEALTHY);
                }
            },700);
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!SzBlecmd.IS_GET_DEVICE_NUM){
                        bleOperation.writeble(null,SzBlecmd.SZ_GET_HEALTHY);
                    }
                    wificonnect.cancel();
                }
            },2500);
        }
    }

    public void getBlemsg1() {
        Log.i(TAG+"发送获取设备信息4", "date: ");
        // Unlike the other variants, there is no unconditional SZ_GET_HEALTHY. It is sent only at
        // 2.5 s, and only if IS_GET_DEVICE_NUM is still false.
        if (isFastDoubleClick110()){
            SzBlecmd.IS_GET_DEVICE_NUM=false;
            bleOperation.writeble(null,SzBlecmd.SZ_GET_DEVICE_NUM);
            Timer wificonnect = new Timer();
            wificonnect.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!SzBlecmd.IS_GET_DEVICE_NUM){
                        bleOperation.writeble(null,SzBlecmd.SZ_GET_HEALTHY);
                    }
                    wificonnect.cancel();
                }
            },2500);
        }
    }


    public void getBleBattery() {
        Log.i(TAG+"发送获取设备信息5", "date: ");
        // Sends SZ_GET_DEVICE_NUM with no throttle. IS_GET_DEVICE_NUM is left as it is and no
        // follow-up is scheduled.
        bleOperation.writeble(null,SzBlecmd.SZ_GET_DEVICE_NUM);
    }


    /******************闹钟****************/
    /**添加闹钟*/

    public void AddClock(BleDevice bleDevice,AlarmClockBle date){
        // The week mask is eight bits: week7 down to week1, then a trailing 0, or all zeros for a
        // single-time alarm. For example, week1 plus week5 gives 00100010, which is hex 22.
        String week="";
        if (date.getSingletime()){//单次
            week="00000000";
        }else {
            week = week +"" +(date.getWeek7() ? "1" : "0");
            week = week +(date.getWeek6() ? "1" : "0");
            week = week +(date.getWeek5() ? "1" : "0");
            week = week +(date.getWeek4() ? "1" : "0");

            week = week +(date.getWeek3() ? "1" : "0");
            week = week +(date.getWeek2() ? "1" : "0");
            week = week +(date.getWeek1() ? "1" : "0");
            week = week +"0";
        }
        Log.i("TAGDDDDDD", "AddClock: "+week+date.getWeek4());
        week = Processingtools.toHexString(week);
        Log.i("TAGDDDDDD", week+"AddClock: "+Processingtools.toHex(Integer.parseInt(date.getClockhour()),2)+"|"+Processingtools.toHex(Integer.parseInt(date.getClockmin()),2));
        // Pads to two digits in case toHexString returns a single digit for a small mask.
        if (week.length()==1)week="0"+week;
        Log.i(TAG+"发送添加闹钟", "date: ");


        // Hour and minute are parsed as decimal and sent as one hex byte each. A non-numeric
        // string throws NumberFormatException, which this method does not catch.
        String new_hour=Processingtools.toHex(Integer.parseInt(date.getClockhour()),2);

        String new_min=Processingtools.toHex(Integer.parseInt(date.getClockmin()),2);
        // The fixed text before the index is 11 characters, and "0" plus a one-character index
        // makes it 12, keeping byte alignment. A two-character index would shift every following
        // field by half a byte.
        byte[] cmd=HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_ONOFF_CLOCK)+"02100406000"+date.getClockindex()+"01"+week+new_hour+new_min+"00");
        bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(cmd));
    }

    /*****获取闹钟**/
    public void getClock(BleDevice bleDevice) {
        // Writes the fixed SZ_GET_CLOCK query. getClock1 below differs only in sending
        // SZ_GET_CLOCK1.
        Log.i(TAG+"发送获取闹钟", "date: ");
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_CLOCK);
    }

    public void getClock1(BleDevice bleDevice) {
        Log.i(TAG+"发送获取闹钟", "date: ");
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_GET_CLOCK1);
    }

    /******开关闹钟*/
    public void onoffClock(BleDevice bleDevice, List<AlarmClockBle> date,String index,Boolean onoff) {
        // Rebuilds an alarm frame: the SZ_ONOFF_CLOCK prefix, then the first alarm's stored
        // header, then the stored data of each alarm whose index equals index, with its on/off
        // byte set. A null or empty list sends nothing.
        if (date != null && date.size() > 0 ) {
            for (int i = 0; i < date.size(); i++) {


                Log.i("asdasdsad", "onoffClock: "+date.get(i).toString()+"|"+index+"|"+onoff);
            }
            String txet =""+HexUtil.formatHexString(SzBlecmd.SZ_ONOFF_CLOCK);
            byte[] gg = HexUtil.hexStringToBytes(date.get(0).getClockheardDate());
            // Bytes 2 and 3 of the stored header are overwritten with 04 and 06, so the header
            // string must decode to at least four bytes.
            gg[2]=(byte) 0x04;
            gg[3]=(byte) 0x06;
            txet =txet+ HexUtil.formatHexString(gg);
            for (int i = 0; i < date.size(); i++) {
                // index.equals is called on the argument, so a null index throws
                // NullPointerException. If no alarm matches, only the prefix and header are sent.
                if (index.equals(date.get(i).getClockindex())) {
                    byte[] gg1 = HexUtil.hexStringToBytes(date.get(i).getClockDate());
                    Log.i("asdasdasdasdwqeqw", "onoffClock: "+HexUtil.formatHexString(gg1)+onoff);

                    // onoff is a Boolean and is unboxed here, so a null value throws
                    // NullPointerException.
                    if (onoff){
                        gg1[1]=(byte) 0x01;
                    } else{gg1[1]=(byte) 0x00;}
                    // The changed bytes are written back into the caller's AlarmClockBle, so the
                    // list reflects the new on/off state after the call.
                    date.get(i).setClockDate(HexUtil.formatHexString(gg1));

                    Log.i("asdasdasdasdwqeqw", "onoffClock: "+HexUtil.formatHexString(gg1));
                    txet =txet+ date.get(i).getClockDate();
                }

            }
            Log.i(TAG + "发送开关闹钟", "date: " +  HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(txet))));
            bleOperation.writeble(bleDevice, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(txet)));
        }
    }

    /********删除闹钟*/
    public void DelectClock(BleDevice bleDevice, String index) {
        // byr refers to the SZ_DELECT_CLOCK array itself rather than a copy, so setting its last
        // byte changes that shared array for any later reader. Each call overwrites that byte
        // again before sending.
        byte[] byr=SzBlecmd.SZ_DELECT_CLOCK;
        // index is padded to two characters and decoded as hex, so "12" becomes byte 0x12, not
        // decimal 12.
        if (index.length()==1)index="0"+index;
        byr[byr.length-1]=HexUtil.hexStringToBytes(index)[0];
        byte[] cmd= Processingtools.GetCRCCMD(byr);
        Log.i(TAG+"发送删除闹钟", "date: " +  HexUtil.formatHexString(cmd));
        bleOperation.writeble(bleDevice,cmd);
    }



    /**
     * @param date  同步时间 包括年，月
     * @param Alarm 闹钟开关
     * @param AlarmT 闹钟时间
     **/
    public void setSynchronizeWomen(String AlarmT, String Alarm, String date, BleDevice bleDevice) {
        String SZ_synchronizeWomen= HexUtil.formatHexString(SzBlecmd.SZ_synchronizeWomen);
        // When Alarm is "0", ff is sent for both the hour and the minute. Otherwise AlarmT must be
        // "H:M" in decimal; "7:30" gives 07 and 1e. A missing ':' throws
        // ArrayIndexOutOfBoundsException, and a null Alarm throws on equals.
        String alarmH="ff",alarmM="ff";
        if (Alarm.equals("0")){

        }else {
            String[] s= AlarmT.split(":");
            alarmH= Processingtools.toHex(Integer.parseInt(s[0]), 2);
            alarmM=Processingtools.toHex(Integer.parseInt(s[1]), 2);
            if (alarmH.length()<=1) alarmH="0"+alarmH;
            if (alarmM.length()<=1) alarmM="0"+alarmM;
        }
        Log.i("TAG", "setSynchronizeWomen: "+date);
        Log.i("TAG", "setSynchronizeWomen: "+Processingtools.toHexString(date));
        Log.i(TAG + "发送同步女性生理周期", "date: ");
        // Frame layout: the SZ_synchronizeWomen prefix, then the hex form of the date bit string,
        // then the alarm hour and minute bytes, with GetCRCCMD applied last.
        bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(SZ_synchronizeWomen+Processingtools.toHexString(date)+alarmH+alarmM)));
    }




    /***获取抬腕亮屏设置**/
    public void getBrightscreen(BleDevice bleDevice ){
        Log.i(TAG+"发送获取抬腕亮屏", "date: ");
        // Writes the fixed SZ_outBrightscreen read command. The overload with BrightscreenBle
        // builds the frame that writes the settings.
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_outBrightscreen);
    }
    /***修改抬腕亮屏设置**/
    public void getBrightscreen(BleDevice bleDevice,BrightscreenBle date) {
        // Packs 32 bits at the field widths passed to decimalToBinary. Example: onoff 1 with 8:00
        // to 22:30 gives 0001 00000 01000 000000 0 10110 011110. The result is sent after
        // SZ_Brightscreen and "0400".
        try {
            String Brightscreen = "";
            // A null onoff is replaced with "0" on the caller's object itself, so the caller sees
            // that change.
            if (date.getOnoff()==null) date.setOnoff("0");
            int Cycle= Integer.parseInt(date.getOnoff());//星期

            int Start1= Integer.parseInt(date.getStartHour());//开始时间
            int Start2= Integer.parseInt(date.getStartMin());//开始时间
            int end1= Integer.parseInt(date.getEndHour());//结束时间
            int end2= Integer.parseInt(date.getEndMin());//结束时间

            Brightscreen+=Processingtools.decimalToBinary(Cycle,4);
            Brightscreen+="00000";//保留位置
            Brightscreen+=Processingtools.decimalToBinary(Start1,5);//开始时间
            Brightscreen+=Processingtools.decimalToBinary(Start2,6);//开始时间

            Brightscreen+="0";//保留位置
            Brightscreen+=Processingtools.decimalToBinary(end1,5);//结束时间
            Brightscreen+=Processingtools.decimalToBinary(end2,6);//结束时间


            // A NumberFormatException from any parseInt above lands in the catch block, so nothing
            // is sent and the caller gets no error.
            Brightscreen= Processingtools.toHexString(Brightscreen);
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_Brightscreen)+"0400"+Brightscreen))));
            Log.i("TAG", "getSedentary: "+Brightscreen);
            Log.i(TAG + "发送获取抬腕亮屏", "date: " + HexUtil.formatHexString(SzBlecmd.SZ_Brightscreen)+"0400"+Brightscreen);
            bleOperation.writeble(bleDevice, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_Brightscreen)+"0400"+Brightscreen)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**发送联系人姓名**/
    public void getContact(BleDevice bleDevice,String date,String bomday) {
        // Frame layout: bomday, then "02", then a length byte, then "00", then date, then
        // "03010000". date must already be hex, and its byte count date.length()/2 fills the
        // length byte, so a 12-digit date gives 06.
        try {
            String body = "";
            //电话号码 和名字
            String name = "" + Processingtools.toHex(date.length() / 2, 2);
            if (name.length() == 1) name = "0" + name;
            Log.i("TAG", "ge12312312tContact: " + date.length());
            Log.i("TAG", "ge12312312tContact: " + Processingtools.toHex(date.length(), 2));
            Log.i("TAG", "ge12312312tContact: " + name);
            body = bomday + "02" + name + "00" + date + "03010000";
            Log.i(TAG + "发送联系人姓名", "date: " + HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(body))));
            bleOperation.writeble(bleDevice, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(body)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSedentary(BleDevice bleDevice) {
        Log.i(TAG+"发送获取喝水提醒", "date: ");
        // Writes the fixed SZ_Sedentary read command. The overload with ReminderSitting writes
        // settings through SZ_outSedentary instead.
        bleOperation.writeble(bleDevice,SzBlecmd.SZ_Sedentary);
    }

    /**
     * Packs 32 bits: a 4-bit onoff value, a 4-bit interval, a 0, start hour (5) and minute (6), a
     * 0, then end hour (5) and minute (6). The result is sent after SZ_outSedentary and "0400".
     * Any parse failure is caught and nothing is sent.
     */
    public void getSedentary(BleDevice bleDevice,ReminderSitting date) {
        try {
        String Sedentary="";
            int Cycle= Integer.parseInt(date.getOnoff());//星期

            int nj= Integer.parseInt(date.getCycle());//间隔

            int Start1= Integer.parseInt(date.getStartHour());//开始时间
            int Start2= Integer.parseInt(date.getStartMin());//开始时间
            int end1= Integer.parseInt(date.getEndHour());//结束时间
            int end2= Integer.parseInt(date.getEndMin());//结束时间

            Sedentary+=Processingtools.decimalToBinary(Cycle,4);
            Sedentary+=Processingtools.decimalToBinary(nj,4);
            Sedentary+="0";//保留位置
            Sedentary+=Processingtools.decimalToBinary(Start1,5);//开始时间
            Sedentary+=Processingtools.decimalToBinary(Start2,6);//开始时间

            Sedentary+="0";//保留位置
            Sedentary+=Processingtools.decimalToBinary(end1,5);//结束时间
            Sedentary+=Processingtools.decimalToBinary(end2,6);//结束时间


            Sedentary= Processingtools.toHexString(Sedentary);
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_outSedentary)+"0400"+Sedentary))));
            Log.i("TAG", "getSedentary: "+Sedentary);
            Log.i(TAG + "发送修改久坐提醒", "date: ");
            bleOperation.writeble(bleDevice, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_outSedentary)+"0400"+Sedentary)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void getDrink (BleDevice bleDevice,Boolean drink, int date) {
        // drink is unboxed, so null throws. The false branch writes SZ_SET_Water to a null device
        // and ignores bleDevice. The true branch writes to bleDevice.
        if (!drink) {
            bleOperation.writeble(null,SzBlecmd.SZ_SET_Water);
        }
        else  {
            // The interval becomes one hex byte appended to SZ_SET_Water1 before GetCRCCMD. For
            // example, 30 gives "1e".
            String d = Processingtools.toHex(date, 2);
            Log.i(TAG+" 发送喝水提醒", "date: " + date);
            bleOperation.writeble(bleDevice,Processingtools.GetCRCCMD(HexUtil.hexStringToBytes( HexUtil.formatHexString(SzBlecmd.SZ_SET_Water1)  + d)));
            Log.i(TAG+" 发送喝水提醒", "date: " + d);
        }

    }

    /*******获取距离提醒*********/
    public void getBleDist(){

        // Writes the fixed read command. The two methods below switch the same setting off and on
        // with their own fixed arrays.
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BleDist);

    }
    /*******距离提醒，关闭********/
    public void get_off_BleDist(){

        bleOperation.writeble(null,SzBlecmd.SZ_GET_off_BleDist);

    }
    /*******距离提醒，开启********/

    public void get_on_BleDist(){

        bleOperation.writeble(null,SzBlecmd.SZ_GET_on_BleDist);

    }


    public void getDrink() {
        // Fixed read command. Unlike the three-argument getDrink, it sends to a null device.
        bleOperation.writeble(null,SzBlecmd.SZ_GET_Water);
    }

    public void getSedBsRecording(Bsdatanum.bsdata Bs1,Bsdatanum.bsdata Bs2,Bsdatanum.bsdata Bs3){
        // Each record is sent only if isnonull accepts it. A record that fails is skipped
        // silently, and a null record throws from isnonull. Up to three frames are written back to
        // back.
        if (isnonull(Bs1))
            getSedBsRecording1(Bs1);
        if (isnonull(Bs2))
            getSedBsRecording2(Bs2);
        if (isnonull(Bs3))
            getSedBsRecording3(Bs3);
    }

    public void getSedBsRecordingData() {
        // Fixed request with a null device. It carries no record data, unlike the
        // getSedBsRecording senders.
        bleOperation.writeble(null,SzBlecmd.SZ_GET_BS);
    }

    public void getSedaltitude(Double Altitude,Double BarometricPressure) {
        try {
            String Sedentary="";
            // Altitude is rounded to whole units and pressure is scaled by 10 and rounded. Each
            // value then becomes 16 bits and four hex digits. A null Double throws when unboxed,
            // and the exception is caught, so nothing is sent.
            int Altitudec=(int) (Math.round(Altitude));
            int BarometricPressureC=(int) (Math.round(BarometricPressure*10));
            Sedentary=Processingtools.toHexString(Processingtools.decimalToBinary(Altitudec,16));//海拔高度
            String Sedentary1=Processingtools.toHexString(Processingtools.decimalToBinary(BarometricPressureC,16));
            Log.i("TAG", "getSedentary1: "+Sedentary);
            Log.i("TAG", "getSedentary2: "+Sedentary1);
            // Swaps the two bytes so the low byte goes first. For example, pressure 1013.2 becomes
            // 10132, then 2794, and is sent as 9427.
            Sedentary=Sedentary.substring(2,4)+Sedentary.substring(0,2);
            Sedentary1=Sedentary1.substring(2,4)+Sedentary1.substring(0,2);

            Log.i("TAG", "getSedentary1: "+Sedentary);
            Log.i("TAG", "getSedentary2: "+Sedentary1);
            // The template carries the same xxxx placeholder seen in SendBreathe. Pressure follows
            // it, and altitude comes last.
            Sedentary1="B8010900xxxx01000210d00400"+Sedentary1;//气压
            String str1 = Sedentary1+Sedentary;
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1))));
            Log.i("TAG", "getSedentary: "+str1);
            bleOperation.writeble(null, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSedBsRecording1(Bsdatanum.bsdata Bs1) {
        // Eight slots are built, each made of a slot byte, time (hour and minute bytes from
        // splieTime) and value (two bytes, low first, from BsValue). Slot bytes run 00 to 07; the
        // first comes from the template's trailing "00". There is no try block, so bad input
        // throws to the caller.
        String  startTime="0";
        String  str1="b8012e007db401000210b029000800";
             str1+=splieTime(Bs1.getMor_before_time());//时间
             str1+=BsValue(Bs1.getMor_before_sugar());//血糖
             str1+=startTime+"1";
             str1+=splieTime(Bs1.getMor_after_time());//时间
             str1+=BsValue(Bs1.getMor_after_sugar());//血糖
             str1+=startTime+"2";
             str1+=splieTime(Bs1.getMid_before_time());//时间
             str1+=BsValue(Bs1.getMid_before_sugar());//血糖
             str1+=startTime+"3";
             str1+=splieTime(Bs1.getMid_after_time());//时间
             str1+=BsValue(Bs1.getMid_after_sugar());//血糖
             str1+=startTime+"4";
            str1+=splieTime(Bs1.getEve_before_time());//时间
            str1+=BsValue(Bs1.getEve_before_sugar());//血糖
             str1+=startTime+"5";
             str1+=splieTime(Bs1.getEve_after_time());//时间
             str1+=BsValue(Bs1.getEve_after_sugar());//血糖
             str1+=startTime+"6";
             str1+=splieTime(Bs1.getSleep_sugar_time());//时间
             str1+=BsValue(Bs1.getSleep_sugar_value());//血糖
             str1+=startTime+"7";
             str1+=splieTime(Bs1.getDawn_sugar_time());//时间
             str1+=BsValue(Bs1.getDawn_sugar_value());//血糖
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1))));
            Log.i("TAG", "getSedentary: "+str1);
            bleOperation.writeble(null, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1)));
    }

    public void getSedBsRecording2(Bsdatanum.bsdata Bs2) {
        try {
            // The same layout as getSedBsRecording1, but each slot byte comes from an 8-bit string
            // whose high nibble is 0001 and whose low nibble is the slot number 0 to 7. Exceptions
            // are caught, so nothing is sent.
            String  str1="b8012e007db401000210b0290008";
            String date1="00010000";
            String date1_end=Processingtools.toHexString(date1);//时间
            str1+=date1_end;
            str1+=splieTime(Bs2.getMor_before_time());//时间
            str1+=BsValue(Bs2.getMor_before_sugar());//血糖
            date1="00010001";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getMor_after_time());//时间
            str1+=BsValue(Bs2.getMor_after_sugar());//血糖
            date1="00010010";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getMid_before_time());//时间
            str1+=BsValue(Bs2.getMid_before_sugar());//血糖
            date1="00010011";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getMid_after_time());//时间
            str1+=BsValue(Bs2.getMid_after_sugar());//血糖
            date1="00010100";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getEve_before_time());//时间
            str1+=BsValue(Bs2.getEve_before_sugar());//血糖
            date1="00010101";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getEve_after_time());//时间
            str1+=BsValue(Bs2.getEve_after_sugar());//血糖
            date1="00010110";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getSleep_sugar_time());//时间
            str1+=BsValue(Bs2.getSleep_sugar_value());//血糖
            date1="00010111";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs2.getDawn_sugar_time());//时间
            str1+=BsValue(Bs2.getDawn_sugar_value());//血糖
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1))));
            Log.i("TAG", "getSedentary: "+str1);
            bleOperation.writeble(null, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSedBsRecording3(Bsdatanum.bsdata Bs3) {
        try {
            // Same as getSedBsRecording2, except the high nibble of each slot byte is 0010.
            String  str1="b8012e007db401000210b0290008";
            String  date1="00100000";
            String date1_end=Processingtools.toHexString(date1);//时间
            str1+=date1_end;
            str1+=splieTime(Bs3.getMor_before_time());//时间
            str1+=BsValue(Bs3.getMor_before_sugar());//血糖
            date1="00100001";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getMor_after_time());//时间
            str1+=BsValue(Bs3.getMor_after_sugar());//血糖
            date1="00100010";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getMid_before_time());//时间
            str1+=BsValue(Bs3.getMid_before_sugar());//血糖
            date1="00100011";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getMid_after_time());//时间
            str1+=BsValue(Bs3.getMid_after_sugar());//血糖
            date1="00100100";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getEve_before_time());//时间
            str1+=BsValue(Bs3.getEve_before_sugar());//血糖
            date1="00100101";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getEve_after_time());//时间
            str1+=BsValue(Bs3.getEve_after_sugar());//血糖
            date1="00100110";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getSleep_sugar_time());//时间
            str1+=BsValue(Bs3.getSleep_sugar_value());//血糖
            date1="00100111";
            str1+=Processingtools.toHexString(date1);//时间;
            str1+=splieTime(Bs3.getDawn_sugar_time());//时间
            str1+=BsValue(Bs3.getDawn_sugar_value());//血糖
            Log.i("TAG", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1))));
            Log.i("TAG", "getSedentary: "+str1);
            bleOperation.writeble(null, Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(str1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String splieTime(String Bs2_TimeValue) {//“12:00”
        // Parses "H:M" in decimal into two one-byte hex fields; for example, "12:30" gives "0c1e".
        // Padding to two characters does not change the parsed value. Input without ':' throws
        // ArrayIndexOutOfBoundsException.
        String[] bs1 = Bs2_TimeValue.split(":");
        String bs1_1 = bs1[0];
        String bs1_2 = bs1[1];
        if (bs1_1.length() == 1) bs1_1 = "0" + bs1_1;
        if (bs1_2.length() == 1) bs1_2 = "0" + bs1_2;
        String hour = Processingtools.toHex(Integer.parseInt(bs1_1), 2);
        String min = Processingtools.toHex(Integer.parseInt(bs1_2), 2);
        return hour + min;
    }
    private String BsValue(String Bs2_TimeValue) {

        // The value is multiplied by 10, truncated by the int cast rather than rounded, and
        // written as four hex digits. The two bytes are then swapped. For example, 6.5 becomes 65,
        // then 0041, then "4100".
        String stb = Processingtools.toHex((int)(Double.parseDouble(Bs2_TimeValue) * 10), 4);
        String start=stb.substring(2,4)+stb.substring(0,2);
        return start;
    }

    private Boolean isnonull(Bsdatanum.bsdata bsdatanum) {
        // Accepts a record only when all 16 time and value strings are longer than one character.
        // A single-character value such as "5" is rejected, so that record is not sent. A null
        // getter result throws NullPointerException.
        return bsdatanum.getMor_before_sugar().length() > 1 &&
                bsdatanum.getMor_before_time().length() > 1 &&
                bsdatanum.getMid_after_sugar().length() > 1 &&
                bsdatanum.getMid_before_sugar().length() > 1 &&
                 bsdatanum.getEve_before_sugar().length() > 1 &&
                 bsdatanum.getEve_after_sugar().length() > 1 &&
                 bsdatanum.getSleep_sugar_value().length() > 1 &&
                 bsdatanum.getDawn_sugar_value().length() > 1 &&
                 bsdatanum.getSleep_sugar_time().length() > 1 &&

                bsdatanum.getMor_after_sugar().length() > 1 &&
                bsdatanum.getMor_after_time().length() > 1 &&
                bsdatanum.getMid_after_time().length() > 1 &&
                bsdatanum.getMid_before_time().length() > 1 &&
                 bsdatanum.getEve_before_time().length() > 1 &&
                 bsdatanum.getEve_after_time().length() > 1 &&
                 bsdatanum.getDawn_sugar_time().length() > 1 &&
                 !bsdatanum.getMor_before_sugar().equals("") &&
                 !bsdatanum.getMor_before_time().equals("") &&
                !bsdatanum.getMid_after_sugar().equals("") &&
                !bsdatanum.getMid_before_sugar().equals("") &&
                !bsdatanum.getEve_before_sugar().equals("") &&
                !bsdatanum.getEve_after_sugar().equals("") &&
                !bsdatanum.getSleep_sugar_value().equals("") &&
                !bsdatanum.getDawn_sugar_value().equals("") &&
                !bsdatanum.getSleep_sugar_time().equals("") &&
                 !bsdatanum.getMor_after_sugar().equals("") &&
                !bsdatanum.getMor_after_time().equals("") &&
                !bsdatanum.getMid_after_time().equals("") &&
                 !bsdatanum.getMid_before_time().equals("") &&
                 !bsdatanum.getEve_before_time().equals("") &&
                 !bsdatanum.getEve_after_time().equals("") &&
                 !bsdatanum.getDawn_sugar_time().equals("") ;
    }



    public void getSed24Hhreat(Boolean onoff,String Fruqucy,String StartTime1,String StartTime2,String EndTime1,String EndTime2) {
        // Packs 32 bits: the on/off bit, a 7-bit interval, a 0, start hour (5) and minute (6), a
        // 0, then end hour (5) and minute (6). The result is sent after SZ_SET_24hr and "0400" to
        // a null device.
        Log.i("啊实打实大苏打实打实", "getSed24Hhreat: "+EndTime2);
        try {
            String Sedentary="";
            int Cycle=onoff ? 1 : 0;//是否打开24小时测量
            int Frequency = Integer.parseInt(Fruqucy);//间隔
            int StartTime1_1 = Integer.parseInt(StartTime1);//开始时间
            int StartTime1_2 = Integer.parseInt(StartTime2);//开始时间
            int EndTime1_1 = Integer.parseInt(EndTime1);//结束时间
            int EndTime1_2 = Integer.parseInt(EndTime2);//结束时间
            // A minute argument of exactly 1 becomes 30, and every other number is sent as given.
            // For example, on with interval 10 from 8 and 1 to 20 and 0 packs as 1 0001010 0 01000
            // 011110 0 10100 000000.
            if (StartTime1_2 ==1)StartTime1_2=30;
            if (EndTime1_2 ==1)EndTime1_2=30;
            Sedentary+=Cycle;//24H第一位是开关
            Sedentary+=Processingtools.decimalToBinary(Frequency,7);//间隔

            Sedentary+="0";//保留位置
            Sedentary+=Processingtools.decimalToBinary(StartTime1_1,5);//开始时间
            Sedentary+=Processingtools.decimalToBinary(StartTime1_2,6);//开始时间

            Sedentary+="0";//保留位置
            Sedentary+=Processingtools.decimalToBinary(EndTime1_1,5);//结束时间
            Sedentary+=Processingtools.decimalToBinary(EndTime1_2,6);//结束时间
            Sedentary = Processingtools.toHexString(Sedentary);
            Log.i("发送24H心率", "getSedentary: "+HexUtil.formatHexString(Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_SET_24hr)+"0400"+Sedentary))));
            Log.i("发送24H心率", "getSedentary: "+Sedentary);
            bleOperation.writeble(null,Processingtools.GetCRCCMD(HexUtil.hexStringToBytes(HexUtil.formatHexString(SzBlecmd.SZ_SET_24hr)+"0400"+Sedentary)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***主动断开连接蓝牙**/
    public void DelectDevice(BleDevice bleDevice) {
        // Creates its own BleOperation and calls writeblemain, so this write does not go through
        // the shared field's writeble path.
        Log.i(TAG+"主动断开设备", "date: ");
      BleOperation  bleOperation=new BleOperation();
        bleOperation.writeblemain(bleDevice,SzBlecmd.SZ_Delect_dev);
    }
    /***查找设备**/
    public void SendDiscoveryDevice(BleDevice bleDevice) {
        // Same separate writeblemain path as DelectDevice, sending the fixed find command.
        Log.i(TAG+"发送查找设备", "date: ");
        BleOperation  bleOperation=new BleOperation();
        bleOperation.writeblemain(bleDevice,SzBlecmd.SZ_Find_Devices);
    }
    /*恢复出厂设置**/
    public void Restorefactorysettings(BleDevice bleDevice) {
        BleOperation  bleOperation=new BleOperation();
        Log.i(TAG+"发送恢复出厂设置", "date: ");
        // The same command is written twice: once through writeblemain on a local instance, and
        // once through the shared field's writeble.
        bleOperation.writeblemain(bleDevice,SzBlecmd.SZ_Restore_factory);
        this.bleOperation.writeble(bleDevice,SzBlecmd.SZ_Restore_factory);
    }
    /***修改运动模**/
    public void ModifyMotion(BleDevice bleDevice,int cmd,int type) {
// cmd picks the activity, 1 to 6, and type picks the command variant, 1 to 4, which map to the
// SZ_GET_ base, STOP, CTN and DIST arrays for that activity. Any other value of either argument
// sends nothing and reports nothing.
switch (cmd){
    case 1://跑步
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_RUNOUT);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPRUNOUT);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNRUNOUT);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTRUNOUT);
                break;
        }
        break;
    case 2://走路
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_WALKOUT);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPWALKOUT);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNWALKOUT);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTWALKOUT);
                break;
        }
            break;
    case 3://运动减脂
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_RUNIN);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPRUNIN);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNRUNIN);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTRUNIN);
                break;
        }
        break;
    case 4://走路减脂
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_WALKIN);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPWALKIN);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNWALKIN);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTWALKIN);
                break;
        }
        break;
    case 5://广播操
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_RADEOUT);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPRADEOUT);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNRADEOUT);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTRADEOUT);
                break;
        }
        break;
    case 6://自由运动
        switch (type) {
            case 1:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_FREE);
                break;
            case 2:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_STOPFREE);
                break;
            case 3:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_CTNFREE);
                break;
            case 4:
                bleOperation.writeble(bleDevice, SzBlecmd.SZ_GET_DISTFREE);
                break;
        }
        break;
}

    }


}
