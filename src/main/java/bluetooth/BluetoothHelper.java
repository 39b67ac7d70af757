/*
 * Lazily created singleton, reached through Holder.INSTANCE, that answers Bluetooth questions for
 * a Context. It fetches the adapter from the system Bluetooth service and reports whether the
 * adapter is enabled and whether BLE is usable.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class BluetoothHelper{
    private BluetoothHelper(){
    }

    public static class Holder{
        public static BluetoothHelper INSTANCE = new BluetoothHelper();
    }

    @SuppressLint("MissingPermission")
    public boolean isBluetoothEnabled(@NonNull Context context){
        // Looks the adapter up twice; a missing manager or adapter yields false rather than
        // throwing.
        return getBluetoothAdapter(context) != null && getBluetoothAdapter(context).isEnabled();
    }

    public BluetoothAdapter getBluetoothAdapter(Context context){
        if(context == null){
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if(manager == null){
            return null;
        }
        return manager.getAdapter();
    }

    public boolean isBleSupported(@NonNull Context context){
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // Requires both the LE system feature and a non-null adapter; either one missing returns
        // false.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && getBluetoothAdapter(context) != null;
    }
}
