/*
 * Handles a device picked in the search dialog. It stops any running scan, records the device's
 * address and name on the activity and saves the name under the "custom" key. It then connects
 * only if the presenter's Bluetooth, permission and location-service checks all return false: it
 * stores the address, shows the connecting state, registers the GATT receiver and schedules a
 * ConnectRunnable 800 ms later.
 */
package activity;

import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.mass.module.custome.CustomExperienceActivity;
import com.dravovo.mass.view.dialog.SearchDeviceDialog;

import app.ble.scan.BleScanner;
import prefs.SettingsStore;
import app.utils.CommonUtils;

public final class DeviceSelectedListener implements SearchDeviceDialog.DeviceSelectListener {
  public final CustomExperienceActivity activity;

  @Override
  public final void onDeviceSelected(EasyScanResult easyScanResult) {
    CustomExperienceActivity activity = this.activity;

    // stop a running scan before connecting
    BleMassPresenter scanPresenter = activity.presenter;
    BleScanner scanner = scanPresenter.scanner;
    // With no scanner the cancel flag is left untouched and nothing is stopped.
    if (scanner != null) {
      scanPresenter.scanCancelled = true;
      scanner.stopScan(scanPresenter.activity);
    }

    activity.selectedAddress = easyScanResult.getBluetoothDevice().getAddress();
    String name = activity.deviceName = easyScanResult.getBluetoothDevice().getName();
    SettingsStore settingsStore = activity.settings;

    settingsStore.setString("LAST_BLE_NAME" + "custom", name);

    BleMassPresenter presenter = activity.presenter;
    String address = activity.selectedAddress;
    // The chain stops at the first check that returns true, so one true result skips the whole
    // connect path.
    if (!presenter.requestBluetoothEnable() && !presenter.checkLocationPermission() && !presenter.checkLocationService()) {
      presenter.deviceAddress = address;
      ((ScanView) presenter.getView()).showConnecting();
      presenter.activity.registerReceiver(presenter.gattReceiver, CommonUtils.makeGattUpdateIntentFilter());
      presenter.bleService = BluetoothLeService.instance;
      // Without a service instance the receiver is still registered, but no connect is ever
      // scheduled.
      if (presenter.bleService != null) {
        presenter.handler.postDelayed(new ConnectRunnable(presenter), 800L);
      }
    }
  }

  public DeviceSelectedListener(CustomExperienceActivity activity) {
    this.activity = activity;
  }
}
