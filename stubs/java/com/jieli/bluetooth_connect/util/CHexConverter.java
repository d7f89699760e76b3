// Stand-in for the Jieli bluetooth_connect hex helper.
package com.jieli.bluetooth_connect.util;

public class CHexConverter {
    /** "0A 1B ..." for the bytes given; empty text for null. */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
