// Stand-in for the Jieli jl_filebrowse browser of the watch's SD card. It browses the SD card of the
// stand-in watch linked to the active watch operator (jl_rcsp WatchOpImpl): one current folder per
// card, read page by page (loadMore) into a cache (getCurrentReadFile), entered with appenBrowse and
// left with backBrowse; results go to the observers on the main thread.
// Return codes: 0 done, 16384 a read is running, 16385 not a folder / nothing to go back to,
// 16388 the card is not online.
package com.jieli.jl_filebrowse;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.Folder;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class FileBrowseManager {
    public static final int ERR_NONE = 0;
    public static final int ERR_READING = 16384;
    public static final int ERR_PARAM = 16385;
    public static final int ERR_OFFLINE = 16388;
    private static final int SD_HANDLER = 1;

    private static final FileBrowseManager INSTANCE = new FileBrowseManager();

    public static FileBrowseManager getInstance() {
        return INSTANCE;
    }

    /** Where one card's browsing stands: the folders entered and what was read of the last one. */
    private static class Browse {
        final StandInWatch watch;
        final List<WatchStore.Entry> path = new ArrayList<>();
        Folder folder;
        boolean reading;

        Browse(StandInWatch watch) {
            this.watch = watch;
            enter(watch.store.sdRoot());
        }

        WatchStore.Entry current() {
            return path.get(path.size() - 1);
        }

        void enter(WatchStore.Entry entry) {
            path.add(entry);
            folder = new Folder(new FileStruct(entry.name, entry.cluster, false, 0, SD_HANDLER, (short) 0));
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Browse> browses = new HashMap<>();
    private int pageSize = 10;

    public void addFileObserver(FileObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void removeFileObserver(FileObserver observer) {
        observers.remove(observer);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(1, pageSize);
    }

    private static StandInWatch linkedWatch() {
        WatchOpImpl op = WatchOpImpl.getActive();
        return op == null || !op.isWatchSystemOk() ? null : op.getWatch();
    }

    /** The cards of the connected watch: its SD card once the watch system is ready. */
    public List<SDCardBean> getOnlineDev() {
        List<SDCardBean> list = new ArrayList<>();
        WatchOpImpl op = WatchOpImpl.getActive();
        if (linkedWatch() != null) list.add(new SDCardBean(op.getConnectedDevice(), SD_HANDLER));
        return list;
    }

    public void cleanCache(BluetoothDevice device) {
        if (device != null) browses.remove(device.getAddress());
    }

    private Browse browse(SDCardBean card, boolean create) {
        StandInWatch watch = linkedWatch();
        if (card == null || card.getDevice() == null || watch == null
                || !watch.getAddress().equalsIgnoreCase(card.getDevice().getAddress())) return null;
        String key = card.getDevice().getAddress();
        Browse b = browses.get(key);
        if (b != null && b.watch != watch) b = null;
        if (b == null && create) {
            b = new Browse(watch);
            browses.put(key, b);
        }
        return b;
    }

    private static FileStruct struct(WatchStore.Entry e, int index) {
        return new FileStruct(e.name, e.cluster, !e.folder, e.size(), SD_HANDLER, (short) (index + 1));
    }

    /** Reads the next page of the current folder. */
    public int loadMore(SDCardBean card) {
        Browse b = browse(card, true);
        if (b == null) return ERR_OFFLINE;
        if (b.reading) return ERR_READING;
        b.reading = true;
        List<WatchStore.Entry> all = b.watch.store.children(b.current());
        int from = b.folder.children().size();
        int to = Math.min(all.size(), from + pageSize);
        List<FileStruct> page = new ArrayList<>();
        for (int i = from; i < to; i++) page.add(struct(all.get(i), i));
        boolean end = to >= all.size();
        Folder folder = b.folder;
        main.post(() -> {
            b.reading = false;
            folder.children().addAll(page);
            for (FileObserver o : observers) o.onFileReadStart();
            for (FileObserver o : observers) o.onFileReceiver(new ArrayList<>(page));
            for (FileObserver o : observers) o.onFileReadStop(end);
        });
        return ERR_NONE;
    }

    /** The folder being browsed on the card, or null when the card has not been read. */
    public Folder getCurrentReadFile(SDCardBean card) {
        Browse b = browse(card, false);
        return b == null ? null : b.folder;
    }

    /** Enters a folder of the current one; loadMore then reads it. */
    public int appenBrowse(FileStruct fileStruct, SDCardBean card) {
        Browse b = browse(card, true);
        if (b == null) return ERR_OFFLINE;
        if (b.reading) return ERR_READING;
        if (fileStruct == null || fileStruct.isFile()) return ERR_PARAM;
        for (WatchStore.Entry e : b.watch.store.children(b.current())) {
            if (e.folder && e.cluster == fileStruct.getCluster()) {
                b.enter(e);
                return ERR_NONE;
            }
        }
        return ERR_PARAM;
    }

    /** Goes back to the parent folder, read whole; with hasEvent its entries go to the observers. */
    public int backBrowse(SDCardBean card, boolean hasEvent) {
        Browse b = browse(card, false);
        if (b == null) return ERR_OFFLINE;
        if (b.reading) return ERR_READING;
        if (b.path.size() < 2) return ERR_PARAM;
        b.path.remove(b.path.size() - 1);
        WatchStore.Entry parent = b.path.remove(b.path.size() - 1);
        b.enter(parent);
        List<WatchStore.Entry> entries = b.watch.store.children(parent);
        for (int i = 0; i < entries.size(); i++) b.folder.children().add(struct(entries.get(i), i));
        if (hasEvent) {
            List<FileObserver> now = new ArrayList<>(observers);
            List<FileStruct> list = b.folder.getChildFileStructs();
            main.post(() -> {
                for (FileObserver o : now) o.onFileReceiver(list);
                for (FileObserver o : now) o.onFileReadStop(true);
            });
        }
        return ERR_NONE;
    }

    public void deleteFile(SDCardBean card, List<FileStruct> files, boolean isBrowse, DeleteCallback callback) {
        Browse b = browse(card, false);
        StandInWatch watch = linkedWatch();
        List<FileStruct> list = new ArrayList<>(files);
        main.post(() -> {
            for (FileStruct f : list) {
                int result = watch == null ? ERR_OFFLINE : watch.store.deleteByCluster(f.getCluster());
                if (result == WatchStore.OK) {
                    if (b != null) b.folder.children().removeIf(c -> c.getCluster() == f.getCluster());
                    callback.onSuccess(f);
                } else {
                    callback.onError(result, f);
                }
            }
            callback.onFinish();
        });
    }
}
