package com.zallalin.watches.bletool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.lansanex.szblesdk.BleConnectRequest;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Blecmd.BleOperation;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import app.notices.WatchBleService;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The watch link: the app connects to the watch, a command reaches it and its reply is parsed. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    @Test
    public void alarmSetOnTheWatchIsReadBack() {
        TestApp.prepareWatch();
        BluetoothHelper helper = BluetoothHelper.getInstance();
        helper.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInWatch.DEFAULT_ADDRESS));
        // Three seconds of main-looper time let the queued connection steps run before the status
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(BleSzManager.getInstance().GetConnectionStatus());
        assertTrue(WatchManager.getInstance().isWatchSystemOk());

        // Outgoing frames take the path WatchBleService sets up; replies reach its parser.
        BleOperation.setBluetoothprocessing(new BleConnectRequest.onBluetoothprocessing() {
            @Override
            public void onBtDeviceAcceptData(BluetoothDevice device, byte[] data) {
            }

            @Override
            public void onBtDeviceSendData(byte[] data) {
                helper.sendDataToDeviceMy(helper.getConnectedBtDevice(), data);
            }
        });
        // A one-element array lets the lambda store the callback's arguments, since a lambda
        // cannot assign a local variable.
        Object[][] alarms = new Object[1][];
        WatchBleService.bleOperation.setOnNotifyanalysis((BleConnectRequest.BleNotifyanalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BleConnectRequest.BleNotifyanalysis.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAlarmclock")) alarms[0] = args;
                    return null;
                }));
        AlarmClockBle alarm = new AlarmClockBle();
        alarm.setClockindex("2");
        alarm.setClockhour("7");
        alarm.setClockmin("30");
        alarm.setSingletime(false);
        alarm.setWeek1(true);
        alarm.setWeek7(true);
        szBleFunction watchFunctions = new szBleFunction();
        // AddClock goes before getClock, so the list read back already holds the new alarm.
        watchFunctions.AddClock(null, alarm);
        watchFunctions.getClock(null);
        // Half a second of looper time lets both replies come back and be parsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        @SuppressWarnings("unchecked")
        List<AlarmClockBle> read = (List<AlarmClockBle>) alarms[0][0];
        assertEquals(1, read.size());
        assertEquals("2", read.get(0).getClockindex());
        assertEquals("7", read.get(0).getClockhour());
        assertEquals("30", read.get(0).getClockmin());
        // The alarm comes back switched on, reported as "1".
        assertEquals("1", read.get(0).getClockonoff());
        assertTrue(read.get(0).getWeek1() && read.get(0).getWeek7());
    }
}
