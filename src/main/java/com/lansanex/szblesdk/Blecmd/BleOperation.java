/*
 * Moves command bytes out to a BLE device and turns its notifications into typed objects for
 * listener callbacks. Outgoing data goes through FastBle writes or through the static
 * onBluetoothprocessing handler. Incoming bytes are fed to Parsingdata, which rebuilds a frame
 * across chunks in static fields, checks it with Processingtools.verify and passes it to
 * Parsingmdata. That method dispatches on the first and third payload bytes to decoders for
 * settings, health records, motion, phone control and device information, and DataDev and DataDev1
 * split the type-length-value lists. The listeners set through setOnProgressListener,
 * setOnNotifyanalysis and setBluetoothprocessing must be in place before the paths that call them
 * run.
 */
package com.lansanex.szblesdk.Blecmd;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.bluetooth.SZwriteCharacteristic;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.lansanex.szblesdk.BleConnectRequest;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.Healthmes;
import com.lansanex.szblesdk.Bleclass.Motion.MotioNrealTime;
import com.lansanex.szblesdk.Bleclass.Motion.MotionComplete;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Bleclass.SyncMessage;
import com.lansanex.szblesdk.SzBleMain;
import com.lansanex.szblesdk.Tool.Processingtools;
import com.lansanex.szblesdk.Tool.RequestTask;
import com.lansanex.szblesdk.szBleInter;

import java.util.ArrayList;
import java.util.List;

public class BleOperation {
    /**
     * Per-instance listener for the fff2 subscription opened by getInstance; its methods are
     * called there without a null check, so it must be set first.
     */
    BleConnectRequest.BleNotifyCallback bleNotifyCallback;
    /**
     * Per-instance listener that receives the ae02 raw bytes and every decoded result from
     * Parsingmdata and DataDev1; most decode branches call it directly, so it should be set before
     * frames reach Parsingdata.
     */
    BleConnectRequest.BleNotifyanalysis bleNotifyanalysis;



