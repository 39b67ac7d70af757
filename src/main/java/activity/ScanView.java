/*
 * View contract the BLE presenter drives: connection state screens, Bluetooth and location
 * prompts, plan time, and scan results split into treatable and other devices.
 */
package activity;

import com.dravovo.ble.bean.EasyScanResult;

import java.util.List;

import app.base.mvp.BaseView;

public interface ScanView extends BaseView {
    void showConnectFailed();
    void showBleConnectSuccess();
    void showBleNotSupported();
    void showLocationTip();
    void requestLocationPermission();
    void showBleDisconnect();
    void showScanResults(int dialogType, List<EasyScanResult> treatableDevices, List<EasyScanResult> otherDevices);
    int getPlanTimes();
    void dismissAndFinish();
    void showConnecting();
}
