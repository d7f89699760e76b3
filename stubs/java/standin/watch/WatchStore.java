// Stand-in watch memory: what the watch keeps in its flash and on its SD card, in plain Java
// collections. The resource flash holds the watch faces and their custom backgrounds (paths like
// "/WATCH1"); the SD card is a folder tree (music in DOWNLOAD, recordings in JL_REC, the log
// SDLOG.TXT) whose entries are known by cluster number; beside them the contacts, the small files
// the phone pushes by type (weather, QR codes) and the watch's own sleep record, the phone
// notifications shown and the firmware.
package standin.watch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WatchStore {
    public static final int OK = 0;
    public static final int ERR_FAILED = 1;
    public static final int ERR_NOT_FOUND = 2;
    public static final int ERR_NO_SPACE = 20;
    public static final int MAX_CONTACTS = 100;

    private static final long FLASH_CAPACITY = 4L * 1024 * 1024;
    private static final long SD_CAPACITY = 32L * 1024 * 1024;
    private static final int SCREEN_WIDTH = 240;
    private static final int SCREEN_HEIGHT = 280;

    /** A folder or file on the SD card. */
    public static final class Entry {
        public final String name;
        public final int cluster;
        public final boolean folder;
        final byte[] data;
        final Entry parent;
        final List<Entry> children = new ArrayList<>();

        Entry(String name, int cluster, boolean folder, byte[] data, Entry parent) {
            this.name = name;
            this.cluster = cluster;
            this.folder = folder;
            this.data = data;
            this.parent = parent;
        }

        public int size() {
            return data == null ? 0 : data.length;
        }
    }

    public static final class Contact {
        public final int id;
        public final String name;
        public final String mobile;

        public Contact(int id, String name, String mobile) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
        }
    }

    public static final class Message {
        public final String app;
        public final String title;
        public final String content;
        public final long time;

        Message(String app, String title, String content, long time) {
            this.app = app;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    private final LinkedHashMap<String, byte[]> flash = new LinkedHashMap<>();
    private final Map<String, String> backgrounds = new HashMap<>();
    private String currentFace;
    private final Entry sdRoot = new Entry("/", 1, true, null, null);
    private int nextCluster = 2;
    private final List<Contact> contacts = new ArrayList<>();
    private final Map<Integer, byte[]> smallFiles = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private int firmwareVersion = 1;
    private String firmwareImage = "factory";

    WatchStore() {
        seed();
    }

    /** Back to the factory state: the built-in face, an SD card with its folders, nothing else. */
    public synchronized void factoryReset() {
        flash.clear();
        backgrounds.clear();
        sdRoot.children.clear();
        contacts.clear();
        smallFiles.clear();
        messages.clear();
        seed();
    }

    private void seed() {
        byte[] face = new byte[48 * 1024];
        for (int i = 0; i < face.length; i++) face[i] = (byte) i;
        flash.put("/WATCH1", face);
        currentFace = "/WATCH1";
        newEntry(sdRoot, "DOWNLOAD", true, null);
        Entry rec = newEntry(sdRoot, "JL_REC", true, null);
        newEntry(rec, "REC0001.WAV", false, silentWav(8000));
        newEntry(sdRoot, "SDLOG.TXT", false, "boot ok\nsensor self-test ok\n".getBytes(StandardCharsets.UTF_8));
    }

    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    // ---- resource flash: faces and backgrounds ----

    public static String flashPath(String fileName) {
        return "/" + fileName.toUpperCase(Locale.ROOT);
    }

    public synchronized List<String> flashPaths() {
        return new ArrayList<>(flash.keySet());
    }

    public synchronized long flashSize(String path) {
        byte[] data = flash.get(path);
        return data == null ? -1 : data.length;
    }

    public synchronized long flashFree() {
        long used = 0;
        for (byte[] d : flash.values()) used += d.length;
        return FLASH_CAPACITY - used;
    }

    /** Stores (or replaces) a flash file; ERR_NO_SPACE when it does not fit. */
    public synchronized int putFlashFile(String path, byte[] data) {
        byte[] old = flash.get(path);
        long free = flashFree() + (old == null ? 0 : old.length);
        if (data.length > free) return ERR_NO_SPACE;
        flash.put(path, data);
        return OK;
    }

    /** Removes a face or background; a removed current face gives way to the first face left. */
    public synchronized int deleteFlashFile(String path) {
        if (flash.remove(path) == null) return ERR_NOT_FOUND;
        backgrounds.remove(path);
        backgrounds.values().removeIf(path::equals);
        if (path.equals(currentFace)) {
            currentFace = null;
            for (String p : flash.keySet()) {
                if (p.startsWith("/WATCH")) {
                    currentFace = p;
                    break;
                }
            }
        }
        return OK;
    }

    public synchronized String currentFace() {
        return currentFace;
    }

    public synchronized boolean setCurrentFace(String path) {
        if (!flash.containsKey(path)) return false;
        currentFace = path;
        return true;
    }

    /** The background shown on a face, or null. */
    public synchronized String backgroundOf(String facePath) {
        return backgrounds.get(facePath);
    }

    /** Puts a stored picture behind the current face. */
    public synchronized boolean bindBackground(String path) {
        if (!flash.containsKey(path) || currentFace == null) return false;
        backgrounds.put(currentFace, path);
        return true;
    }

    // ---- SD card ----

    private Entry newEntry(Entry folder, String name, boolean isFolder, byte[] data) {
        Entry e = new Entry(name, nextCluster++, isFolder, data, folder);
        folder.children.add(e);
        return e;
    }

    public Entry sdRoot() {
        return sdRoot;
    }

    public synchronized List<Entry> children(Entry folder) {
        return new ArrayList<>(folder.children);
    }

    public synchronized Entry findByCluster(int cluster) {
        return find(sdRoot, cluster);
    }

    private static Entry find(Entry from, int cluster) {
        if (from.cluster == cluster) return from;
        for (Entry c : from.children) {
            Entry hit = find(c, cluster);
            if (hit != null) return hit;
        }
        return null;
    }

    public synchronized byte[] read(Entry file) {
        return file.data == null ? new byte[0] : file.data.clone();
    }

    public synchronized long sdFree() {
        return SD_CAPACITY - used(sdRoot);
    }

    private static long used(Entry e) {
        long n = e.size();
        for (Entry c : e.children) n += used(c);
        return n;
    }

    /** Writes a file into a top-level folder (made if missing), replacing one of the same name. */
    public synchronized int putSdFile(String folderName, String name, byte[] data) {
        Entry folder = null;
        for (Entry c : sdRoot.children) if (c.folder && c.name.equals(folderName)) folder = c;
        if (folder == null) folder = newEntry(sdRoot, folderName, true, null);
        Entry old = null;
        for (Entry c : folder.children) if (!c.folder && c.name.equals(name)) old = c;
        long free = sdFree() + (old == null ? 0 : old.size());
        if (data.length > free) return ERR_NO_SPACE;
        if (old != null) folder.children.remove(old);
        newEntry(folder, name, false, data);
        return OK;
    }

    public synchronized int deleteByCluster(int cluster) {
        Entry e = findByCluster(cluster);
        if (e == null || e == sdRoot) return ERR_NOT_FOUND;
        e.parent.children.remove(e);
        return OK;
    }

    /** Names of the files in a top-level folder. */
    public synchronized List<String> sdFileNames(String folderName) {
        List<String> names = new ArrayList<>();
        for (Entry c : sdRoot.children) {
            if (c.folder && c.name.equals(folderName)) {
                for (Entry f : c.children) names.add(f.name);
            }
        }
        return names;
    }

    // ---- contacts, small files, messages, firmware ----

    public synchronized List<Contact> contacts() {
        return new ArrayList<>(contacts);
    }

    public synchronized boolean replaceContacts(List<Contact> list) {
        if (list.size() > MAX_CONTACTS) return false;
        contacts.clear();
        contacts.addAll(list);
        return true;
    }

    public synchronized void putSmallFile(int type, byte[] data) {
        smallFiles.put(type, data.clone());
    }

    public synchronized byte[] smallFile(int type) {
        byte[] d = smallFiles.get(type);
        return d == null ? null : d.clone();
    }

    /** Small-file type of the sleep record: stretches of 9 bytes [stage][start LE32][end LE32], in seconds since 1970. */
    public static final int SLEEP_RECORD = 0x05;

    /** The wearer slept: a stretch in one stage (0 awake, 1 light, 2 deep, 3 REM) is added to the sleep record. */
    public synchronized void recordSleep(int stage, long startMillis, long endMillis) {
        byte[] old = smallFiles.getOrDefault(SLEEP_RECORD, new byte[0]);
        byte[] rec = Arrays.copyOf(old, old.length + 9);
        rec[old.length] = (byte) stage;
        long[] times = {startMillis / 1000, endMillis / 1000};
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < 4; i++) rec[old.length + 1 + 4 * t + i] = (byte) (times[t] >> (8 * i));
        }
        smallFiles.put(SLEEP_RECORD, rec);
    }

    public synchronized void showMessage(String app, String title, String content, long time) {
        messages.add(new Message(app, title, content, time));
    }

    public synchronized List<Message> messages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    public synchronized int firmwareVersion() {
        return firmwareVersion;
    }

    public synchronized String firmwareImage() {
        return firmwareImage;
    }

    /** A flashed image replaces the running firmware: the version goes up by one. */
    public synchronized void flashFirmware(String image) {
        firmwareImage = image;
        firmwareVersion++;
    }

    private static byte[] silentWav(int samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        writeAscii(out, "RIFF");
        writeLe(out, 36 + dataLen, 4);
        writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 16000, 4);
        writeLe(out, 2, 2);
        writeLe(out, 16, 2);
        writeAscii(out, "data");
        writeLe(out, dataLen, 4);
        out.write(new byte[dataLen], 0, dataLen);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }
}
