/*
 * Exercises BleOperation's frame parser and szBleFunction's command builders without a radio:
 * outgoing frames are captured through the static send callback, and incoming frames are fed to
 * Parsingdata in chunks. A dynamic proxy stands in for the notify listener and records each
 * callback by method name with its arguments, so tests look up calls such as onheart or
 * onDeleteDevice. Statics the parser keeps between frames are reset by reflection before each
 * test.
 */
package com.lansanex.szblesdk.Blecmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.clj.fastble.utils.HexUtil;
import com.lansanex.szblesdk.BleConnectRequest;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.Healthmes;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.lansanex.szblesdk.Tool.Processingtools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The watch protocol: commands leave as checked frames, and reply frames reach the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BleOperationTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final Map<String, Object[]> calls = new HashMap<>();
    private BleOperation operation;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The parser keeps its frame in progress and its health-frame clock in statics, which an
        // earlier test in this JVM may have left set.
        resetStatic("start", false);
        resetStatic("mdata", "");
        resetStatic("datalen", 0);
        resetStatic("lastClickTime2", 0L);
        // Registered statically on BleOperation, so frames built by any szBleFunction in a test
        // land in sent.
        BleOperation.setBluetoothprocessing(new BleConnectRequest.onBluetoothprocessing() {
            @Override
            public void onBtDeviceAcceptData(BluetoothDevice device, byte[] acceptdata) {
            }

            @Override
            public void onBtDeviceSendData(byte[] data) {
                sent.add(data);
            }
        });
        operation = new BleOperation();
        operation.setOnNotifyanalysis((BleConnectRequest.BleNotifyanalysis) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BleConnectRequest.BleNotifyanalysis.class}, (proxy, method, args) -> {
                    // Only the latest arguments for each method name are kept.
                    calls.put(method.getName(), args);
                    return null;
                }));
    }

    private static void resetStatic(String name, Object value) throws ReflectiveOperationException {
        Field field = BleOperation.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A frame from the watch: header with length and CRC, then the payload. */
    private static byte[] watchFrame(String payload) {
        return Processingtools.GetCRCCMD(HexUtil.hexStringToBytes("b801000000000100" + payload));
    }

    /**
     * Passes the frame in slices of chunk bytes, the last one shorter if needed, so the parser
     * must join a frame across calls; a 20-byte frame with chunk 12 goes in as 12 then 8 bytes.
     */
    private void feed(byte[] frame, int chunk) {
        for (int i = 0; i < frame.length; i += chunk) {
            operation.Parsingdata(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + chunk)));
        }
    }

    @Test
    public void alarmIsSentAsCheckedFrame() {
        AlarmClockBle alarm = new AlarmClockBle();
        alarm.setClockindex("2");
        alarm.setClockhour("7");
        alarm.setClockmin("30");
        alarm.setWeek1(true);
        alarm.setWeek7(true);

        new szBleFunction().AddClock(null, alarm);

        // Each byte is two hex characters, so substring(16) skips the 8-byte header and leaves the
        // payload.
        String frame = HexUtil.formatHexString(sent.get(0));
        assertEquals("021004060002018207" + "1e00", frame.substring(16));
        // Header byte 2 holds the payload length: the 22 hex characters asserted above are 11
        // bytes, 0x0b.
        assertEquals("0b", frame.substring(4, 6));
        // Header bytes 4 and 5 are joined as byte 5 then byte 4 before checking, so the frame
        // carries its check value low byte first.
        assertEquals(true, Processingtools.verify(frame.substring(16), frame.substring(10, 12) + frame.substring(8, 10)));
    }

    @Test
    public void workoutCommandPicksSportAndAction() {
        new szBleFunction().ModifyMotion(null, 2, 3);

        // Sport 2 with action 3 must produce exactly the frame SZ_GET_CTNWALKOUT holds.
        assertEquals(HexUtil.formatHexString(SzBlecmd.SZ_GET_CTNWALKOUT), HexUtil.formatHexString(sent.get(0)));
    }

    @Test
    public void healthFrameSplitInChunksReachesOnheart() {
        // Heart rate 72 on 2024-05-06 07:08:09: [72][x y5 m4 d5 h5 mi6 s6].
        String bits = "0" + "00100" + "0101" + "00110" + "00111" + "001000" + "001001";
        String hr = "010500" + "48" + Processingtools.toHexString(bits);

        // Chunks of 12 bytes spread the header and payload over several Parsingdata calls.
        feed(watchFrame("0310" + hr), 12);

        Healthmes health = (Healthmes) calls.get("onheart")[0];
        assertEquals("72", health.getHealthyheart().getHeart());
        assertEquals("4", health.getHealthyheart().getYear());
        assertEquals("9", health.getHealthyheart().getSecond());
    }

    @Test
    public void healthFrameWithBloodSugarAndTemperatureReadsBoth() {
        // Blood sugar 5.5 (55) and temperature 36.5 °C (365), each value low byte first, then the time.
        String time = Processingtools.toHexString("0" + "00100" + "0101" + "00110" + "00111" + "001000" + "001001");

        feed(watchFrame("0310" + "050600" + "3700" + time + "060600" + "6d01" + time), 12);

        // In the frame above, 3700 read low byte first is 0x0037 = 55, and 6d01 is 0x016d = 365.
        Healthmes health = (Healthmes) calls.get("onheart")[0];
        assertEquals("55", health.getHealthyBs().getBs());
        assertEquals("365", health.getHealthyTemp().getTemp());
    }

    @Test
    public void frameWithBadCrcIsDropped() {
        byte[] frame = watchFrame("021051000000");
        // Flipping the lowest bit of the last byte changes the payload, so it no longer matches
        // the CRC in the header.
        frame[frame.length - 1] ^= 1;

        // The frame is 8 header bytes plus 6 payload bytes, 14 in all, so a chunk size of 20 hands
        // it over in one call.
        feed(frame, 20);

        assertFalse(calls.containsKey("onDeleteDevice"));
    }

    @Test
    public void frameWhoseCrcIsBelow0x100IsKept() {
        // Find a payload whose CRC-16/XMODEM is below 0x100, then send it as the watch would.
        String payload = null;
        // Appends b as four hex digits to a fixed payload and stops at the first candidate whose
        // CRC has a zero high byte.
        for (int b = 0; payload == null; b++) {
            String candidate = "021051020000" + Processingtools.toHex(b, 4);
            if (Processingtools.CRC_XModem(HexUtil.hexStringToBytes(candidate)) < 0x100) payload = candidate;
        }

        feed(watchFrame(payload), 20);

        assertTrue(calls.containsKey("onDeleteDevice"));
    }
}
