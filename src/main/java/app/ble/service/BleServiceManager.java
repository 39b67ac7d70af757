/*
 * Starts the BluetoothLeService, restarting it if an instance is already running, and holds a
 * characteristic map and the active treatment table.
 */
package app.ble.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ble.table.TreatmentTables;

import com.dravovo.ble.service.BluetoothLeService;

import java.util.HashMap;
import java.util.Map;

public class BleServiceManager {

    public final Map<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    public static final int DEFAULT_FLAG =
            0;

    /**
     * Starts as the same array object as TreatmentTables.standardTable, so in-place edits to
     * either are seen by both.
     */
    public int[][] tables = null;

    public static class InstanceHolder {
        /**
         * Built lazily on first access to InstanceHolder.
         */
        public static BleServiceManager manager = new BleServiceManager();
    }

    public BleServiceManager() {
        this.tables = TreatmentTables.standardTable;
    }

    public void startService(Context context) {
        Context mContext = context.getApplicationContext();
        Intent serviceIntent = new Intent(mContext, BluetoothLeService.class);
        if (null!=BluetoothLeService.instance) {
            if (BluetoothLeService.serviceRunning) {
                mContext.stopService(new Intent(mContext.getApplicationContext(), BluetoothLeService.class));
            }
        }
        // From Android O the service is started as a foreground service, and it must then call
        // startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mContext.startForegroundService(serviceIntent);
        } else {
            mContext.startService(serviceIntent);
        }
    }

}
