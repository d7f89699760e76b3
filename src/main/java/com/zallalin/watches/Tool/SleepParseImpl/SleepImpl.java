package com.zallalin.watches.Tool.SleepParseImpl;

import android.content.Context;
import android.util.Log;

import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.jieli.jl_rcsp.task.smallfile.ReadFileTask;
import com.lansanex.SZHttpSDK.object.details;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches the watch's sleep record (the Jieli small file of the given type), splits it into nights
 * and uploads each night to the server; the home screen is then told of the last night. The record
 * holds stretches of 9 bytes: [stage 0 awake, 1 light, 2 deep, 3 REM][start][end], times in seconds
 * since 1970 (little-endian). A gap of more than an hour between stretches starts a new night.
 */
public class SleepImpl {
    private static final String TAG = "SleepImpl";
    private static final long NIGHT_GAP_S = 3600;

    private final byte type;
    private final Context context;

    public SleepImpl(byte type, Context context) {
        this.type = type;
        this.context = context;
    }

    public void start() {
        ReadFileTask task = new ReadFileTask(WatchManager.getInstance(), new ReadFileTask.Param(type));
        task.setListener(new SimpleTaskListener() {
            @Override
            public void onFinish() {
                List<List<long[]>> nights = nights(task.getData());
                for (int i = 0; i < nights.size(); i++) upload(nights.get(i), i == nights.size() - 1);
            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "sleep record not read: " + code + " " + message);
            }
        });
        task.start();
    }

    /** Stretches {stage, start s, end s}, grouped into nights. */
    private static List<List<long[]>> nights(byte[] data) {
        List<List<long[]>> nights = new ArrayList<>();
        List<long[]> night = null;
        for (int i = 0; i + 9 <= data.length; i += 9) {
            long[] stretch = {data[i] & 0xff, le32(data, i + 1), le32(data, i + 5)};
            if (stretch[2] <= stretch[1]) continue;
            if (night == null || stretch[1] - night.get(night.size() - 1)[2] > NIGHT_GAP_S) {
                night = new ArrayList<>();
                nights.add(night);
            }
            night.add(stretch);
        }
        return nights;
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    private void upload(List<long[]> night, boolean last) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long[] mins = new long[4];
        List<details> stretches = new ArrayList<>();
        for (long[] s : night) {
            mins[(int) Math.min(s[0], 3)] += (s[2] - s[1]) / 60;
            stretches.add(new details(time.format(new Date(s[1] * 1000)), time.format(new Date(s[2] * 1000)), "" + s[0]));
        }
        long start = night.get(0)[1];
        long end = night.get(night.size() - 1)[2];
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(end * 1000));
        String total = "" + (mins[1] + mins[2] + mins[3]);
        // Passed in the order of the sleepdata object the request carries: date, sleep and wake
        // time, total, awake, deep, light and REM minutes, stretches.
        SZRequestManager.addSleepRecord(day, time.format(new Date(start * 1000)), time.format(new Date(end * 1000)),
                total, "" + mins[0], "" + mins[2], "" + mins[1], "" + mins[3], stretches, parameters -> {
                    Log.i(TAG, "sleep uploaded " + day + ": " + parameters);
                    if (last) Waterever.SyncHomeSleep(context, Waterever.HomeSleep, total, day);
                });
    }
}
