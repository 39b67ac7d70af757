/*
 * Handles a device picked in the search dialog. It stops any running scan and keeps the device's
 * address and name, saving the name per product. When the Bluetooth, location permission and
 * location service checks all pass, it shows the connecting state, registers the presenter's GATT
 * receiver and posts a PresenterConnectTask 800 ms later.
 */
package app.main.listener;

import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;
import com.dravovo.painreliever.module.main.MainActivity;

import app.ble.scan.BleScanner;
import app.utils.CommonUtils;
import prefs.SettingsStore;

public final class DeviceSelectListener implements SearchDeviceDialog.DeviceSelectListener {
    public final MainActivity activity;

    public DeviceSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeviceSelected(EasyScanResult device) {
        MainActivity mainActivity = this.activity;
        BleTreatController presenter = mainActivity.presenter;
        BleScanner bleScanner = presenter.scanner;
        // A null scanner means there is no scan to stop, so the flag and stopScan are both
        // skipped.
        if (bleScanner != null) {
            presenter.scanCancelled = true;
            bleScanner.stopScan(presenter.activity);
        }
        mainActivity.mPendingDeviceAddress = device.getBluetoothDevice().getAddress();
        String deviceName = device.getBluetoothDevice().getName();
        mainActivity.mDeviceName = deviceName;
        SettingsStore settingsStore = mainActivity.mDataManager;
        String productName = mainActivity.mProductName;
        // The key is LAST_BLE_NAME followed by the product name; for example, with mProductName
        // "guan" the key is "LAST_BLE_NAMEguan".
        settingsStore.setString("LAST_BLE_NAME" + productName, deviceName);
        BleTreatController connectPresenter = mainActivity.presenter;
        String address = mainActivity.mPendingDeviceAddress;
        // Only connects when Bluetooth is on, location is permitted and the location service is
        // on; otherwise the failed check has asked the user, and only the address and name are kept.
        if (!connectPresenter.requestBluetoothEnable() && !connectPresenter.requestLocationPermission() && !connectPresenter.requestLocationService()) {
            // deviceAddress is set only on this path, so the delayed task connects to this
            // selection.
            connectPresenter.deviceAddress = address;
            if (connectPresenter.getView() != null) {
                ((MainView) connectPresenter.getView()).showConnecting();
            }
            // The receiver is registered before the connect is posted, so broadcasts from that
            // connect reach it.
            connectPresenter.activity.registerReceiver(connectPresenter.gattReceiver, CommonUtils.makeGattUpdateIntentFilter());
            // bleService is taken from the current instance here; if it is null, no connect is
            // posted.
            if ((connectPresenter.bleService = BluetoothLeService.instance) != null) {
                // The task reads bleService and deviceAddress only after 800 ms, so both must
                // still hold these values then.
                connectPresenter.handler.postDelayed(new PresenterConnectTask(connectPresenter), 800L);
            }
        }
    }
}
