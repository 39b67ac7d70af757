package activity;

import com.dravovo.ble.bean.EasyScanResult;

import java.util.List;

import app.base.mvp.BaseView;

public interface ScanView extends BaseView {
    void showScanning();
    void showConnecting();
    void showError();
    void showDisconnected();
    void showLoading();
    void hideLoading();
    /**
     * Found devices arrive as treatable and other lists, plus the dialog type to show them in.
     */
    void showScanResults(int dialogType, List<EasyScanResult> treatableDevices, List<EasyScanResult> otherDevices);
    int getScanState();
    void onConnectStart();
    void onDeviceConnected();
}
