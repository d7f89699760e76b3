// Stand-in watch, command side: reads the app's frames written to fff1 and answers on fff2, with
// the app's own command table (SzBlecmd) and frame/CRC tools (Processingtools). Frame:
// B8 01 LEN 00 CRClo CRChi 01 00, then the payload [group][10][tag][len lo][00][value]. It keeps
// what the app sets (time, alarms, raise-to-wake, sedentary, drink, 24 h heart rate, out-of-range,
// message switches, menstrual calendar, altitude, blood-sugar table) and reads it back,
// measures on request (a reading every 3 s until stopped), runs workouts (live data every 2 s)
// and breathing sessions, and raises the events a wearer causes through its public methods.
package standin.watch;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.utils.HexUtil;
import com.lansanex.szblesdk.Blecmd.SzBlecmd;
import com.lansanex.szblesdk.Tool.Processingtools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WatchProtocol {
    public static final int HEART_RATE = 0x01;
    public static final int SPO2 = 0x02;
    public static final int BLOOD_PRESSURE = 0x03;
    public static final int STEPS = 0x04;
    public static final int BLOOD_SUGAR = 0x05;
    public static final int TEMPERATURE = 0x06;
    public static final int STRESS = 0x07;

    public static final int WORKOUT_IDLE = 0;
    public static final int WORKOUT_RUNNING = 1;
    public static final int WORKOUT_PAUSED = 2;

    private static final long MEASURE_EVERY_MS = 3000;
    private static final long LIVE_EVERY_MS = 2000;
    private static final int MAX_ALARMS = 5;

    private interface Command {
        void run(byte[] value);
    }

    private final StandInWatch watch;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Command> commands = new LinkedHashMap<>();

    // What the wearer's body reads now; a test may set them.
    public volatile int heartRate = 72;
    public volatile int spo2 = 98;
    public volatile int systolic = 118;
    public volatile int diastolic = 76;
    public volatile double bloodSugar = 5.6;
    public volatile double temperature = 36.5;
    public volatile int stress = 32;

    private int steps;
    private double calories;
    private double meters;
    private final Map<Integer, long[]> lastReadings = new HashMap<>();
    private final Map<Integer, Runnable> measuring = new HashMap<>();

    private long wallBase = System.currentTimeMillis();
    private long tickBase = SystemClock.elapsedRealtime();
    private final TreeMap<Integer, byte[]> alarms = new TreeMap<>();
    private byte[] raiseToWake;
    private byte[] sedentary;
    private int drinkInterval;
    private byte[] messageSwitches;
    private int smsCount;
    private byte[] heartRate24h;
    private boolean outOfRangeAlert;
    private byte[] menstrualCalendar;
    private byte[] bloodSugarTable;
    private int altitude;
    private double pressure;
    private boolean boundToPhone = true;
    private boolean cameraOpen;
    private int findWatchCount;
    private String callerName;

    private int workoutState = WORKOUT_IDLE;
    private int workoutType;
    private long workoutStart;
    private long workoutElapsedMs;
    private long workoutResumedAt;
    private int workoutSteps;
    private double workoutCalories;
    private double workoutMeters;
    private int workoutFileId;
    private Runnable workoutTicker;
    private Runnable breathing;

    WatchProtocol(StandInWatch watch) {
        this.watch = watch;
        factorySettings();
        // Queries.
        on(SzBlecmd.SZ_GET_DEVICE_NUM, v -> send("0710" + deviceInfo()));
        on(SzBlecmd.SZ_GET_HEALTHY, v -> send("0310" + healthSnapshot()));
        on(SzBlecmd.SZ_GET_CLOCK, v -> send("0210" + tlv(0x03, alarmList())));
        on(SzBlecmd.SZ_outBrightscreen, v -> send("0210" + tlv(0x21, raiseToWake)));
        on(SzBlecmd.SZ_Sedentary, v -> send("0210" + tlv(0x11, sedentary)));
        on(SzBlecmd.SZ_GET_Water, v -> send("0210" + tlv(0x13, new byte[]{(byte) drinkInterval})));
        on(SzBlecmd.SZ_Sync_Message, v -> send("0210" + tlv(0x61, concat(new byte[]{(byte) smsCount}, messageSwitches))));
        on(SzBlecmd.SZ_GET_24hr, v -> send("0210" + tlv(0xa2, heartRate24h)));
        on(SzBlecmd.SZ_GET_BleDist, v -> send("0210" + tlv(0xc1, new byte[]{(byte) (outOfRangeAlert ? 1 : 0)})));
        on(SzBlecmd.SZ_GET_BS, v -> send("0210" + tlv(0xb1, bloodSugarTable)));
        // Settings: completed prefixes of the table, and the frames szBleFunction builds itself.
        on("021001", this::setTime);
        on("021004", this::setAlarms);
        on(prefix(SzBlecmd.SZ_DELECT_CLOCK, 1), v -> {
            if (v.length > 0) alarms.remove(v[0] & 0xff);
        });
        on(SzBlecmd.SZ_Brightscreen, v -> raiseToWake = fourBytes(v, raiseToWake));
        on(SzBlecmd.SZ_outSedentary, v -> sedentary = fourBytes(v, sedentary));
        on(SzBlecmd.SZ_SET_Water1, v -> drinkInterval = v.length > 0 ? v[0] & 0xff : 0);
        on("021060", v -> {
            if (v.length < 6) return;
            messageSwitches = Arrays.copyOf(v, 6);
            smsCount = v[0] & 0x3f;
        });
        on(SzBlecmd.SZ_SET_24hr, v -> heartRate24h = fourBytes(v, heartRate24h));
        on(SzBlecmd.SZ_GET_on_BleDist, v -> outOfRangeAlert = true);
        on(SzBlecmd.SZ_GET_off_BleDist, v -> outOfRangeAlert = false);
        on(SzBlecmd.SZ_language, v -> {
        });
        on(SzBlecmd.SZ_synchronizeWomen, v -> menstrualCalendar = v.clone());
        on("0210d0", v -> {
            if (v.length < 4) return;
            pressure = (((v[1] & 0xff) << 8) | (v[0] & 0xff)) / 10.0;
            altitude = (short) (((v[3] & 0xff) << 8) | (v[2] & 0xff));
        });
        on("0210b0", v -> bloodSugarTable = v.clone());
        on(SzBlecmd.SZ_Delect_dev, v -> boundToPhone = false);
        on(SzBlecmd.SZ_Restore_factory, v -> {
            watch.store.factoryReset();
            factorySettings();
        });
        on(SzBlecmd.SZ_JL_init, v -> {
        });
        // Measurements: start 01 / stop 00 under the reading's tag.
        measurement(HEART_RATE, SzBlecmd.SZ_GET_HrStart, SzBlecmd.SZ_GET_HrStop);
        measurement(SPO2, SzBlecmd.SZ_GET_O2Start, SzBlecmd.SZ_GET_O2Stop);
        measurement(BLOOD_PRESSURE, SzBlecmd.SZ_GET_BlStart, SzBlecmd.SZ_GET_BlStop);
        measurement(BLOOD_SUGAR, SzBlecmd.SZ_GET_BsStart, SzBlecmd.SZ_GET_BsStop);
        measurement(TEMPERATURE, SzBlecmd.SZ_GET_TempStart, SzBlecmd.SZ_GET_TempStop);
        measurement(STRESS, SzBlecmd.SZ_GET_PrStart, SzBlecmd.SZ_GET_PrStop);
        // Controls.
        on(SzBlecmd.SZ_Open_Camera, v -> cameraOpen = true);
        on(SzBlecmd.SZ_Close_Camera, v -> cameraOpen = false);
        on(SzBlecmd.SZ_Find_Devices, v -> findWatchCount++);
        on(SzBlecmd.SZ_GET_off_Breathe, v -> stopBreathing());
        on("0610300300", this::startBreathing);
        // Workouts: [sport][1 start, 2 pause, 3 continue, 4 end].
        for (byte[] cmd : new byte[][]{
                SzBlecmd.SZ_GET_RUNOUT, SzBlecmd.SZ_GET_STOPRUNOUT, SzBlecmd.SZ_GET_CTNRUNOUT, SzBlecmd.SZ_GET_DISTRUNOUT,
                SzBlecmd.SZ_GET_WALKOUT, SzBlecmd.SZ_GET_STOPWALKOUT, SzBlecmd.SZ_GET_CTNWALKOUT, SzBlecmd.SZ_GET_DISTWALKOUT,
                SzBlecmd.SZ_GET_RUNIN, SzBlecmd.SZ_GET_STOPRUNIN, SzBlecmd.SZ_GET_CTNRUNIN, SzBlecmd.SZ_GET_DISTRUNIN,
                SzBlecmd.SZ_GET_WALKIN, SzBlecmd.SZ_GET_STOPWALKIN, SzBlecmd.SZ_GET_CTNWALKIN, SzBlecmd.SZ_GET_DISTWALKIN,
                SzBlecmd.SZ_GET_RADEOUT, SzBlecmd.SZ_GET_STOPRADEOUT, SzBlecmd.SZ_GET_CTNRADEOUT, SzBlecmd.SZ_GET_DISTRADEOUT,
                SzBlecmd.SZ_GET_FREE, SzBlecmd.SZ_GET_STOPFREE, SzBlecmd.SZ_GET_CTNFREE, SzBlecmd.SZ_GET_DISTFREE}) {
            on(cmd, v -> workoutCommand(v[0] & 0xff, v[1] & 0xff));
        }
    }

    private void factorySettings() {
        alarms.clear();
        raiseToWake = bits("0001" + "00000" + bin(8, 5) + bin(0, 6) + "0" + bin(22, 5) + bin(0, 6));
        sedentary = bits("0000" + "0001" + "0" + bin(9, 5) + bin(0, 6) + "0" + bin(18, 5) + bin(0, 6));
        heartRate24h = bits("0" + bin(120, 7) + "0" + bin(0, 5) + bin(0, 6) + "0" + bin(23, 5) + bin(59, 6));
        messageSwitches = bits("11" + bin(9, 6) + "111111111" + "0000000" + "000000000000000000000000");
        smsCount = 9;
        drinkInterval = 0;
        outOfRangeAlert = false;
        menstrualCalendar = null;
        bloodSugarTable = new byte[0];
        boundToPhone = true;
    }

    // ---- frames ----

    private void on(byte[] command, Command handler) {
        commands.put(payloadHex(command), handler);
    }

    private void on(String payloadPrefix, Command handler) {
        commands.put(payloadPrefix, handler);
    }

    /** A table frame's payload without its last n bytes: the prefix the app completes. */
    private static String prefix(byte[] command, int n) {
        String p = payloadHex(command);
        return p.substring(0, p.length() - 2 * n);
    }

    private void measurement(int tag, byte[] start, byte[] stop) {
        on(start, v -> startMeasuring(tag));
        on(stop, v -> stopMeasuring(tag));
    }

    private static String payloadHex(byte[] frame) {
        return frame.length <= 8 ? "" : HexUtil.formatHexString(Arrays.copyOfRange(frame, 8, frame.length));
    }

    /** A frame from the phone, handled in turn on the watch's (main) thread. */
    void onWrite(byte[] data) {
        main.post(() -> handle(data));
    }

    /** Checked like the app checks the watch's frames, then run by its longest known prefix. */
    private void handle(byte[] data) {
        if (data.length < 8 || data[0] != (byte) 0xB8 || (data[2] & 0xff) != data.length - 8) return;
        String payload = payloadHex(data);
        String crc = String.format("%02x%02x", data[5] & 0xff, data[4] & 0xff);
        if (payload.isEmpty() || !Processingtools.verify(payload, crc)) return;
        byte[] p = Arrays.copyOfRange(data, 8, data.length);
        if (payload.startsWith("0510")) {
            onCallerName(p);
            return;
        }
        String best = null;
        for (String key : commands.keySet()) {
            if (payload.startsWith(key) && (best == null || key.length() > best.length())) best = key;
        }
        if (best == null) return;
        byte[] value = p.length > 5 ? Arrays.copyOfRange(p, 5, p.length) : new byte[0];
        commands.get(best).run(value);
    }

    void onUnlinked() {
        for (Runnable r : measuring.values()) main.removeCallbacks(r);
        measuring.clear();
        if (breathing != null) main.removeCallbacks(breathing);
        breathing = null;
        cameraOpen = false;
    }

    private void send(String payloadHex) {
        byte[] frame = Processingtools.GetCRCCMD(HexUtil.hexStringToBytes("b801000000000100" + payloadHex));
        watch.notifyPhone(StandInWatch.SZ_SERVICE, StandInWatch.SZ_NOTIFY, frame);
    }

    /** [tag][len][00][value]: the length's high byte stays 0, as the app reads it as decimal text. */
    private static String tlv(int tag, byte[] value) {
        return String.format("%02x%02x00", tag, value.length) + (value.length == 0 ? "" : HexUtil.formatHexString(value));
    }

    private static String tlvHex(int tag, String valueHex) {
        byte[] value = HexUtil.hexStringToBytes(valueHex);
        return tlv(tag, value == null ? new byte[0] : value);
    }

    private static String bin(int value, int width) {
        int max = (1 << width) - 1;
        return Processingtools.decimalToBinary(Math.max(0, Math.min(max, value)), width);
    }

    private static byte[] bits(String bitText) {
        return HexUtil.hexStringToBytes(Processingtools.toHexString(bitText));
    }

    private static byte[] fourBytes(byte[] v, byte[] keep) {
        return v.length >= 4 ? Arrays.copyOf(v, 4) : keep;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String le16(int value) {
        return String.format("%02x%02x", value & 0xff, (value >> 8) & 0xff);
    }

    // ---- clock ----

    /** The watch's own time: as the phone last set it, running on the watch's tick. */
    public long now() {
        return wallBase + SystemClock.elapsedRealtime() - tickBase;
    }

    /** [x][year-2020 :5][month :4][day :5][hour :5][minute :6][second :6], 32 bits. */
    private static String dateBits(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return "0" + bin(c.get(Calendar.YEAR) - 2020, 5) + bin(c.get(Calendar.MONTH) + 1, 4)
                + bin(c.get(Calendar.DAY_OF_MONTH), 5) + bin(c.get(Calendar.HOUR_OF_DAY), 5)
                + bin(c.get(Calendar.MINUTE), 6) + bin(c.get(Calendar.SECOND), 6);
    }

    private void setTime(byte[] v) {
        if (v.length < 4) return;
        String b = Processingtools.hex16to2one(HexUtil.formatHexString(Arrays.copyOf(v, 4)));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2020 + Integer.parseInt(b.substring(1, 6), 2), Integer.parseInt(b.substring(6, 10), 2) - 1,
                Integer.parseInt(b.substring(10, 15), 2), Integer.parseInt(b.substring(15, 20), 2),
                Integer.parseInt(b.substring(20, 26), 2), Integer.parseInt(b.substring(26, 32), 2));
        wallBase = c.getTimeInMillis();
        tickBase = SystemClock.elapsedRealtime();
    }

    // ---- device info ----

    private static String ascii(String s) {
        return HexUtil.formatHexString(s.getBytes(StandardCharsets.US_ASCII));
    }

    private String deviceInfo() {
        WatchStore store = watch.store;
        int freeKb = (int) (store.sdFree() / 1024);
        String features = bin(WatchStore.MAX_CONTACTS / 10, 8) + bin(10, 8)
                + "1" + "0" + "1" + "1" + "1" + "1" + "1" + "0"     // 16 music, 18 wallet, 19 cards, 20 SD size, 21 sugar, 22 temperature
                + "1" + "1" + "1" + "1" + "0" + "0" + "1" + "0"     // 24 sugar, 25 heart rate, 26 24 h heart rate, 27 drink, 30 breathing
                + "1" + "1" + "000000";                             // 32 altitude, 33 stress
        return tlvHex(0x01, ascii("SW01"))
                + tlvHex(0x02, le16(store.firmwareVersion()))
                + tlvHex(0x03, ascii("V1." + store.firmwareVersion()))
                + tlvHex(0x04, le16(store.getScreenWidth()))
                + tlvHex(0x05, le16(store.getScreenHeight()))
                + tlvHex(0x06, ascii("square"))
                + tlv(0x07, new byte[]{0, (byte) watch.getBattery()})
                + tlvHex(0x08, ascii(watch.getName()))
                + tlvHex(0x09, ascii("SN" + watch.getAddress().replace(":", "")))
                + tlvHex(0x0a, Processingtools.toHexString(features))
                + tlvHex(0x0b, String.format("%02x%02x%02x%02x", freeKb & 0xff,
                (freeKb >> 8) & 0xff, (freeKb >> 16) & 0xff, (freeKb >> 24) & 0xff));
    }

    // ---- health ----

    /** The wearer walks: steps, calories (0.04 kcal a step) and distance (0.7 m a step) go up. */
    public synchronized void walk(int count) {
        steps += count;
        calories += count * 0.04;
        meters += count * 0.7;
    }

    private synchronized String reading(int tag) {
        long[] last = lastReadings.get(tag);
        long when = last == null ? now() : last[1];
        int value = last == null ? 0 : (int) last[0];
        switch (tag) {
            case BLOOD_PRESSURE:
                return tlvHex(tag, Processingtools.toHexString(bin(value >> 8, 8) + bin(value & 0xff, 8) + dateBits(when)));
            case STEPS:
                return tlvHex(tag, Processingtools.toHexString(bin(steps, 18) + bin((int) calories, 14) + bin((int) (meters / 10), 16)));
            case BLOOD_SUGAR:
            case TEMPERATURE:
                return tlvHex(tag, le16(value) + Processingtools.toHexString(dateBits(when)));
            default:
                return tlvHex(tag, Processingtools.toHexString(bin(value, 8) + dateBits(when)));
        }
    }

    private String healthSnapshot() {
        StringBuilder sb = new StringBuilder();
        for (int tag = HEART_RATE; tag <= STRESS; tag++) sb.append(reading(tag));
        return sb.toString();
    }

    /** Takes a reading from the wearer now, as the watch records it. */
    private synchronized void measure(int tag) {
        int value;
        switch (tag) {
            case HEART_RATE:
                value = heartRate;
                break;
            case SPO2:
                value = spo2;
                break;
            case BLOOD_PRESSURE:
                value = (systolic << 8) | (diastolic & 0xff);
                break;
            case BLOOD_SUGAR:
                value = (int) Math.round(bloodSugar * 10);
                break;
            case TEMPERATURE:
                value = (int) Math.round(temperature * 10);
                break;
            default:
                value = stress;
        }
        lastReadings.put(tag, new long[]{value, now()});
    }

    private void startMeasuring(int tag) {
        stopMeasuring(tag);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (measuring.get(tag) != this || !watch.isLinked()) return;
                measure(tag);
                send("0310" + reading(tag));
                main.postDelayed(this, MEASURE_EVERY_MS);
            }
        };
        measuring.put(tag, tick);
        main.postDelayed(tick, MEASURE_EVERY_MS);
    }

    private void stopMeasuring(int tag) {
        Runnable r = measuring.remove(tag);
        if (r != null) main.removeCallbacks(r);
    }

    public boolean isMeasuring(int tag) {
        return measuring.containsKey(tag);
    }

    // ---- alarms ----

    /** Each alarm: [index][on][week bits, 0 = once][hour][minute][0]. */
    private void setAlarms(byte[] v) {
        for (int i = 0; i + 6 <= v.length; i += 6) {
            int index = v[i] & 0xff;
            if (!alarms.containsKey(index) && alarms.size() >= MAX_ALARMS) continue;
            byte[] alarm = Arrays.copyOfRange(v, i, i + 6);
            alarm[5] = 0;
            alarms.put(index, alarm);
        }
    }

    private byte[] alarmList() {
        byte[] out = new byte[]{(byte) alarms.size()};
        for (byte[] a : alarms.values()) out = concat(out, a);
        return out;
    }

    /** The alarms kept: {index, on (1/0), week bits, hour, minute} each. */
    public List<int[]> alarms() {
        List<int[]> list = new ArrayList<>();
        for (byte[] a : alarms.values()) list.add(new int[]{a[0] & 0xff, a[1] & 0xff, a[2] & 0xff, a[3] & 0xff, a[4] & 0xff});
        return list;
    }

    // ---- settings read by tests ----

    public int getDrinkInterval() {
        return drinkInterval;
    }

    public boolean isOutOfRangeAlert() {
        return outOfRangeAlert;
    }

    public byte[] getMenstrualCalendar() {
        return menstrualCalendar == null ? null : menstrualCalendar.clone();
    }

    /** The last blood-sugar reference group the app sent (the frame's value bytes); empty before any. */
    public byte[] getBloodSugarTable() {
        return bloodSugarTable.clone();
    }

    public int getAltitude() {
        return altitude;
    }

    public double getPressure() {
        return pressure;
    }

    public boolean isBoundToPhone() {
        return boundToPhone;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public int getFindWatchCount() {
        return findWatchCount;
    }

    public String getCallerName() {
        return callerName;
    }

    // ---- workouts ----

    private static double stepsPerSecond(int type) {
        switch (type) {
            case 1:
                return 2.7;
            case 2:
                return 1.8;
            case 3:
                return 2.5;
            case 4:
                return 1.6;
            default:
                return 1.2;
        }
    }

    private long workoutSeconds() {
        long ms = workoutElapsedMs + (workoutState == WORKOUT_RUNNING ? SystemClock.elapsedRealtime() - workoutResumedAt : 0);
        return ms / 1000;
    }

    /** Runs a workout command from the app or the wearer; either way the watch reports its new state. */
    private void workoutCommand(int type, int command) {
        switch (command) {
            case 1:
                if (workoutState != WORKOUT_IDLE) return;
                workoutType = type;
                workoutStart = now();
                workoutElapsedMs = 0;
                workoutSteps = 0;
                workoutCalories = 0;
                workoutMeters = 0;
                workoutResumedAt = SystemClock.elapsedRealtime();
                workoutState = WORKOUT_RUNNING;
                scheduleLiveData();
                break;
            case 2:
                if (workoutState != WORKOUT_RUNNING) return;
                workoutElapsedMs += SystemClock.elapsedRealtime() - workoutResumedAt;
                workoutState = WORKOUT_PAUSED;
                break;
            case 3:
                if (workoutState != WORKOUT_PAUSED) return;
                workoutResumedAt = SystemClock.elapsedRealtime();
                workoutState = WORKOUT_RUNNING;
                break;
            case 4:
                if (workoutState == WORKOUT_IDLE) return;
                long seconds = workoutSeconds();
                workoutState = WORKOUT_IDLE;
                if (workoutTicker != null) main.removeCallbacks(workoutTicker);
                workoutTicker = null;
                sendWorkoutState(4, seconds);
                workoutFileId++;
                // The end report: when it ended, how long it ran, its record file.
                send("0410" + tlvHex(0x03, Processingtools.toHexString(dateBits(now()))
                        + String.format("%04x%04x%04x", Math.min(seconds, 0xffff), workoutFileId, 0)));
                return;
            default:
                return;
        }
        sendWorkoutState(workoutState == WORKOUT_PAUSED ? 2 : command, workoutSeconds());
    }

    /** [state][type][date32][duration in s, little-endian]. */
    private void sendWorkoutState(int state, long seconds) {
        send("0410" + String.format("02%02x00", 8) + String.format("%02x%02x", state, workoutType)
                + Processingtools.toHexString(dateBits(workoutStart)) + le16((int) Math.min(seconds, 0xffff)));
    }

    private void scheduleLiveData() {
        workoutTicker = new Runnable() {
            @Override
            public void run() {
                if (workoutTicker != this) return;
                if (workoutState == WORKOUT_RUNNING) {
                    double n = stepsPerSecond(workoutType) * LIVE_EVERY_MS / 1000.0;
                    double stride = workoutType == 1 || workoutType == 3 ? 0.9 : 0.7;
                    workoutSteps += (int) Math.round(n);
                    workoutMeters += Math.round(n) * stride;
                    workoutCalories += Math.round(n) * 0.06;
                    walk((int) Math.round(n));
                    if (watch.isLinked()) sendLiveData(stride);
                }
                main.postDelayed(this, LIVE_EVERY_MS);
            }
        };
        main.postDelayed(workoutTicker, LIVE_EVERY_MS);
    }

    /** [steps18 kcal14 dist16 (10 m)][speed km/h][config 2][pace min/km][stride cm][heart rate][intensity][time s]. */
    private void sendLiveData(double stride) {
        long seconds = Math.max(1, workoutSeconds());
        double kmh = workoutMeters / seconds * 3.6;
        int pace = kmh > 0 ? (int) Math.round(60 / kmh) : 0;
        int hr = heartRate + (workoutType == 1 || workoutType == 3 ? 50 : 25);
        String value = Processingtools.toHexString(bin(workoutSteps, 18) + bin((int) workoutCalories, 14) + bin((int) (workoutMeters / 10), 16))
                + String.format("%02x%04x%02x%02x%02x%02x%04x", (int) Math.round(kmh) & 0xff, 0, pace & 0xff,
                (int) Math.round(stride * 100) & 0xff, hr & 0xff, hr > 140 ? 4 : 2, Math.min(seconds, 0xffff));
        send("0410" + tlvHex(0x04, value));
    }

    public int getWorkoutState() {
        return workoutState;
    }

    public int getWorkoutType() {
        return workoutType;
    }

    /** The wearer starts a workout on the watch (type 1 outdoor run ... 6 free). */
    public void startWorkout(int type) {
        workoutCommand(type, 1);
    }

    public void endWorkout() {
        workoutCommand(workoutType, 4);
    }

    // ---- breathing ----

    /**
     * [01][duration 0..2 = 1..3 min][rhythm]: the session ends on its own after that many minutes
     * and reports [heart rate after][score 0..2][heart rate before][duration], as the app reads it.
     */
    private void startBreathing(byte[] v) {
        if (v.length < 3) return;
        stopBreathing();
        int duration = v[1] & 0x0f;
        int before = heartRate;
        breathing = () -> {
            breathing = null;
            int after = Math.max(40, before - 3 * (duration + 1));
            int drop = before - after;
            int score = drop >= 6 ? 2 : drop >= 3 ? 1 : 0;
            send("0610" + tlv(0x31, new byte[]{(byte) after, (byte) score, (byte) before, (byte) duration}));
        };
        main.postDelayed(breathing, (duration + 1) * 60_000L);
    }

    private void stopBreathing() {
        if (breathing != null) main.removeCallbacks(breathing);
        breathing = null;
    }

    public boolean isBreathing() {
        return breathing != null;
    }

    // ---- events the wearer raises ----

    /** Rings the phone (the app toggles its ringtone on each press). */
    public void findPhone() {
        send("0610" + tlv(0x01, new byte[]{1}));
    }

    public void openCamera() {
        cameraOpen = true;
        send("0610" + tlv(0x10, new byte[]{1}));
    }

    public void closeCamera() {
        cameraOpen = false;
        send("0610" + tlv(0x10, new byte[]{0}));
    }

    public void takePhoto() {
        send("0610" + tlv(0x11, new byte[0]));
    }

    /** A call comes in on the watch: the number goes to the phone, which answers with the caller's name. */
    public void incomingCall(String number) {
        callerName = null;
        send("0510" + tlvHex(0x01, ascii(number)));
    }

    private void onCallerName(byte[] p) {
        String hex = HexUtil.formatHexString(p).substring(4);
        while (hex.length() >= 6) {
            int tag = Integer.parseInt(hex.substring(0, 2), 16);
            int len = Integer.parseInt(hex.substring(2, 4), 16);
            if (hex.length() < 6 + 2 * len) break;
            byte[] value = HexUtil.hexStringToBytes(hex.substring(6, 6 + 2 * len));
            if (tag == 0x02 && value != null) callerName = new String(value, StandardCharsets.UTF_8);
            hex = hex.substring(6 + 2 * len);
        }
    }
}
