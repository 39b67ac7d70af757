/*
 * Holds one Bluetooth scan hit as passed to the constructor. Its getters return the device and its
 * signal strength.
 */
package com.dravovo.ble.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 一次扫描结果: 设备、信号强度和广播数据
 */
public class EasyScanResult {

    private BluetoothDevice bluetoothDevice;
    private int rssi;
    /**
     * The array reference is stored as given, not copied.
     */
    private byte[] scanRecord;

    public EasyScanResult(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }
}
