// Stand-in watch: a plain in-memory smartwatch that the Jieli SDK stand-ins (bluetooth_connect,
// jl_rcsp, jl_filebrowse) reach instead of a radio. It advertises while nobody is linked to it,
// takes one BLE link (with its classic profiles) at a time, answers the Jieli auth handshake on
// the ae00 service, answers the app's command frames on the fff0 service (WatchProtocol) and
// keeps the files the app puts on it (WatchStore). Tests reach it through get() to raise the
// events a wearer would cause (find phone, a workout, an incoming call...).
package standin.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInWatch {
    public static final String DEFAULT_ADDRESS = "5A:57:41:54:43:48";
    public static final String DEFAULT_NAME = "StandIn Watch";

    public static final UUID SZ_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID SZ_WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID SZ_NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID JL_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID JL_WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID JL_NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    /** Jieli channel opcodes of the auth handshake: challenge in, answer out. */
    public static final byte AUTH_CHALLENGE = 0x01;
    public static final byte AUTH_ANSWER = 0x02;

    /** The phone side of a link: where the watch's notifications and link changes go. */
    public interface Link {
        void onNotify(UUID service, UUID characteristic, byte[] data);

        void onLinkLost();
    }

    private static final List<StandInWatch> AIR = new ArrayList<>();

    /** The watch on the desk; created on first use. */
    public static synchronized StandInWatch get() {
        if (AIR.isEmpty()) AIR.add(new StandInWatch(DEFAULT_ADDRESS, DEFAULT_NAME));
        return AIR.get(0);
    }

    /** Puts a fresh watch on the desk (a new box): nothing paired, no files added, default settings. */
    public static synchronized StandInWatch reset() {
        for (StandInWatch w : AIR) w.dropLink();
        AIR.clear();
        return get();
    }

    /** Watches close enough to be heard. */
    public static synchronized List<StandInWatch> inRange() {
        get();
        List<StandInWatch> list = new ArrayList<>();
        for (StandInWatch w : AIR) if (w.inRange) list.add(w);
        return list;
    }

    /** The watch in range with this address (BLE or classic: the watch is dual-mode on one address). */
    public static synchronized StandInWatch find(String address) {
        if (address == null) return null;
        for (StandInWatch w : inRange()) if (w.address.equalsIgnoreCase(address)) return w;
        return null;
    }

    private final String address;
    private final String name;
    private boolean inRange = true;
    private Link link;
    private boolean classicLinked;
    private final int battery = 86;
    public final WatchStore store = new WatchStore();
    public final WatchProtocol protocol = new WatchProtocol(this);

    public StandInWatch(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public synchronized int getBattery() {
        return battery;
    }

    /**
     * The watch as the phone's Bluetooth stack sees it. The name is what the watch advertises; the
     * host (Robolectric) keeps device names on its own record of the device, so it is written there.
     */
    public BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
            Object record = shadow.getMethod("extract", Object.class).invoke(null, device);
            record.getClass().getMethod("setName", String.class).invoke(record, name);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // Not on the Robolectric host: the stack has the name already.
        }
        return device;
    }

    /** Advertising: in range and nobody linked. */
    public synchronized boolean isAdvertising() {
        return inRange && link == null;
    }

    public synchronized boolean isLinked() {
        return link != null;
    }

    /** Takes a BLE link; refused when out of range or linked to someone else. */
    public synchronized boolean attach(Link phone) {
        if (!inRange || (link != null && link != phone)) return false;
        link = phone;
        return true;
    }

    /** The phone dropped the BLE link; the classic profiles go with it. */
    public synchronized void detach(Link phone) {
        if (link == phone) {
            link = null;
            classicLinked = false;
            protocol.onUnlinked();
        }
    }

    public synchronized boolean isClassicLinked() {
        return classicLinked;
    }

    /** Classic (A2DP/HFP) profiles: accepted only alongside the BLE link. */
    public synchronized boolean connectClassic() {
        if (!inRange || link == null) return false;
        classicLinked = true;
        return true;
    }

    public synchronized void disconnectClassic() {
        classicLinked = false;
    }

    /** The wearer walks away: the links drop and the watch is no longer heard. */
    public void leaveRange() {
        synchronized (this) {
            inRange = false;
        }
        dropLink();
    }

    public synchronized void comeBack() {
        inRange = true;
    }

    private void dropLink() {
        Link lost;
        synchronized (this) {
            lost = link;
            link = null;
            classicLinked = false;
            protocol.onUnlinked();
        }
        if (lost != null) lost.onLinkLost();
    }

    /** A GATT write from the linked phone. */
    public void write(Link from, UUID service, UUID characteristic, byte[] data) {
        synchronized (this) {
            if (from != link || data == null) return;
        }
        if (JL_SERVICE.equals(service) && JL_WRITE.equals(characteristic)) {
            onJieliData(data);
        } else if (SZ_SERVICE.equals(service) && SZ_WRITE.equals(characteristic)) {
            protocol.onWrite(data);
        }
    }

    /** Sends a notification to the linked phone, if any. */
    void notifyPhone(UUID service, UUID characteristic, byte[] data) {
        Link to;
        synchronized (this) {
            to = link;
        }
        if (to != null) to.onNotify(service, characteristic, data);
    }

    private void onJieliData(byte[] data) {
        if (data.length == 17 && data[0] == AUTH_CHALLENGE) {
            byte[] challenge = new byte[16];
            System.arraycopy(data, 1, challenge, 0, 16);
            byte[] answer = new byte[17];
            answer[0] = AUTH_ANSWER;
            System.arraycopy(authAnswer(challenge), 0, answer, 1, 16);
            notifyPhone(JL_SERVICE, JL_NOTIFY, answer);
        }
    }

    /** The watch's half of the handshake: the first 16 bytes of SHA-256 over the challenge. */
    public static byte[] authAnswer(byte[] challenge) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(challenge);
            byte[] out = new byte[16];
            System.arraycopy(digest, 0, out, 0, 16);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
