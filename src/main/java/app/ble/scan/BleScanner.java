/*
 * Runs a Bluetooth LE scan that stops itself after timeoutMs, through BluetoothLeScanner from
 * Lollipop on and through the adapter's LeScanCallback before that. Both callbacks feed
 * handleScanResult, which drops unnamed devices, applies the name rule for filterMode and reports
 * each address once per scan to the ScanListener. startScan resets the seen addresses before
 * starting. stopScan, whether from the timeout or a direct call, ends the scan and signals
 * onScanStopped.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import bluetooth.BluetoothHelper;

import com.dravovo.ble.bean.EasyScanResult;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {

    public static final String TAG = "a";
    public final ScanListener listener;
    public final int timeoutMs;
    public final Handler handler;
    /**
     * Addresses already reported in the current scan; startScan clears it, so a device can be
     * reported again in the next scan.
     */
    public final ArrayList<String> seenAddresses = new ArrayList<>();
    /**
     * Set by startScan and read for each result; it must be non-null when results arrive, since
     * switching on a null String throws NullPointerException.
     */
    public String filterMode;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            if (null!=listener) listener.onScanError(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
            handleScanResult(device, result.getRssi(), record);
        }

    };

    public final BluetoothAdapter.LeScanCallback legacyScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleScanResult(device, rssi, scanRecord);
        }

    };

    private void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Devices with a null or empty name or address are dropped before any filtering.
        if (null != device && !TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getAddress())) {
            String name = device.getName();
            switch (filterMode) {
                case "guan":
                case "custom":
                    // By operator precedence, names starting with TB FZTNY or JJQ pass on their
                    // own; a TBJK name must also be longer than 11 characters with 05 at indexes 8
                    // and 9, so TBJKabcd05xy passes and TBJKabcd04xy doesn't.
                    if (!TextUtils.isEmpty(filterMode) &&
                            ((name.startsWith("TBJK") && name.length() > 11) && TextUtils.equals(name.substring(8, 10), "05")) || name.startsWith("TB FZTNY") || name.startsWith("JJQ")) {
                        // Only the first result per address in a scan reaches the listener, since
                        // the platform may report the same device many times.
                        if (!seenAddresses.contains(device.getAddress())) {
                            seenAddresses.add(device.getAddress());
                            EasyScanResult scanResult = new EasyScanResult(device, rssi, scanRecord);
                            if (null!=listener) listener.onDeviceFound(scanResult);
                        }
                    }
                    break;
                default:
                    // other modes accept every named device
                    if (!seenAddresses.contains(device.getAddress())) {
                        seenAddresses.add(device.getAddress());
                        EasyScanResult scanResult = new EasyScanResult(device, rssi, scanRecord);
                        if (null!=listener) listener.onDeviceFound(scanResult);
                    }
                    break;
            }
        }
    }

    public BleScanner(ScanRequest request) {
        this.timeoutMs = 5000;
        this.listener = request.listener;
        // The no-argument Handler binds to the calling thread's Looper, so the scanner must be
        // built on a thread that has one, and the timeout runs on that thread.
        this.handler = new Handler();
    }


    public void startScan(@NonNull final Context context, String filterMode) {
        // Removes an earlier scan's pending timeout so it can't stop this scan early.
        handler.removeCallbacksAndMessages(null);
        seenAddresses.clear();
        this.filterMode = filterMode;
        BluetoothAdapter adapter = BluetoothHelper.Holder.INSTANCE.getBluetoothAdapter(context);
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    final List<ScanFilter> filters = new ArrayList<>();

                    ScanSettings.Builder settings = new ScanSettings.Builder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        settings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Every matching advertisement is delivered, not just the first, which is
                        // why duplicates are removed by address.
                        settings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    }
                    scanner.startScan(filters, settings.build(), scanCallback);
                }
            } else {
                adapter.startLeScan(legacyScanCallback);
            }

            // The timeout is posted only when an adapter exists; even if no LE scanner was
            // available, stopScan runs after timeoutMs and reports onScanStopped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan(context);
                }
            }, timeoutMs);
        }
    }

    public void stopScan(@NonNull final Context context) {
        // Cancels the pending timeout so a manual stop isn't followed by a second onScanStopped.
        handler.removeCallbacksAndMessages(null);
        BluetoothAdapter adapter = BluetoothHelper.Holder.INSTANCE.getBluetoothAdapter(context);
        if (adapter != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(scanCallback);
                }
            } else {
                adapter.stopLeScan(legacyScanCallback);
            }
            if (null != listener) {
                listener.onScanStopped();
            }
        }
    }

    public static final class ScanRequest {
        public ScanListener listener;
    }

}