    /**
     * Writes a command to the characteristic found by the ae01 lookup, taking the service UUID
     * from that characteristic's own service so the pair always matches. The result is reported
     * only through log lines and, on failure, a new RequestTask; the caller gets no return value.
     */
    public void JLwriteble(BleDevice bleDevice, byte[] date) {
        szBleInter.szBleGattService bleGattService = getBluetoothGattService(bleDevice, "ae01");
        try {
            // The arguments true, true and 50 ask FastBle to split the data into packets, send
            // each next packet only after the previous one succeeded, and wait 50 ms between
            // packets.
            BleManager.getInstance().write(
                    bleDevice,
                    bleGattService.getBluetoothGattCharacteristic().getService().getUuid().toString(),
                    bleGattService.getBluetoothGattCharacteristic().getUuid().toString(),
                    date,
                    true,
                    true, 50, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int bytesSent, int totalSent, byte[] sentData) {
                            Log.i(SzBleMain.TAG + "ae01>发送数据到设备成功", "onWriteSuccess:1 ");
                        }

                        @Override
                        public void onWriteFailure (BleException exception) {
                            Log.i(SzBleMain.TAG + "ae01>发送数据到设备失败", "onWriteFailure:2 " + exception.toString());

                            // On failure a RequestTask is built carrying the same device and
                            // bytes, a delay of 200 and the RequestTask.ae02 mark.
                            new RequestTask.Builder()
                                    .address(bleDevice)
                                    .data(date)
                                    .delay(200)
                                    .addmark(RequestTask.ae02)
                                    .build();
                            BleManager.getInstance().isConnected(bleDevice);

                        }

                    }
            );
        } catch (Exception e) {
            // Any exception raised while reading the UUIDs from the lookup result or starting the
            // write is caught and printed here, so the method never throws to its caller.
            e.printStackTrace();
        }


    }

    /**
     * Sends the bytes to the ae01 characteristic through SZwriteCharacteristic.writeCharacteristic
     * instead of BleManager.write, passing only the data and the two UUID strings; the device
     * serves only the lookup and no success or failure callback is attached, so errors appear only
     * as printed exceptions.
     */
    public void JLwriteblespeed(BleDevice bleDevice, byte[] date) {
        szBleInter.szBleGattService bleGattService = getBluetoothGattService(bleDevice, "ae01");
        try {
            SZwriteCharacteristic.writeCharacteristic(date, bleGattService.getBluetoothGattCharacteristic().getService().getUuid().toString(), bleGattService.getBluetoothGattCharacteristic().getUuid().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to a service and characteristic the caller names directly, skipping the UUID lookup,
     * with the same packet splitting and 50 ms spacing as JLwriteble. A failed write is only
     * logged; unlike JLwriteble it builds no RequestTask.
     */
    public void JLwritebleDIY(BleDevice bleDevice, byte[] date, String UuidService, String Uuidfff3) {
        // HexUtil.formatHexString logs the outgoing bytes as hex text so the command can be
        // compared with what the device reports.
        Log.i("发送给小机命令", "writeble: " + HexUtil.formatHexString(date));
        try {
            BleManager.getInstance().write(
                    bleDevice,
                    UuidService,
                    Uuidfff3,
                    date,
                    true,
                    true, 50, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int bytesSent, int totalSent, byte[] sentData) {
                            Log.i("发送数据到设备成功", "onWriteSuccess:1 ");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            Log.i("发送数据到设备失败", "onWriteFailure:2 " + exception.toString());

                        }

                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Routes a command through the static onBluetoothprocessing handler rather than writing to a
     * characteristic itself; the device argument is passed along but writeblemain does not use it.
     */
    public void writeble(BleDevice bleDevice, byte[] date) {
        Log.i(SzBleMain.TAG + "任务：发送给小机命令>>>>执行", "writeble: " + HexUtil.formatHexString(date));
        // A fresh instance works here because Bluetoothprocessing is static, so every instance
        // reaches the same handler; the per-instance listeners are not carried over and
        // writeblemain does not need them.
        BleOperation bleOperation = new BleOperation();  //开始操作
        bleOperation.writeblemain(bleDevice, date);

    }



    /**
     * Stores the handler in a static field, so one call serves every BleOperation instance and a
     * later call replaces it for all of them, including the fresh instances writeble creates.
     */
    public static void setBluetoothprocessing(BleConnectRequest.onBluetoothprocessing Bluetoothprocessing) {
        Log.i("打开通知回调", "setBluetoothprocessing: ");
        BleOperation.Bluetoothprocessing = Bluetoothprocessing;
    }

    /**
     * Instance getter over the static field; it returns whatever setBluetoothprocessing last
     * stored, or null before the first call.
     */
    public BleConnectRequest.onBluetoothprocessing getBluetoothprocessing() {
        return Bluetoothprocessing;
    }

    /**
     * Outgoing-command handler shared by all instances; both writeblemain overloads hand their
     * bytes to it and depend on it being set.
     */
    static BleConnectRequest.onBluetoothprocessing Bluetoothprocessing;
    /**
     * Minimum spacing in milliseconds that isFastDoubleClick2 demands between two calls before it
     * lets a health report through.
     */
    private static final int MIN_DELAY_TIME2 = 500;  // 两次上报间隔不能少于500ms
    /**
     * Time of the most recent isFastDoubleClick2 call in milliseconds since the epoch; it starts
     * at zero, so the very first call is always allowed.
     */
    private static long lastClickTime2;

    /**
     * Precondition: setBluetoothprocessing must have run. This overload has no try block, so an
     * exception from the handler, or from a handler that was never set, reaches the caller.
     */
    public void writeblemain(byte[] date) {
        Bluetoothprocessing.onBtDeviceSendData(date);   //发送给蓝牙指令
    }

    /**
     * Same forwarding as the single-argument overload, but the device is ignored and any
     * exception, including one from an unset handler, is caught and printed instead of reaching
     * the caller.
     */
    public void writeblemain(BleDevice bleDevice, byte[] date) {
        try {
            Bluetoothprocessing.onBtDeviceSendData(date);   //发送给蓝牙指令

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the listener used by the fff2 subscription in getInstance; set it before calling
     * getInstance, because its callbacks are invoked without a null check.
     */
    public void setOnProgressListener(BleConnectRequest.BleNotifyCallback callback) {
        this.bleNotifyCallback = callback;
    }


    /**
     * Sets the listener that JLNotify and the frame decoders report to; Parsingmdata and DataDev1
     * call it directly in most branches.
     */
    public void setOnNotifyanalysis(BleConnectRequest.BleNotifyanalysis bleNotifyanalysis) {
        this.bleNotifyanalysis = bleNotifyanalysis;
    }

    /**
     * Opens notifications on the characteristic whose UUID prefix contains fff2 and relays the
     * three FastBle outcomes to bleNotifyCallback: subscription success, subscription failure with
     * its exception, and each non-null changed value as onBtDeviceConnectStatus. Received bytes
     * are not parsed here.
     */
    public void getInstance(BleDevice bleDevice) {
        szBleInter.szBleGattService bleGattService = getBluetoothGattService(bleDevice, "fff2");
        try {
            // The false argument asks FastBle to enable notification without its
            // characteristic-descriptor variant; the service UUID again comes from the found
            // characteristic.
            BleManager.getInstance().notify(
                    bleDevice,
                    bleGattService.getBluetoothGattCharacteristic().getService().getUuid().toString(),
                    bleGattService.getBluetoothGattCharacteristic().getUuid().toString(),
                    false,
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            // 打开通知操作成功
                            Log.i(SzBleMain.TAG + "fff2>打开通知操作成功", "1onNotifySuccess: ");
                            bleNotifyCallback.onNotifySuccess();
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            // 打开通知操作失败
                            Log.i(SzBleMain.TAG + "fff2>打开通知操作失败", "onNotifySuccess:" + exception.toString());
                            bleNotifyCallback.onNotifyFailure(exception);
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.i(SzBleMain.TAG + "fff2>接收到的值Instance", "onCharacteristicChanged: " + HexUtil.formatHexString(data));
                            // Null payloads are dropped before the listener sees them; empty
                            // arrays still pass through.
                            if (data != null) {
                                bleNotifyCallback.onBtDeviceConnectStatus(data);
                            }
                        }
                    });
        } catch (Exception e) {
            // When this catch runs, no callback reaches bleNotifyCallback, so the caller learns of
            // the problem only from the log.
            Log.i("TAG", "getInstance: 服务是空的" + e.toString());
            e.printStackTrace();
        }

    }
    public void Opendata(BleDevice bleDevice) {
    }
    /**
     * Opens notifications on the ae02 characteristic and relays success, failure and each non-null
     * payload to bleNotifyanalysis. The payload goes out unparsed through onRawData; this method
     * does not call Parsingdata.
     */
    public void JLNotify(BleDevice bleDevice) {
        try {
            szBleInter.szBleGattService bleGattService = getBluetoothGattService(bleDevice, "ae02");
            BleManager.getInstance().notify(
                    bleDevice,
                    bleGattService.getBluetoothGattCharacteristic().getService().getUuid().toString(),
                    bleGattService.getBluetoothGattCharacteristic().getUuid().toString(),
                    false,
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            // 打开通知操作成功
                            Log.i(SzBleMain.TAG + "ae02>打开通知操作成功", "onNotifySuccess: ");
                            bleNotifyanalysis.onJLNotifySuccess();
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            // 打开通知操作失败

                            bleNotifyanalysis.onJLNotifyFailure(exception);
                            Log.i(SzBleMain.TAG + "ae02>打开通知操作失败", "onNotifyFailure: " + exception.toString());
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.i(SzBleMain.TAG + "ae02>接收到的值Instance", "1onCharacteristicChanged: " + HexUtil.formatHexString(data));
                            if (data != null) {
                                bleNotifyanalysis.onRawData(data);
                            }

                        }
                    });
        } catch (Exception e) {
            Log.i(SzBleMain.TAG + "打开通知操作错误", "getInstance: 服务是空的" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Thin static wrapper over BleManager.getBluetoothGattCharacteristics, used by
     * getBluetoothGattService1 to walk the characteristics of one service.
     */
    public static List<BluetoothGattCharacteristic> getBluetoothGattCharacteristic(BluetoothGattService gattService) {
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristic = BleManager.getInstance().getBluetoothGattCharacteristics(gattService);
        return bluetoothGattCharacteristic;
    }
    //    获取需要操作的服务和特征值
    public static szBleInter.szBleGattService getBluetoothGattService1(BleDevice bleDevice, String UuidService) {
        // Searches every service of the connected device, in the order BleManager returns them,
        // for the first characteristic whose UUID text contains UuidService within its first eight
        // characters, and returns that service together with that characteristic.
        List<BluetoothGattService> bluetoothGattService = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics;
        for (int i=0;i< bluetoothGattService.size();i++) {
            bluetoothGattCharacteristics = BleOperation.getBluetoothGattCharacteristic(bluetoothGattService.get(i));
            for (int j=0;j< bluetoothGattCharacteristics.size();j++) {

                Log.i("打印UUIDj"+i+"|"+j, "getBluetoothGattService: " + bluetoothGattCharacteristics.get(j).getUuid().toString());
                // Only the first eight characters of the UUID string are tested: for
                // 0000fff2-0000-1000-8000-00805f9b34fb the part checked is 0000fff2, which
                // contains fff2; the later fields of the UUID are never examined.
                if (  //筛选合适的UUID
                bluetoothGattCharacteristics.get(j).getUuid().toString().substring(0, 8).contains(UuidService)
                )
                {
                    Log.i("0打印UUIDj"+i+"|"+j, "getBluetoothGattService: " + bluetoothGattCharacteristics.get(j).getUuid().toString());
                    return new szBleInter.szBleGattService(bluetoothGattService.get(i),bluetoothGattCharacteristics.get(j));
                }
            }
        }

        // Reached only when every characteristic of every service failed the prefix test, or when
        // the device reports no services.
        return  null;
    }

    //当前始终返回null
    public static szBleInter.szBleGattService getBluetoothGattService(BleDevice bleDevice, String UuidService) {
        return null;
    }


    //分包操作
    static String mdata = "";
    /**
     * Payload length in bytes announced by the open frame's header; the frame is complete when the
     * hex buffer holds 16 header characters plus twice this many.
     */
    static int datalen = 0;
    /**
     * True while a frame is being collected. Like mdata and datalen it is static, so every
     * BleOperation instance shares one reassembly in progress.
     */
    static boolean start = false;

    /**
     * Feeds one received chunk into the frame being rebuilt. A chunk opens a frame only when no
     * frame is open, it is longer than 8 bytes and its first byte is 0xB8. Chunks are appended as
     * hex text until the buffer holds exactly the 8-byte header plus the announced payload, and
     * only a frame that passes the check value goes on to Parsingmdata.
     */
    public void Parsingdata(byte[] bytes) {
        // The array must hold at least one byte, because this log line reads bytes[0] before any
        // length test.
        Log.i("接收标识", "Parsingdata: "+start+"|"+(!start)+"|"+(bytes.length>16)+"|"+(bytes[0]==(byte) 0xB8));
        String data = HexUtil.formatHexString(bytes);
        // A chunk that arrives while no frame is open and fails this start test is dropped, since
        // the append below runs only while start is true.
        if (!start && bytes.length > 8 && bytes[0] ==(byte) 0xB8) {
            Log.i("打开标识", "Parsingdata: "+HexUtil.formatHexString(bytes));
            start = true;
            // Length and buffer are cleared before a new frame so nothing from an abandoned frame
            // carries into it.
            datalen = 0;
            mdata = "";
            // The payload length is two bytes: byte 3 is the high byte and byte 2 the low byte.
            // For example, byte 3 0x00 and byte 2 0x12 give 18, and 0x01 with 0x12 gives 274.
            datalen = Integer.parseInt(data.substring(4, 6), 16);
            datalen = Integer.parseInt(data.substring(6, 8), 16) * 256 + datalen;
        }
        if (start && datalen > 0) {
            // The opening chunk is appended too, so the header's 16 hex characters always lead the
            // buffer.
            mdata += data;
            Log.i("长度", "Parsingdata: "+mdata.length());
            // Completion test: 16 header characters plus two per payload byte. For a header
            // announcing 18 bytes the frame is complete when mdata reaches 16 + 36 = 52
            // characters.
            if ( mdata.length() > 16&&(mdata.length() - 16) / 2 == datalen) {

                start = false;
                datalen = 0;
                Log.i("1123", "Parsingdata: "+mdata.substring(16));
                Log.i("1123", "Parsingdata: "+mdata.substring(8,12)+ Processingtools.verify(mdata.substring(16),mdata.substring(8,12)));
                // The check value sits at bytes 4 and 5, low byte first; swapping the two hex
                // pairs passes it high byte first, so bytes 34 12 are checked as 1234. A frame
                // that fails is dropped without any callback.
                if (Processingtools.verify(mdata.substring(16),mdata.substring(10,12)+mdata.substring(8,10))) {
                    // Parsingmdata reads the static mdata itself rather than its parameter; both
                    // hold the same text here because the buffer is cleared only afterwards.
                    Parsingmdata(mdata);  //解析数据
                }

                mdata = "";
            }
            // If appending overshot the announced length, as when a chunk carries more bytes than
            // the frame needs, the whole buffer is discarded and the extra bytes do not start a
            // new frame.
            if (mdata.length() > 16&&(mdata.length() - 16) / 2 > datalen) {
                start = false;
                datalen = 0;
                mdata = "";
            }
        }


    }

    /**
     * Decodes one verified frame held as hex text. The payload starts after the 16 header
     * characters; its first byte picks the message group, for most groups its third byte picks the
     * message, and values are read from the sixth byte, hex character 10, onward. Each branch
     * builds the matching object and passes it to bleNotifyanalysis.
     */
    private void Parsingmdata(String data) {
        Log.i("TAG", "Parsingmdata: " + data);
        // Reads the static mdata rather than the data parameter; the two hold the same text when
        // called from Parsingdata.
        String datas = mdata.substring(16);
        String pref = datas.substring(0, 2);
        switch (pref) {
            case "02":  //设置命令
                Log.i("设置命令", "Parsingmdata: " + datas.substring(4, 6));
                // The command id is the third payload byte, hex characters 4 and 5; ids not listed
                // fall out of the switch with no callback.
                switch (datas.substring(4, 6)) {
                    case "03":  //同步闹钟
                        Log.i("同步闹钟", "Parsingmdata: " + datas);
                        // ReadClock receives the payload itself, so its offsets count from the
                        // payload's first byte.
                        this.bleNotifyanalysis.onAlarmclock(ReadClock(datas));
                        break;
                    case "06":  //同步时间
                        Log.i("主动同步时间", "Parsingmdata: " + datas);
                        if (bleNotifyanalysis != null) {
                            this.bleNotifyanalysis.onSyncTime();
                        }
                        break;
                    case "21":    //同步抬腕亮屏
                        Log.i("同步抬腕亮屏", "Parsingmdata: " + datas);
                        BrightscreenBle brightscreenBle = new BrightscreenBle();
                        // The four value bytes become 32 binary digits read left to right: digits
                        // 0-3 on/off, 9-13 start hour, 14-19 start minute, 21-25 end hour, 26-31
                        // end minute; digits 4-8 and 20 are skipped. For example, digits 9-13
                        // reading 01000 give hour 8.
                        String string121 = Processingtools.hex16to2one(datas.substring(10, 18));
                        brightscreenBle.setOnoff("" + Integer.parseInt(string121.substring(0, 4), 2));
                        brightscreenBle.setStartHour("" + Integer.parseInt(string121.substring(9, 14), 2));
                        brightscreenBle.setStartMin("" + Integer.parseInt(string121.substring(14, 20), 2));

                        brightscreenBle.setEndHour("" + Integer.parseInt(string121.substring(21, 26), 2));
                        brightscreenBle.setEndMin("" + Integer.parseInt(string121.substring(26, 32), 2));
                        Log.i("同步抬腕亮屏", "Parsingmdata: " + string121.toString());
                        this.bleNotifyanalysis.onBrightscreen(brightscreenBle);
                        break;
                    case "13":   //同步喝水提醒
                        Log.i("同步喝水提醒1", "Parsingmdata: " + datas);
                        ReminderSitting sitting2 = new ReminderSitting();
                        // Everything from the sixth payload byte to the end goes through
                        // Processingtools.convertNum, and the same number is used for both the
                        // on/off value and the cycle.
                        String string12 =  "" + Processingtools.convertNum(datas.substring(10, datas.length()));
                        Log.i("同步喝水提醒0", "Parsingmdata: " + string12);
                        int number2 = 0;
                        // A result of 0 is kept without parsing; any other text must be a decimal
                        // integer, and no catch surrounds this branch.
                        if (!string12.equals("0")) {
                            number2 = Integer.parseInt(string12);
                        }
                        sitting2.setOnoff(""+number2);
                        sitting2.setCycle(""+number2);
                        this.bleNotifyanalysis.onDrink(sitting2);

                        break;
                    case "11":  //同步久坐提醒
                        Log.i("同步久坐提醒", "Parsingmdata: " + datas);
                        ReminderSitting sitting = new ReminderSitting();
                        String string = Processingtools.hex16to2one(datas.substring(10, 18));
                        sitting.setOnoff(""+Integer.parseInt(string.substring(0, 4), 2));
                        sitting.setCycle(""+Integer.parseInt(string.substring(4, 8), 2));
                        sitting.setStartHour(""+Integer.parseInt(string.substring(9, 14), 2));
                        sitting.setStartMin(""+Integer.parseInt(string.substring(14, 20), 2));
                        sitting.setEndHour(""+Integer.parseInt(string.substring(21, 26), 2)); //开始结束时间
                        sitting.setEndMin(""+Integer.parseInt(string.substring(26, 32), 2));
                        Log.i("同步久坐提醒", "Parsingmdata: " + sitting.toString());
                        this.bleNotifyanalysis.onSedentary(sitting);
                        break;
                    case "61":        //同步消息开关
                        Log.i("同步消息开关", "Parsingmdata: " + datas);
                        SyncMessage sitting3 = new SyncMessage();
                        // The sixth payload byte as 8 binary digits; digits 2 to 7 hold the
                        // allowed message count, so 00000101 gives 5.
                        String messsize = Processingtools.hex16to2one(datas.substring(10, 12));

                        sitting3.setSmnum(Integer.parseInt(messsize.substring(2, 8), 2)); //短信列表允许推送的数量
                        // Six bytes, 48 binary digits, of switches: digits 0 and 1 are the two
                        // master switches and digits 8 to 16 the per-app switches, each true only
                        // when that digit is 1; the other digits are not read.
                        String string3 = Processingtools.hex16to2one(datas.substring(12, 24));
                        sitting3.setMessageonoff((Integer.parseInt(string3.substring(0, 1), 2))==(1)); //消息推送开关
                        sitting3.setOtheronoff((Integer.parseInt(string3.substring(1, 2), 2))==(1)); //其他推送
                        sitting3.setSMSonoff((Integer.parseInt(string3.substring(8, 9), 2))==(1)); //短信
                        sitting3.setWechatonoff((Integer.parseInt(string3.substring(9, 10), 2))==(1)); //微信
                        sitting3.setQQonoff((Integer.parseInt(string3.substring(10, 11), 2))==(1)); //QQ
                        sitting3.setNailonoff((Integer.parseInt(string3.substring(11, 12), 2))==(1)); //邮件
                        sitting3.setFacebookonoff((Integer.parseInt(string3.substring(12, 13), 2))==(1)); //Facebook
                        sitting3.setGmailonoff((Integer.parseInt(string3.substring(13, 14), 2))==(1)); //Gmail

                        sitting3.setInstagramonoff((Integer.parseInt(string3.substring(14, 15), 2))==(1)); //Instagram
                        sitting3.setTwitteronoff((Integer.parseInt(string3.substring(15, 16), 2))==(1)); //Twitter
                        sitting3.setWhatsapponoff((Integer.parseInt(string3.substring(16, 17), 2))==(1)); //Whatsapp

                        Log.i("同步消息开关", "Parsingmdata: " + sitting3.toString());
                        this.bleNotifyanalysis.onMessageSync(sitting3);

                        break;
                    // Both of these ids are only logged; no callback follows.
                    case "b0": //获取血糖数据
                    case "b1": //获取血糖数据
                        Log.i("获取血糖数据", "Parsingmdata: " + datas);
                        break;
                    case "c1":  //蓝牙断开提醒
                        // The rest of the payload from the sixth byte goes through convertNum and
                        // is passed on as text.
                        String  bloodRuleClose = "" + Processingtools.convertNum(datas.substring(10, datas.length()));
                        Log.i("获取蓝牙断开提醒", ""+bloodRuleClose);
                        this.bleNotifyanalysis.onBleDist(bloodRuleClose);
                        break;
                    case "80":  //同步更新表盘
                        Log.i("同步更新表盘", "Parsingmdata: " + datas);
                        if (bleNotifyanalysis != null) {
                        this.bleNotifyanalysis.onSyncClockdial();}
                        break;
                    case "90":  //同步天气
                        try {
                            // The callback has its own try, so an exception thrown by the listener
                            // is printed and decoding of the frame still ends normally.
                            this.bleNotifyanalysis.onSyncWeather();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.i("同步天气", "Parsingmdata: " + datas);
                        break;
                    case "a2":  //同步24H心率
                        try {
                            // Same 32-digit layout as case 21 except that digit 0 is the on/off
                            // bit and digits 1-7 the heart-rate target; 1 followed by 1111000
                            // gives on and 120.
                            String string11 = Processingtools.hex16to2one(datas.substring(10, 18));
                            Boolean heart24onff = Integer.parseInt(string11.substring(0, 1))==1;
                            String heartbtn = ""+ Integer.parseInt(string11.substring(1, 8),2);  //心率目标
                            String heartMaxBegin = ""+ Integer.parseInt(string11.substring(9, 14),2);  //提醒开始时
                            String heartMaxBeginmin = ""+ Integer.parseInt(string11.substring(14, 20),2);//提醒开始分
                            String heartMaxEnd = ""+ Integer.parseInt(string11.substring(21, 26),2);  //提醒结束时
                            String heartMaxEndmin = ""+ Integer.parseInt(string11.substring(26, 32),2);//提醒结束分
                            this.bleNotifyanalysis.onSyncHreat24H(heart24onff,heartbtn, heartMaxBegin, heartMaxBeginmin,heartMaxEnd,heartMaxEndmin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.i("同步天气", "Parsingmdata: " + datas);
                        break;
                    case "d1":  //海拔
                        try {
                            this.bleNotifyanalysis.onSyncAltitude();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "51":  //删除设备
                        Log.i("小机通知删除设备", "Parsingmdata: " + datas);

                        this.bleNotifyanalysis.onDeleteDevice();

                        break;
                    case "71":  //请求同步女性生理周期
                        Log.i("请求同步女性生理周期", "Parsingmdata: " + datas);

                        this.bleNotifyanalysis.onMenstrualSynchrony();

                        break;
                }
                break;
            case "03":   //健康数据
                // The payload from its third byte is split twice into independent lists:
                // dataString keeps the original hex to read each entry's type, while dataSet is
                // reordered and converted to binary below, so both must keep the same length and
                // order.
                List<String> dataString = DataDev(datas.substring(4));
                List<String> dataSet = DataDev(datas.substring(4));
                Log.i("健康数据", "Parsingmdat1a: "+dataSet);

                try {
                    // Blood sugar (05) and temperature (06) values arrive low byte first and are
                    // swapped to high byte first. With five or fewer entries, every 05 or 06
                    // entry found is swapped. With more, entries 4 and 5 are swapped by
                    // position.
                    if(dataSet.size()<=5){
                        for (int i = 0; i <dataSet.size(); i++) {
                            if (dataSet.get(i).startsWith("05") || dataSet.get(i).startsWith("06")){

                                dataSet.set(i,ieverseBs_Temp(dataSet.get(i)));
                            }
                        }
                        //血糖和体温字节顺序要倒序
                    }else{
                        // Indexes 4 and 5 are swapped whatever their type bytes are; reaching this
                        // branch means there are at least six entries.
                        String s4 = dataSet.get(4);
                        String s5 = dataSet.get(5);

                        dataSet.set(4,ieverseBs_Temp(s4));
                        dataSet.set(5,ieverseBs_Temp(s5));
                        //血糖和体温字节顺序要倒序
                    }
                } catch (Exception e) {
                    // A failure part way leaves the entries already swapped in place, and decoding
                    // continues with the list as it stands.
                    e.printStackTrace();
                }

                Log.i("健康数据", "Parsingmdat1a: "+dataSet);

                // From here on the length checks and the substring(8) that skips the type byte
                // treat each entry as binary digits, eight per byte, as produced by
                // Processingtools.hex16to2.
                dataSet = Processingtools.hex16to2(dataSet);

                Log.i("健康数据", "Parsingmdata: " + dataSet);
                Healthmes healthmes = new Healthmes();
                for (int i = 0; i < dataSet.size(); i++) {
                    // The type is read from the unconverted hex in dataString, because dataSet now
                    // holds binary digits.
                    String substring = dataString.get(i).substring(0, 2);
                    //解析头帧，拿到健康数据数据类型
                    Log.i("数据长度", "Parsingmdata: " + dataSet.get(i).length());
                    switch (substring) {
                        case "01":
                            //心跳
                            if (dataSet.get(i).length() == 48) {
                                // Heart-rate entries must be exactly 48 digits, one type byte plus
                                // five data bytes; anything else is skipped. substring(8) drops
                                // the type byte.
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyheart(new Healthmes.Healthyheart());
                                // Data layout after the type byte: digits 0-7 the value, digit 8
                                // skipped, year 9-13, month 14-17, day 18-22, hour 23-27, minute
                                // 28-33, second 34-39. The year is 5 bits, so it holds 0 to 31 and
                                // is passed as that raw number.
                                healthmes.getHealthyheart().setHeart("" + Integer.parseInt(substring1.substring(0, 8), 2));
                                healthmes.getHealthyheart().setYear("" + Integer.parseInt(substring1.substring(9, 14), 2));
                                healthmes.getHealthyheart().setMonth("" + Integer.parseInt(substring1.substring(14, 18), 2));
                                healthmes.getHealthyheart().setDay("" + Integer.parseInt(substring1.substring(18, 23), 2));
                                healthmes.getHealthyheart().setHour("" + Integer.parseInt(substring1.substring(23, 28), 2));
                                healthmes.getHealthyheart().setMin("" + Integer.parseInt(substring1.substring(28, 34), 2));
                                healthmes.getHealthyheart().setSecond("" + Integer.parseInt(substring1.substring(34, 40), 2));
                                Log.i("TAG", "Parsingmdata1: |" + healthmes.getHealthyheart().toString());
                            }
                            break;
                        case "02":
                            //血氧
                            if (dataSet.get(i).length() == 48) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyspo(new Healthmes.Healthyspo());
                                // Blood-oxygen entries use the same 48-digit layout as heart rate,
                                // with the value in digits 0-7.
                                healthmes.getHealthyspo().setSpo("" + Integer.parseInt(substring1.substring(0, 8), 2));
                                healthmes.getHealthyspo().setYear("" + Integer.parseInt(substring1.substring(9, 14), 2));
                                healthmes.getHealthyspo().setMonth("" + Integer.parseInt(substring1.substring(14, 18), 2));
                                healthmes.getHealthyspo().setDay("" + Integer.parseInt(substring1.substring(18, 23), 2));
                                healthmes.getHealthyspo().setHour("" + Integer.parseInt(substring1.substring(23, 28), 2));
                                healthmes.getHealthyspo().setMin("" + Integer.parseInt(substring1.substring(28, 34), 2));
                                healthmes.getHealthyspo().setSecond("" + Integer.parseInt(substring1.substring(34, 40), 2));
                            }
                            break;
                        //血压
                        case "03":
                            // Blood pressure needs 56 digits, one type byte plus six data bytes,
                            // because it carries two 8-bit values before the timestamp.
                            if (dataSet.get(i).length() == 56) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyblood(new Healthmes.Healthyblood());
                                // Systolic is digits 0-7 and diastolic 8-15; digit 16 is skipped
                                // and the timestamp follows the heart-rate layout shifted by 8,
                                // year 17-21 up to second 42-47.
                                healthmes.getHealthyblood().setSystolic("" + Integer.parseInt(substring1.substring(0, 8), 2));
                                healthmes.getHealthyblood().setDiastole("" + Integer.parseInt(substring1.substring(8, 16), 2));
                                healthmes.getHealthyblood().setYear("" + Integer.parseInt(substring1.substring(17, 22), 2));//年
                                healthmes.getHealthyblood().setMonth("" + Integer.parseInt(substring1.substring(22, 26), 2));  //月
                                healthmes.getHealthyblood().setDay("" + Integer.parseInt(substring1.substring(26, 31), 2));  //日

                                healthmes.getHealthyblood().setHour("" + Integer.parseInt(substring1.substring(31, 36), 2));
                                healthmes.getHealthyblood().setMin("" + Integer.parseInt(substring1.substring(36, 42), 2));
                                healthmes.getHealthyblood().setSecond("" + Integer.parseInt(substring1.substring(42, 48), 2));
                            }

                            break;
                        //计步
                        case "04":
                            if (dataSet.get(i).length() == 56) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyheartstep(new Healthmes.Healthyheartstep());
                                // Steps take 18 digits and calories the next 14, so the largest
                                // step count is 262143 and the largest calorie value 16383.
                                healthmes.getHealthyheartstep().setStep("" + Integer.parseInt(substring1.substring(0, 18), 2)); //步数
                                healthmes.getHealthyheartstep().setCal("" + Integer.parseInt(substring1.substring(18, 32), 2)); //卡路里
                                // Distance is the 16-bit count times 10 divided by 1000, so a raw
                                // 150 gives 1.5 and the largest raw value, 65535, gives 655.35.
                                healthmes.getHealthyheartstep().setDistance("" + (Double.parseDouble("" + Integer.parseInt(substring1.substring(32, 48), 2)) * 10d) / 1000d);

                                Log.i("TAG", "getHealthyheartstep: |" + healthmes.getHealthyheartstep().toString());
                            }
                            break;
                        //血糖
                        case "05":
                            if (dataSet.get(i).length() == 56) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyBs(new Healthmes.HealthyBs());
                                // Blood sugar is a 16-bit value in digits 0-15, already high byte
                                // first because of the swap above, so wire bytes 34 12 give 4660;
                                // the timestamp follows the blood-pressure layout.
                                healthmes.getHealthyBs().setBs("" + Integer.parseInt(substring1.substring(0, 16), 2));
                                healthmes.getHealthyBs().setYear("" + Integer.parseInt(substring1.substring(17, 22), 2));//年
                                healthmes.getHealthyBs().setMonth("" + Integer.parseInt(substring1.substring(22, 26), 2));  //月
                                healthmes.getHealthyBs().setDay("" + Integer.parseInt(substring1.substring(26, 31), 2));  //日

                                healthmes.getHealthyBs().setHour("" + Integer.parseInt(substring1.substring(31, 36), 2));
                                healthmes.getHealthyBs().setMin("" + Integer.parseInt(substring1.substring(36, 42), 2));
                                healthmes.getHealthyBs().setSecond("" + Integer.parseInt(substring1.substring(42, 48), 2));
                                Log.i("TAG", "Parsingmdata1: |" + healthmes.getHealthyBs().toString());
                            }
                            break;
                        //体温
                        case "06":
                            if (dataSet.get(i).length() == 56) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyTemp(new Healthmes.HealthyTemp());
                                // Temperature uses the same 16-bit value and timestamp layout as
                                // blood sugar.
                                healthmes.getHealthyTemp().setTemp("" + Integer.parseInt(substring1.substring(0, 16), 2));
                                healthmes.getHealthyTemp().setYear("" + Integer.parseInt(substring1.substring(17, 22), 2));//年
                                healthmes.getHealthyTemp().setMonth("" + Integer.parseInt(substring1.substring(22, 26), 2));  //月
                                healthmes.getHealthyTemp().setDay("" + Integer.parseInt(substring1.substring(26, 31), 2));  //日

                                healthmes.getHealthyTemp().setHour("" + Integer.parseInt(substring1.substring(31, 36), 2));
                                healthmes.getHealthyTemp().setMin("" + Integer.parseInt(substring1.substring(36, 42), 2));
                                healthmes.getHealthyTemp().setSecond("" + Integer.parseInt(substring1.substring(42, 48), 2));
                                Log.i("TAG", "Parsingmdata1: |" + healthmes.getHealthyTemp().toString());
                            }
                        case "07"://压力
                            // Pressure entries follow the 48-digit heart-rate layout with the
                            // value in digits 0-7.
                            if (dataSet.get(i).length() == 48) {
                                String substring1 = dataSet.get(i).substring(8);
                                healthmes.setHealthyPressure(new Healthmes.HealthyPressure());
                                healthmes.getHealthyPressure().setPressure("" + Integer.parseInt(substring1.substring(0, 8), 2));
                                healthmes.getHealthyPressure().setYear("" + Integer.parseInt(substring1.substring(9, 14), 2));//年
                                healthmes.getHealthyPressure().setMonth("" + Integer.parseInt(substring1.substring(14, 18), 2));  //月
                                healthmes.getHealthyPressure().setDay("" + Integer.parseInt(substring1.substring(18, 23), 2));  //日

                                healthmes.getHealthyPressure().setHour("" + Integer.parseInt(substring1.substring(23, 28), 2));
                                healthmes.getHealthyPressure().setMin("" + Integer.parseInt(substring1.substring(28, 34), 2));
                                healthmes.getHealthyPressure().setSecond("" + Integer.parseInt(substring1.substring(34, 40), 2));
                                Log.i("TAG", "Parsingmdata2: |" + healthmes.getHealthyPressure().toString());
                            }
                            break;
                        default:
                            break;
                    }
                }
                Log.i("健康数据jx", "Parsingmdata: " + healthmes.toString());
                // The assembled record reaches onheart only when at least 500 ms passed since the
                // previous health frame; frames arriving faster are decoded but not delivered.
                if (isFastDoubleClick2()) {

                this.bleNotifyanalysis.onheart(healthmes);
                }
                break;
            case "04":
                //运动实时状态数据推送

                switch (datas.substring(4, 6)) {
                    case "03": //运动结束
                        // Motion-end frames must have exactly 30 payload hex characters, 15 bytes;
                        // others are ignored.
                        if (datas.length() == 30) {
                            try {
                                Log.i("结束运动", "Parsingmdata: " + datas);
                                MotionComplete moition = new MotionComplete();
                                // Bytes 5 to 8 as 32 digits: digit 0 skipped, year 1-5, month 6-9,
                                // day 10-14, hour 15-19, minute 20-25, second 26-31.
                                String motionBin = Processingtools.hex16to2one(datas.substring(10, 18));
                                moition.setYear("" + Integer.parseInt(motionBin.substring(1, 6), 2));
                                moition.setMonth("" + Integer.parseInt(motionBin.substring(6, 10), 2));
                                moition.setDay("" + Integer.parseInt(motionBin.substring(10, 15), 2));
                                moition.setHour("" + Integer.parseInt(motionBin.substring(15, 20), 2));
                                moition.setMin("" + Integer.parseInt(motionBin.substring(20, 26), 2));
                                moition.setSecond("" + Integer.parseInt(motionBin.substring(26, 32), 2));


                                // Duration, file id and file size are two bytes each and are
                                // stored as the binary-digit text from hex16to2one, not as
                                // numbers.
                                moition.setMotionDuration(Processingtools.hex16to2one(datas.substring(18, 22)));
                                moition.setMotionFileId(Processingtools.hex16to2one(datas.substring(22, 26)));
                                moition.setMotionFileSize(Processingtools.hex16to2one(datas.substring(26, 30)));
                                if (bleNotifyanalysis != null) {
                                    this.bleNotifyanalysis.onMotionEnd(moition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case "04": //实时数据推送
                        try {
                            Log.i("运动实时", "Parsingmdata: " + datas);
                            MotioNrealTime real = new MotioNrealTime();
                            // Bytes 5 to 10 give 48 digits split like the step record: steps 0-17,
                            // calories 18-31 and distance 32-47 scaled by 10/1000. No length check
                            // precedes this, so a short payload throws and is caught below.
                            String datum = Processingtools.hex16to2one(datas.substring(10, 22));
                            real.setSteps("" + Integer.parseInt(datum.substring(0, 18), 2));
                            real.setCal("" + Integer.parseInt(datum.substring(18, 32), 2));
                            real.setDistance( ""+((Double.parseDouble("" + Integer.parseInt(datum.substring(32, 48), 2)) * 10d) / 1000d));
                            // The remaining fields pass through decimal16to2Binary: speed byte 11,
                            // configure bytes 12-13, pace byte 14, stride byte 15, heart rate byte
                            // 16, intensity byte 17 and time bytes 18-19.
                            real.setSpeed(  Processingtools.decimal16to2Binary(datas.substring(22, 24)));

                            real.setConfigure(Processingtools.decimal16to2Binary(datas.substring(24, 28)));
                            real.setPace(Processingtools.decimal16to2Binary(datas.substring(28, 30)));
                            real.setStride(  Processingtools.decimal16to2Binary(datas.substring(30, 32)));
                            real.setNowHeartRate( Processingtools.decimal16to2Binary(datas.substring(32, 34)));
                            real.setMotionIntensityStatus(  Processingtools.decimal16to2Binary(datas.substring(34, 36)));
                            real.setMotionTime(  Processingtools.decimal16to2Binary(datas.substring(36, 40)));
                            Log.i("运动实时", "Parsingmdata: " + real.toString());
                            if (bleNotifyanalysis != null) {
                                this.bleNotifyanalysis.onMotionRealTimeData(real);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        break;
                    case "02": //状态
                        // State frames must be 26 hex characters, 13 bytes: state byte 5, type
                        // byte 6, timestamp bytes 7-10 and duration bytes 11-12.
                        if (datas.length() == 26) {
                            Log.i("同步运动状态", "Parsingmdata: " + datas);
                            MotionState state = new MotionState();
                            // State and type are single bytes read as hexadecimal, so 0a gives 10.
                            state.setMotionstate("" + Integer.parseInt(datas.substring(10, 12), 16));
                            state.setMotiontype("" + Integer.parseInt(datas.substring(12, 14), 16));
                            String s = Processingtools.hex16to2one(datas.substring(14, 22));
                            state.setYear("" + Integer.parseInt(s.substring(1, 6), 2));
                            state.setMonth("" + Integer.parseInt(s.substring(6, 10), 2));
                            state.setDay("" + Integer.parseInt(s.substring(10, 15), 2));
                            state.setHour("" + Integer.parseInt(s.substring(15, 20), 2));
                            state.setMin("" + Integer.parseInt(s.substring(20, 26), 2));
                            state.setSecond("" + Integer.parseInt(s.substring(26, 32), 2));
                            String substring = datas.substring(22, 24);
                            // Duration arrives low byte first; putting byte 12 ahead of byte 11
                            // restores high-first order, so bytes 2c 01 become 012c, which is 300.
                            state.setMotionDuration( ""+Integer.parseInt(Processingtools.hex16to2one(datas.substring(24, 26)+substring),2));
                            if (bleNotifyanalysis != null) {
                                this.bleNotifyanalysis.onMotionState(state);
                            }

                        }
                        break;
                }
                break;
            case "05": //来电联系人变化
                // ieverse1 turns each hex pair after the fifth payload byte into one char, so 4142
                // becomes AB; multi-byte characters are not combined.
                String telePhoneSet = ieverse1(datas.substring(10, datas.length()));  //转换来电联系人
                // The listener receives both the converted text and the whole frame hex in mdata,
                // header included.
                this.bleNotifyanalysis.onTelephoneContact(telePhoneSet, mdata);
                Log.i("TAG", "Parsingmdata1232131: " + datas + "|" + telePhoneSet);
                break;
            case "06":
                switch (datas.substring(4, 6)) {
                    case "01": //查找手机
                        // The find-phone listener gets the payload from its third byte, split into
                        // type-and-data entries by DataDev.
                        this.bleNotifyanalysis.onFindphone(DataDev(datas.substring(4)));
                        break;
                    case "10": //相机控制
                        Log.i("相机控制", "Parsingmdata: " + datas);
                        String  opengo = "" + Processingtools.hex16to2one(datas.substring(10, 12));
                        // Parsing the 8 binary digits as a decimal number is nonzero exactly when
                        // some bit is set: 00000001 gives 1 and true, 00000000 gives false.
                        Boolean isopengo = Integer.parseInt(opengo)>0?true:false;
                        this.bleNotifyanalysis.onOpenCamera(isopengo);
                        break;
                    case "11": //拍照
                        Log.i("拍照控制", "Parsingmdata: " + datas);
                        this.bleNotifyanalysis.onphotograph();
                        break;
                    case "31": //呼吸训练完成
                        Log.i("收到的呼吸训练", "Parsingmdata: " + datas);
                        // The four bytes after the command header, bytes 5 to 8.
                        String breathe = datas.substring(10, 18);
                        Log.i("TAG", "收到的呼吸训练: " + breathe);
                        String lastBreatheEnd1 = "" + Processingtools.convertNum(breathe.substring(0, 2));
                        String lastBreatheEnd2 = "" + Processingtools.convertNum(breathe.substring(2, 4));
                        String lastBreatheEnd3 = "" + Processingtools.convertNum(breathe.substring(4, 6));
                        // Only the second hex digit of byte 8 is kept, as text, so 05 gives 5.
                        String lastBreatheEnd4 =  ""+ breathe.substring(7, 8);
                        // Arguments go out in the order byte 7, byte 8's second digit, byte 5,
                        // byte 6.
                        this.bleNotifyanalysis.onBreatheDone (lastBreatheEnd3, lastBreatheEnd4,lastBreatheEnd1,lastBreatheEnd2);

                        break;
                    case "30": //收到的呼吸训练
                        Log.i("收到的呼吸训练", "Parsingmdata: " + datas);

                        this.bleNotifyanalysis.onBreatheEnd();
                        break;
                }
                break;
            case "07":
               // Device-information frames skip the first two payload bytes and are split and
               // decoded by DataDev1, which reports through onword.
               DataDev1(datas.substring(4));
                break;
        }
    }
    /**
     * Returns true when at least MIN_DELAY_TIME2 ms passed since the previous call, and records
     * the current time on every call, allowed or not. With calls at 0, 300 and 900 ms the results
     * are true, false, true: 300 is within 500 of 0, and 900 is 600 after 300.
     */
    private static boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        boolean isAllowed = timeD >= MIN_DELAY_TIME2;
        lastClickTime2 = time;
        return isAllowed;
    }
    //设备信息
    private List<String> DataDev1(String data) {
        // Splits the device-information payload the same way as DataDev, then, when at least seven
        // entries arrived, decodes them by position and reports everything in a single onword
        // call. Fewer than seven entries produce no callback and leave SzBlecmd.IS_GET_DEVICE_NUM
        // unchanged; the split list is returned either way.
        Log.i("设备信息", "DataDev: " + data);
        List<String> dataSet = new ArrayList<>();
        String datas = data;
        try {
            while (datas.length() > 0) {   //拆分多组数据产生多个数据集
                // Each entry is a type byte, a two-byte length low byte first, then that many data
                // bytes; DataDev carries a worked example.
                int hig = Integer.parseInt(datas.substring(2, 4), 16);
                int low = Integer.parseInt(datas.substring(4, 6), 16);
                int datal = low * 256 + hig;  //包的长度
                int start = 6;
                int lens = datal * 2;
                String substrig = datas.substring(6);
                String setParameter = datas.substring(0, 2);
                // Entries keep their type byte in front of the data; the two length bytes are
                // dropped.
                dataSet.add(setParameter + substrig.substring(0, lens));  //组成数据集
                substrig = datas.substring(start + lens);
                datas = substrig;
            }
        } catch (Exception e) {
            // A malformed tail ends the split; entries already read are kept and still decoded.
            Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
            e.printStackTrace();
        }
        // devInfo joins the raw hex, the entry count and the entry list, and goes to onword
        // unchanged as its last argument.
        String devInfo = data + "|" + dataSet.size() + "|" + dataSet.toString();
        Log.i("设备信息", "DataDev: " + devInfo);
        if (dataSet.size() >= 7) {
            // This static flag is raised as soon as seven entries are present, before any field is
            // decoded, and is never cleared here.
            SzBlecmd.IS_GET_DEVICE_NUM = true;
            // ieverse1 is given the whole entry, so the type byte is turned into a char along with
            // the data.
            String DeviceType = ieverse1(dataSet.get(0));
            // ieverse swaps data bytes 1 and 2 after the type byte into high-first order before
            // convertNum, so entry 013412 becomes 1234.
            String FirmwareMainVersion = "" + Processingtools.convertNum(ieverse(dataSet.get(1)));
            String FirmwareSlaveVersion = ieverse1(dataSet.get(2));
            String BatteryLevel = "" + Processingtools.convertNum(ieverse(dataSet.get(3)));
            String UiVersion = "" + Processingtools.convertNum(ieverse(dataSet.get(4)));
            // substring(2) drops the type byte so only the data bytes become chars.
            String BluetoothMac = ieverse1(dataSet.get(5).substring(2));
            // Only the second data byte, hex characters 4 and 5 of the entry, goes through
            // convertNum.
            String AlgorithmForCalories = "" + Processingtools.convertNum(dataSet.get(6).substring(4, 6));
            // Defaults used when feature bits are absent or fail to parse: the first three flags
            // default to true and the rest to false, and the two contact limits below default to 1
            // and 40.
            Boolean isDialCrcZero = true;
            Boolean isSineCalculated = true;
            Boolean WatchTrtoRh = true;
            Boolean isWatchSupportWeather = false;
            Boolean contacts = false;
            Boolean isWatchAlipayPay = false;
            Boolean isWatchSotrageSpace = false;
            Boolean isSoftWareSendToDev = false;
            Boolean isNewDataOfHealth = false;
            Boolean isNewDataOfHealth1 = false;
            Boolean isNewDataOfStep = false;
            Boolean isDail = false;
            Boolean isxm = false;
            Boolean isFeatureBit33 = false;
            String FirmwareSlaveVersionName = "";
            try {
                // Entries 7 and 8 are optional; each sits in its own try, so a missing one leaves
                // an empty name without stopping the rest.
                FirmwareSlaveVersionName = ieverse1(dataSet.get(7));
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            String UiVersionName = "";
            try {
                UiVersionName = ieverse1(dataSet.get(8));
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            int contactstotal = 1;
            int contactstotal2 = 40;
            // Feature bits come from entry 9 without its type byte, as binary digits; with nine or
            // fewer entries the string is empty and every read below fails into its catch, keeping
            // the defaults.
            String bargaining = dataSet.size() > 9 ? Processingtools.hex16to2one(dataSet.get(9).substring(2)) : "";
            try {

                // Digits 0-7 and 8-15 hold the two contact limits; parseInt requires
                // decimal2Binary to return a decimal integer string.
                contactstotal = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(0, 8)));             //联系人数量
                contactstotal2 = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(8, 16)));

                // Digits 16, 18 and 19 are single flags, each true only when it reads 1; digits
                // 17, 23, 28, 29 and 31 are never read.
                isDialCrcZero = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(16, 17))) == 1;
                isSineCalculated = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(18, 19))) == 1;

                WatchTrtoRh = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(19, 20))) == 1;


                Log.i("联系人数量", "DataDev: " + contactstotal);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                // This block reads digits 0 to 19 again, giving the same values as above, then
                // digits 20, 21 and 22; if the string ends before one of these, the assignments
                // made before it stand.
                contactstotal = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(0, 8)));             //联系人数量
                contactstotal2 = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(8, 16)));
                isDialCrcZero = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(16, 17))) == 1;
                isSineCalculated = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(18, 19))) == 1;
                WatchTrtoRh = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(19, 20))) == 1;

                isWatchSupportWeather = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(20, 21))) == 1;
                contacts = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(21, 22))) == 1;
                isWatchAlipayPay = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(22, 23))) == 1;

                Log.i("是否支持查询SD卡剩余空间", "DataDev: " + contacts);
                Log.i("是否支持查询SD卡剩余空间", "DataDev: " + isWatchAlipayPay);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                // From here each flag has its own try, so a bit string that ends early leaves only
                // the flags past its end at false; with 32 digits, digits 32 and 33 keep their
                // defaults.
                isSoftWareSendToDev = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(24, 25))) == 1;
                Log.i("是否支持监测血糖", "DataDev: " + isSoftWareSendToDev);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isNewDataOfHealth = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(25, 26))) == 1;
                Log.i("是否支持监检测心率等", "DataDev: " + isNewDataOfHealth);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isNewDataOfHealth1 = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(26, 27))) == 1;
                Log.i("是否支持24h心率", "DataDev: " + isNewDataOfHealth1);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isDail = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(27, 28))) == 1;   //是否支持喝水提醒
                Log.i("是否支持喝水提醒", "DataDev: " + isDail);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isxm = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(30, 31))) == 1;   //是否支持呼吸训练
                Log.i("是否支持呼吸训练", "DataDev: " + isxm);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isNewDataOfStep = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(32, 33))) == 1;   //是否支持海拔气压
                Log.i("是否支持海拔气压", "DataDev: " + isNewDataOfStep);
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }
            try {
                isFeatureBit33 = Integer.parseInt(Processingtools.decimal2Binary(bargaining.substring(33, 34))) == 1;
            } catch (Exception e) {
                Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
                e.printStackTrace();
            }

            // -1 is sent when the storage figure is not read.
            String string10 = "-1";
            try {
                //查询SD卡剩余空间
                if (isWatchSupportWeather) {

                    Log.i("ASDASDSAD", "DataDev: " + dataSet.get(10).substring(2) );
                    Log.i("ASDASDSAD", "DataDev: " + ieverseSize(dataSet.get(10).substring(2)) );
                    // When digit 20 is set, entry 10's four data bytes are reversed into
                    // high-first order before convertNum, so 78563412 becomes 12345678.
                    string10 = "" + Processingtools.convertNum(ieverseSize(dataSet.get(10).substring(2)));
                    Log.i("查询SD卡剩余空间", "isWatchSizenum: " + string10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One call carries every decoded field; isWatchSotrageSpace is never reassigned, so
            // its argument is always false.
            bleNotifyanalysis.onword(
                    DeviceType,
                    FirmwareMainVersion,
                    FirmwareSlaveVersion,
                    BatteryLevel,
                    UiVersion,
                    BluetoothMac,
                    AlgorithmForCalories,
                    FirmwareSlaveVersionName,
                    UiVersionName,
                    contactstotal,
                    contactstotal2,
                    isDialCrcZero,
                    isSineCalculated,
                    WatchTrtoRh,
                    contacts,
                    isWatchAlipayPay,
                    string10,
                    isSoftWareSendToDev,
                    isNewDataOfHealth,
                    isNewDataOfHealth1,
                    isDail,
                    isxm,
                    isNewDataOfStep,
                    isWatchSotrageSpace,
                    isFeatureBit33,
                    devInfo);
        }
        return dataSet;
    }
    //设备信息
    private List<String> DataDev(String data) {
        // Splits a payload hex string into entries, each a type byte, a two-byte length low byte
        // first and that many data bytes, and stores every entry as type hex plus data hex. For
        // example 010200aabb020100cc yields 01aabb and 02cc. Splitting stops at the first entry
        // that runs past the end, and the entries collected so far are returned.
        Log.i("设备信息", "DataDev: " + data);
        List<String> dataSet = new ArrayList<>();
        String datas = data;
        try {
        while (datas.length() > 0) {   //拆分多组数据产生多个数据集
            int hig = Integer.parseInt(datas.substring(2, 4), 16);
            int low = Integer.parseInt(datas.substring(4, 6), 16);
            // The length is two bytes, low byte first: hig holds the low byte and low the high
            // one. For example, 0x02 then 0x00 gives 2, and 0x02 then 0x01 gives 258.
            int datal = low * 256 + hig;  //包的长度
            int start = 6;
            int lens = datal * 2;
            String substrig = datas.substring(6);
            String setParameter = datas.substring(0, 2);
            // The data slice is taken from the text after the three-byte prefix; an entry whose
            // length runs past the end throws here and ends the loop.
            dataSet.add(setParameter + substrig.substring(0, lens));  //组成数据集
            substrig = datas.substring(start + lens);
            // Advancing by 6 plus twice the length lands on the next entry's type byte; an empty
            // remainder ends the loop.
            datas = substrig;
        }
        } catch (Exception e) {
            Log.i("DataDev", "解析设备信息错误: >>>>>>>>>>" + e.toString());
            e.printStackTrace();
        }
        Log.i("设备信息", "DataDev: " + data + "|" + dataSet.size() + "|" + dataSet.toString());
        return dataSet;
    }

    //sd空间，四字节倒序
    private String ieverseSize(String code){
        // Reverses four bytes, so 78563412 becomes 12345678; the code must hold at least 8 hex
        // characters.
        String RepairCode = code.substring(6, 8) + code.substring(4, 6) + code.substring(2, 4) + code.substring(0, 2);
        return RepairCode;
    }
    private String ieverse(String code){
        // Takes data bytes 1 and 2 after the leading type byte and swaps them, so 013412 gives
        // 1234; any further bytes are dropped.
        String RepairCode = code.substring(4, 6) + code.substring(2, 4) ;
        return RepairCode;
    }
    //体温 血糖
    private String ieverseBs_Temp(String code){
        // Keeps the type byte and the tail and swaps only the two bytes after the type, so
        // 053412abcd gives 051234abcd.
        String RepairCode = code.substring(0, 2) + code.substring(4, 6) + code.substring(2, 4) + code.substring(6,code.length()) ;
        return RepairCode;
    }


    // 十六进制转换为字符
    private String ieverse1(String code){
        // Converts each pair of hex digits to one char by its code, so 4142 gives AB; the input
        // length must be even or the last substring throws.
        String str1="";
        for(int i=0;i<code.length();i+=2){
            str1+= (char) Integer.parseInt( (code.substring(i,i+2)), 16  ) ;
        }
                return str1;
    }
    private List<AlarmClockBle> ReadClock(String clockDate) {
        // The alarm count is payload byte 5 read as decimal digits, so its hex text must contain
        // only digits; a count above 5 still decodes only five alarms.
        int clocknum = Integer.parseInt(clockDate.substring(10, 12));
        List<AlarmClockBle> alarmClockList11 = new ArrayList<>();
        // Each alarm is a 6-byte, 12-character slot starting at character 12: index, on/off, week
        // mask, hour, minute and one more byte that is not stored. Alarm k starts at 12 + 12 × (k
        // - 1), so the third starts at 36.
        if (clocknum > 0) {
            AlarmClockBle alarmClock1 = new AlarmClockBle();
            alarmClock1.setClockDate(clockDate.substring(12, 24));
            // Every alarm object also carries the first five payload bytes as its header text and
            // the full count.
            alarmClock1.setClockheardDate(clockDate.substring(0, 10));
            String clocknum1 = clockDate.substring(10, 12);
            alarmClock1.setClocknum("" + Processingtools.convertNum(clocknum1));

            String clockindex1 = clockDate.substring(12, 14);
            alarmClock1.setClockindex("" + Processingtools.convertNum(clockindex1));

            String clockonoff1 = clockDate.substring(14, 16);
            alarmClock1.setClockonoff("" + Processingtools.convertNum(clockonoff1));
            // The week byte as 8 binary digits.
            String week1 =  Processingtools.hex16to2one( "" + clockDate.substring(16, 18));
            // A mask of all zeros marks a one-time alarm, and no weekday flag is set.
            if (week1.equals("00000000")) {
                alarmClock1.setSingletime(true);
            } else {
                // Digit 0 maps to setWeek7 down to digit 6 for setWeek1; digit 7 is not read. For
                // example 01000010 sets week6 and week1.
                alarmClock1.setWeek7(week1.substring(0, 1).equals("1") ? true : false);
                alarmClock1.setWeek6(week1.substring(1, 2).equals("1") ? true : false);
                alarmClock1.setWeek5(week1.substring(2, 3).equals("1") ? true : false);
                alarmClock1.setWeek4(week1.substring(3, 4).equals("1") ? true : false);
                alarmClock1.setWeek3(week1.substring(4, 5).equals("1") ? true : false);
                alarmClock1.setWeek2(week1.substring(5, 6).equals("1") ? true : false);
                alarmClock1.setWeek1(week1.substring(6, 7).equals("1") ? true : false);
            }
            Log.i("ASDASDSADADTAG1", "ReadClock: " + clockDate);
            Log.i("ASDASDSADADTAG1", "ReadClock: " + alarmClock1.getClockDate());
            String clockhour1 = clockDate.substring(18, 20);
            alarmClock1.setClockhour("" + Processingtools.convertNum(clockhour1));

            String clockmin1 = clockDate.substring(20, 22);
            alarmClock1.setClockmin("" + Processingtools.convertNum(clockmin1));
            String remindweek = clockDate.substring(22, 24);
            Integer.parseInt(remindweek, 16);

            alarmClockList11.add(alarmClock1);
        }
        // Second slot, characters 24 to 36, decoded the same way as the first.
        if (clocknum > 1) {

            AlarmClockBle alarmClock2 = new AlarmClockBle();

            alarmClock2.setClockDate("" + clockDate.substring(24, 36));
            String clocknum1 = clockDate.substring(10, 12);
            alarmClock2.setClocknum("" + Processingtools.convertNum(clocknum1));
            alarmClock2.setClockheardDate(clockDate.substring(0, 10));

            String clockindex1 = clockDate.substring(24, 26);
            alarmClock2.setClockindex("" + Processingtools.convertNum(clockindex1));

            String clockonoff1 = clockDate.substring(26, 28);
            alarmClock2.setClockonoff("" + Processingtools.convertNum(clockonoff1));

            String week1 = Processingtools.hex16to2one( "" + clockDate.substring(28, 30));
            Log.i("TAGweekdateweekdate2", "ReadClock: " + alarmClock2.getClockDate());
            if (week1.equals("00000000")) {
                alarmClock2.setSingletime(true);
            } else {
                alarmClock2.setWeek7(week1.substring(0, 1).equals("1") ? true : false);
                alarmClock2.setWeek6(week1.substring(1, 2).equals("1") ? true : false);
                alarmClock2.setWeek5(week1.substring(2, 3).equals("1") ? true : false);
                alarmClock2.setWeek4(week1.substring(3, 4).equals("1") ? true : false);
                alarmClock2.setWeek3(week1.substring(4, 5).equals("1") ? true : false);
                alarmClock2.setWeek2(week1.substring(5, 6).equals("1") ? true : false);
                alarmClock2.setWeek1(week1.substring(6, 7).equals("1") ? true : false);
            }
            String clockhour1 = clockDate.substring(30, 32);
            alarmClock2.setClockhour("" + Processingtools.convertNum(clockhour1));

            String clockmin1 = clockDate.substring(32, 34);
            alarmClock2.setClockmin("" + Processingtools.convertNum(clockmin1));
            String remindweek = clockDate.substring(34, 36);
            Integer.parseInt(remindweek, 16);

            alarmClockList11.add(alarmClock2);
        }
        // Third slot, characters 36 to 48.
        if (clocknum > 2) {

            AlarmClockBle alarmClock3 = new AlarmClockBle();

            alarmClock3.setClockDate("" + clockDate.substring(36, 48));

            String clocknum1 = clockDate.substring(10, 12);
            alarmClock3.setClocknum("" + Processingtools.convertNum(clocknum1));
            alarmClock3.setClockheardDate(clockDate.substring(0, 10));

            String clockindex1 = clockDate.substring(36, 38);
            alarmClock3.setClockindex("" + Processingtools.convertNum(clockindex1));

            String clockonoff1 = clockDate.substring(38, 40);
            alarmClock3.setClockonoff("" + Processingtools.convertNum(clockonoff1));

            String week1 =Processingtools.hex16to2one( "" + clockDate.substring(40, 42));
            if (week1.equals("00000000")) {
                alarmClock3.setSingletime(true);
            } else {

                alarmClock3.setWeek7(week1.substring(0, 1).equals("1") ? true : false);
                alarmClock3.setWeek6(week1.substring(1, 2).equals("1") ? true : false);
                alarmClock3.setWeek5(week1.substring(2, 3).equals("1") ? true : false);
                alarmClock3.setWeek4(week1.substring(3, 4).equals("1") ? true : false);
                alarmClock3.setWeek3(week1.substring(4, 5).equals("1") ? true : false);
                alarmClock3.setWeek2(week1.substring(5, 6).equals("1") ? true : false);
                alarmClock3.setWeek1(week1.substring(6, 7).equals("1") ? true : false);

            }
            String clockhour1 = clockDate.substring(42, 44);
            alarmClock3.setClockhour("" + Processingtools.convertNum(clockhour1));

            String clockmin1 = clockDate.substring(44, 46);
            alarmClock3.setClockmin("" + Processingtools.convertNum(clockmin1));
            String remindweek = clockDate.substring(46, 48);
            Integer.parseInt(remindweek, 16);

            alarmClockList11.add(alarmClock3);


        }
        // Fourth slot, characters 48 to 60.
        if (clocknum > 3) {

            AlarmClockBle alarmClock5 = new AlarmClockBle();

            alarmClock5.setClockDate("" + clockDate.substring(48, 60));
            String clocknum1 = clockDate.substring(10, 12);

            alarmClock5.setClocknum("" + Processingtools.convertNum(clocknum1));
            alarmClock5.setClockheardDate(clockDate.substring(0, 10));
            String clockindex1 = clockDate.substring(48, 50);
            alarmClock5.setClockindex("" + Processingtools.convertNum(clockindex1));
            String clockonoff1 = clockDate.substring(50, 52);
            alarmClock5.setClockonoff("" + Processingtools.convertNum(clockonoff1));

            String week1 = Processingtools.hex16to2one( "" + clockDate.substring(52, 54));
            if (week1.equals("00000000")) {
                alarmClock5.setSingletime(true);
            } else {

                alarmClock5.setWeek7(week1.substring(0, 1).equals("1") ? true : false);
                alarmClock5.setWeek6(week1.substring(1, 2).equals("1") ? true : false);
                alarmClock5.setWeek5(week1.substring(2, 3).equals("1") ? true : false);
                alarmClock5.setWeek4(week1.substring(3, 4).equals("1") ? true : false);
                alarmClock5.setWeek3(week1.substring(4, 5).equals("1") ? true : false);
                alarmClock5.setWeek2(week1.substring(5, 6).equals("1") ? true : false);
                alarmClock5.setWeek1(week1.substring(6, 7).equals("1") ? true : false);
            }
            String clockhour1 =   clockDate.substring(54, 56);
            alarmClock5.setClockhour("" + Processingtools.convertNum(clockhour1));
            String clockmin1 =   clockDate.substring(56, 58);
            alarmClock5.setClockmin("" + Processingtools.convertNum(clockmin1));
            String remindweek = clockDate.substring(58, 60);
            Integer.parseInt(remindweek, 16);

            alarmClockList11.add(alarmClock5);


        }
        // Fifth and last slot, characters 60 to 72; the payload must reach that far when the count
        // is 5 or more.
        if (clocknum > 4) {

            AlarmClockBle alarmClock6 = new AlarmClockBle();

            alarmClock6.setClockDate("" + clockDate.substring(60, 72));
            String clocknum1 = clockDate.substring(10, 12);

            alarmClock6.setClocknum("" + Processingtools.convertNum(clocknum1));
            alarmClock6.setClockheardDate(clockDate.substring(0, 10));

            String clockindex1 = clockDate.substring(60, 62);
            alarmClock6.setClockindex("" + Processingtools.convertNum(clockindex1));
            String clockonoff1 = clockDate.substring(62, 64);
            alarmClock6.setClockonoff("" + Processingtools.convertNum(clockonoff1));

            String week1 = Processingtools.hex16to2one( "" + clockDate.substring(64, 66));
            if (week1.equals("00000000")) {
                alarmClock6.setSingletime(true);
            } else {

                alarmClock6.setWeek7(week1.substring(0, 1).equals("1") ? true : false);
                alarmClock6.setWeek6(week1.substring(1, 2).equals("1") ? true : false);
                alarmClock6.setWeek5(week1.substring(2, 3).equals("1") ? true : false);
                alarmClock6.setWeek4(week1.substring(3, 4).equals("1") ? true : false);
                alarmClock6.setWeek3(week1.substring(4, 5).equals("1") ? true : false);
                alarmClock6.setWeek2(week1.substring(5, 6).equals("1") ? true : false);
                alarmClock6.setWeek1(week1.substring(6, 7).equals("1") ? true : false);

            }
            String clockhour1 =   clockDate.substring(66, 68);
            alarmClock6.setClockhour("" + Processingtools.convertNum(clockhour1));
            String   clockmin1 =   clockDate.substring(68, 70);
            alarmClock6.setClockmin("" + Processingtools.convertNum(clockmin1));
            String remindweek = clockDate.substring(70, 72);
            Integer.parseInt(remindweek, 16);

            alarmClockList11.add(alarmClock6);


        }
        // Alarms come back in slot order, one per slot up to the count, at most five.
        return alarmClockList11;
    }
}
