/*
 * Measures and clears the app's cache: the internal directory always, the external one only while
 * storage is mounted, and in each case only the contents, never the directories themselves.
 */
package com.zallalin.watches.Tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: its size as text (e.g. "0KB", "1.25MB") and clearing it, internal and external.
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir may still return null; getFolderSize counts a null folder as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what a folder holds, the folder itself stays. */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete removes only empty directories; a failed
            // delete is ignored.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            // listFiles gives null for a plain file, which then counts its own length; a null
            // folder counts 0.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Under 1024 bytes shows "0KB"; otherwise the value is divided by 1024 per unit up to TB,
        // e.g. 1310720 bytes is 1280 KB, then 1.25, shown as "1.25MB".
        double value = size / 1024;
        if (value < 1) {
            return "0KB";
        }
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
