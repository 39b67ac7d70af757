/*
 * Covers Bluetooth connection states, treatment records, update checks and APK download progress,
 * device search results, location permission prompts and login. getPlanTimes is the only method
 * that returns a value to the controller.
 */
package app.main.listener;

import app.base.mvp.BaseView;

import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.common.bean.TreatRecordBean;

import java.util.List;

/**
 * The main screen as BleTreatController and its callbacks see it; MainActivity implements it.
 */
public interface MainView extends BaseView {

    void showConnecting();

    void showBleDisconnect();

    void showTreatFinished();

    void showBleConnectSuccess();

    void showConnectFailed();

    void showTreatRecords(List<TreatRecordBean> records);

    /**
     * LogoutCallback calls this and then onLoginRequired once logout succeeds.
     */
    void clearTreatRecords();

    /**
     * ApkDownloadTask passes the total size and the bytes read so far, and closes the dialog when
     * the file is done.
     */
    void updateDownloadProgress(long total, long done);

    void dismissDownloadDialog();

    void dismissAndFinish();

    /**
     * mode 501 scanning, 502 finished, 503 nothing found or failed.
     */
    void showSearchDevices(int mode, List<EasyScanResult> devices, List<EasyScanResult> favorDevices);

    void showSwitchProductTip(String mode);

    void showSwitchModeTip(String mode);

    void showUpdateDialog(String upgrade, String downloadUrl, String updateLog);

    void showUpdateNotify(String upgrade, String downloadUrl, String updateLog);

    void showBleNotSupported();

    void checkLocationPermission();

    void showLocationTip();

    int getPlanTimes();

    void onLoginRequired();
}
