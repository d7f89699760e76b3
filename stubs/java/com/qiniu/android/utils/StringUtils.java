// Stand-in for the Qiniu SDK's StringUtils (com.qiniu.android.utils).
package com.qiniu.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
