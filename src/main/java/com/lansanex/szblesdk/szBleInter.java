/*
 * A container for small value types that the watch SDK passes around. Its one nested type is a
 * read-only pair of a GATT service and a characteristic.
 */
package com.lansanex.szblesdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * Types shared by the watch SDK.
 */
public class szBleInter {

    /** A GATT service paired with the characteristic found in it. */
    public static class szBleGattService {
        /**
         * Both references are final and set only by the constructor. Null is not rejected, so the
         * getters return whatever was passed in.
         */
        private final BluetoothGattService bluetoothGattService;
        private final BluetoothGattCharacteristic bluetoothGattCharacteristic;

        public szBleGattService(BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            this.bluetoothGattService = bluetoothGattService;
            this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
        }

        public BluetoothGattService getBluetoothGattService() {
            return bluetoothGattService;
        }

        public BluetoothGattCharacteristic getBluetoothGattCharacteristic() {
            return bluetoothGattCharacteristic;
        }
    }
}
