/*
 * Writes a byte array to a GATT characteristic through one statically held BluetoothGatt, using a
 * shared static flag to space out writes. setmBluetoothGatt must be called first.
 * writeCharacteristic then waits while the flag is true, up to the timeout, sets the flag, and
 * writes. Nothing here clears the flag, so until setIsDevice(false) is called, each later write
 * waits out the full timeout.
 */
package com.clj.fastble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.utils.HexUtil;

import java.lang.reflect.Field;
import java.util.UUID;

public class SZwriteCharacteristic {

    /**
     * True while a write is treated as in progress; shared by every caller.
     */
    private static Boolean isDevice = false;
    /**
     * Wait bound in milliseconds; with 10 ms sleeps, 500 allows about 50 polls.
     */
    private static long HONEY_CMD_TIMEOUT = 500;
    private static BluetoothGatt mBluetoothGatt;

    public static Boolean getIsDevice() {
        return isDevice;
    }

    public static void setIsDevice(Boolean isDevice) {
        SZwriteCharacteristic.isDevice = isDevice;
    }

    public static long getHoneyCmdTimeout() {
        return HONEY_CMD_TIMEOUT;
    }

    public static void setHoneyCmdTimeout(long honeyCmdTimeout) {
        HONEY_CMD_TIMEOUT = honeyCmdTimeout;
    }

    public static BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }

    public static void setmBluetoothGatt(BluetoothGatt mBluetoothGatt) {
        SZwriteCharacteristic.mBluetoothGatt = mBluetoothGatt;
    }

    /**
     * 读取私有属性
     */
    public static Object readField(Object target, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // Only fields declared on the runtime class itself are found; inherited fields throw
        // NoSuchFieldException.
        Class<?> clazz = target.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true); // 抑制Java对修饰符的检查
        return field.get(target);
    }

    /**
     * 通过api写入指令
     */
    public static Boolean writeCharacteristic(final byte[] bytes, String service_uuid, String character_uuid) {

        // Returns false without waiting if no gatt has been set.
        if (SZwriteCharacteristic.mBluetoothGatt == null) {
            return false;
        }

        long startTime = System.currentTimeMillis();

        // Exits when the flag clears or the time runs out, and the write goes ahead in either
        // case.
        while (System.currentTimeMillis() - startTime < HONEY_CMD_TIMEOUT && getIsDevice()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status that catching the exception cleared.
                Thread.currentThread().interrupt();
                return false;
            }
        }

        try {
            // Set before the lookup so concurrent callers wait; it stays true even if the lookup
            // below fails.
            setIsDevice(true);
            // 得到蓝牙服务
            BluetoothGattService gattService = SZwriteCharacteristic.mBluetoothGatt.getService(UUID.fromString(service_uuid));
            // 得到写服务的特征值
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(character_uuid));

            characteristic.setValue(bytes);   // 设置要发送的值
            // True only means Android started the write, not that the device received it.
            boolean status = SZwriteCharacteristic.mBluetoothGatt.writeCharacteristic(characteristic);  // 写入蓝牙设备
            Log.e("potter123", "status:" + status + "data：" + HexUtil.encodeHexStr(bytes));
            return status;
        } catch (Exception e) {
            // A malformed UUID string or a missing service or characteristic ends here, giving
            // false.
            e.printStackTrace();
        }
        return false;
    }
}
