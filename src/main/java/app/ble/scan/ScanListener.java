/*
 * Receives BleScanner events: newly seen devices, scan failure codes and scan end.
 */
package app.ble.scan;

import com.dravovo.ble.bean.EasyScanResult;

public interface ScanListener {

    void onDeviceFound(EasyScanResult result);

    void onScanError(int error);

    void onScanStopped();

}
