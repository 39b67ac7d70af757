/*
 * Plain holder that pairs a BLE command with a device address and, optionally, a characteristic.
 * Its public fields can be changed after construction. The two-argument constructor delegates to
 * the three-argument one with a null characteristic.
 */
package app.ble.request;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One request for BluetoothLeService's queue: what to do, on which device, with which characteristic.
 */
public class GattRequest {

    /**
     * Kind of GATT operation a request asks for, from connecting, through reading and writing, to
     * disconnecting and closing.
     */
    public enum BleCommandType {
        CONNECT_GATT,
        DISCOVER_SERVICE,
        CHARACTERISTIC_NOTIFICATION,
        CHARACTERISTIC_INDICATION,
        READ_CHARACTERISTIC,
        READ_DESCRIPTOR,
        READ_RSSI,
        WRITE_CHARACTERISTIC,
        WRITE_DESCRIPTOR,
        CHARACTERISTIC_STOP_NOTIFICATION,
        DISCONNECT_GATT,
        CLOSE_GATT
    }

    /**
     * Broadcast as its ordinal with ACTION_REQUEST_FAILED.
     */
    public enum FailureReason {
        TIMEOUT,
        START_FAILED,
        RESULT_FAILED
    }

    public BleCommandType type;
    public String address;
    public BluetoothGattCharacteristic characteristic;

    public GattRequest(BleCommandType type, String address) {
        this(type, address, null);
    }

    public GattRequest(BleCommandType type, String address, BluetoothGattCharacteristic characteristic) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
    }
}
