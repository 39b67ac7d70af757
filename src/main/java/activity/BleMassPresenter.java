/*
 * Takes one device from BLE scan to a running massage plan. startScan adds each found device to
 * scannedDevices and rebuilds two lists for the view: names starting with "TBJK", and all others,
 * each sorted by signal strength. After connecting, gattReceiver handles the service broadcasts in
 * the order they arrive: it asks for service discovery, caches the characteristics, reads and
 * subscribes to fff5 and fff3, then acts on their values. A control value can start restartMass.
 * That writes massPlan one row per confirmed fff6 write, then writes 1 to fff5, opens the
 * treatment screen and saves a LastDevice record. The sending flag stops a second start while a
 * sequence runs or after hand-off.
 */
package activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.mass.event.FinishMainEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;
import app.ble.request.GattRequest;
import app.ble.scan.BleScanner;
import app.ble.scan.ScanListener;
import app.ble.service.BleServiceManager;
import app.ble.table.TreatmentTables;
import app.utils.CommonUtils;
import app.treatment.codec.PlanCodec;
import app.utils.AppUtils;
import app.utils.PermissionSettings;
import bluetooth.BluetoothHelper;
import prefs.SettingsStore;

public class BleMassPresenter extends BasePresenter {
    public final Activity activity;
    public BleScanner scanner;
    public final SettingsStore preferences;
    public final Handler handler;
    /**
     * Characteristics are cached here by UUID string during service discovery, in the manager's
     * shared map rather than per presenter.
     */
    public final BleServiceManager gattCache;
    public BluetoothLeService bleService;
    public BluetoothGattCharacteristic writeCharacteristic = null;
    public BluetoothGattCharacteristic timeCharacteristic;
    public BluetoothGattCharacteristic controlCharacteristic = null;
    public BluetoothGattCharacteristic userIdCharacteristic = null;
    public String productName;
    public String deviceAddress;
    /**
     * One row per write; restartMass and the write-status handler read its length, so it must be
     * set before either runs, and massPlan[0][4] is saved as the plan index.
     */
    public int[][] massPlan;
    public String deviceUserId;
    /**
     * Every scan callback is appended here, duplicates included; the two lists below are rebuilt
     * from it.
     */
    public final List<EasyScanResult> scannedDevices;
    public final List<EasyScanResult> treatableDevices;
    public final List<EasyScanResult> otherDevices;

    /**
     * The Handler binds to the looper of the constructing thread, and gattCache comes from a
     * shared holder, so characteristics persist across presenters.
     */
    public BleMassPresenter(Activity activity, String productName) {
        this.scannedDevices = new ArrayList();
        this.treatableDevices = new ArrayList();
        this.otherDevices = new ArrayList();
        this.scanCancelled = false;
        this.activity = activity;
        this.productName = productName;
        this.handler = new Handler();
        this.preferences = SettingsStore.getInstance(activity);
        this.gattCache = BleServiceManager.InstanceHolder.manager;
    }

    @Override
    public BaseModel createModel() {
        return new NoOpModel();
    }

    /**
     * Returns true when it had to ask, so the caller can stop and wait for the activity result
     * with request code 521.
     */
    public boolean requestBluetoothEnable() {
        if (!BluetoothHelper.Holder.INSTANCE.isBluetoothEnabled(this.activity)) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.activity.startActivityForResult(enableIntent, 521);
            return true;
        }
        return false;
    }

    /**
     * Like the other checks, true means a prompt was shown and the flow should pause.
     */
    public boolean checkLocationPermission() {
        if (!PermissionSettings.hasPermissions(this.activity, PermissionSettings.LOCATION_PERMISSION)) {
            ((ScanView) getView()).requestLocationPermission();
            return true;
        }
        return false;
    }

    public boolean checkLocationService() {
        if (!CommonUtils.isLocationEnabled(this.activity)) {
            ((ScanView) getView()).showLocationTip();
            return true;
        }
        return false;
    }

    /**
     * Saves product and address before navigating so the next screen and later launches can find
     * them. deviceUserId is passed on and stays null if fff9 was never read.
     */
    public final void openTreatment(int statusControl) {
        this.preferences.setProductMassDoing(this.productName);
        this.preferences.setLastBleAddress(this.productName, this.deviceAddress);
        this.preferences.setString("LAST_TREATED_NAME", AppUtils.getProductDisplayName(this.productName));
        this.preferences.setString("LAST_PRODUCT", this.productName);
        // Subscribers to FinishMainEvent get it before navigation starts.
        EventBus.getDefault().post(new FinishMainEvent());
        ARouter.getInstance().build("/treat/TreatActivity").withString("productName", this.productName).withString("deviceAddress", this.deviceAddress).withInt("statusControl", statusControl).withString("deviceUserId", this.deviceUserId).navigation();
        ((ScanView) getView()).dismissAndFinish();
    }

    @Override
    public void detachView() {
        super.detachView();
        this.sending = false;
        unregisterGattReceiver();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Closing goes through the service queue like other requests; without a service or address
     * nothing is queued, and exceptions are swallowed so teardown continues.
     */
    public final void closeGatt() {
        try {
            if (this.bleService != null && !TextUtils.isEmpty(this.deviceAddress)) {
                this.bleService.addRequest(new GattRequest(GattRequest.BleCommandType.CLOSE_GATT, this.deviceAddress, null));
            }
        } catch (Exception ex) {
        }
    }

    public void unregisterGattReceiver() {
        try {
            // unregisterReceiver throws for an unregistered receiver, so the catch lets detachView
            // and the failure paths below call this repeatedly.
            BroadcastReceiver broadcastReceiver = this.gattReceiver;
            if (broadcastReceiver != null) {
                this.activity.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void writeFrame(int index, BluetoothGattCharacteristic characteristic) {
        // Caller must pass an index below massPlan.length.
        int[] frame = this.massPlan[index];
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // The cast keeps the low 8 bits: 300 becomes 44, and 200 becomes the byte -56 with the
            // same bit pattern.
            bytes[i] = (byte) frame[i];
        }
        // The value is stored on the characteristic object before queuing, and the request carries
        // that object.
        characteristic.setValue(bytes);
        BluetoothLeService bluetoothLeService = this.bleService;
        if (bluetoothLeService != null) {
            bluetoothLeService.addRequest(new GattRequest(GattRequest.BleCommandType.WRITE_CHARACTERISTIC, this.deviceAddress, characteristic));
        }
    }

    /**
     * Null entries and a missing service are skipped, so characteristics absent after discovery
     * queue nothing; reads are queued in array order.
     */
    public static void readCharacteristics(BleMassPresenter presenter, BluetoothGattCharacteristic[] characteristics) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic != null && presenter.bleService != null) {
                presenter.bleService.addRequest(new GattRequest(GattRequest.BleCommandType.READ_CHARACTERISTIC, presenter.deviceAddress, characteristic));
            }
        }
    }

    /**
     * Both lists are rebuilt from scratch on each call. Results with a null device or name are
     * dropped, and the contains check drops entries already equal to one placed.
     */
    public static void classifyScanResults(BleMassPresenter presenter, List<EasyScanResult> results) {
        presenter.treatableDevices.clear();
        presenter.otherDevices.clear();
        for (EasyScanResult easyScanResult : results) {
            if (easyScanResult != null && easyScanResult.getBluetoothDevice() != null && easyScanResult.getBluetoothDevice().getName() != null) {
                if (!presenter.treatableDevices.contains(easyScanResult) && !presenter.otherDevices.contains(easyScanResult)) {
                    if (easyScanResult.getBluetoothDevice().getName().startsWith("TBJK")) {
                        presenter.treatableDevices.add(easyScanResult);
                    } else {
                        presenter.otherDevices.add(easyScanResult);
                    }
                }
                // Sorting after each accepted entry leaves both lists strongest-signal first when
                // the loop ends.
                Collections.sort(presenter.treatableDevices, new RssiComparator(presenter));
                Collections.sort(presenter.otherDevices, new RssiComparator(presenter));
            }
        }
    }

    public static void restartMass(BleMassPresenter presenter) {
        int[][] massPlan = presenter.massPlan;
        int length = massPlan.length;
        // Set before any write so that later fff5 values or status checks cannot start a second
        // sequence.
        presenter.sending = true;
        String bleName = presenter.preferences.getLastBleName(presenter.productName);
        // For saved names not starting with "TBJK", the plan first goes through clearMiddleWaits,
        // and the changed massPlan is what gets written.
        if (!bleName.startsWith("TBJK")) {
            TreatmentTables.clearMiddleWaits(presenter.massPlan);
        }
        // Only row 0 is written here; each further row is written after the previous write is
        // confirmed in gattReceiver.
        presenter.writeCount = 0;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = presenter.writeCharacteristic;
        if (bluetoothGattCharacteristic != null) {
            presenter.writeFrame(0, bluetoothGattCharacteristic);
        }
    }

    public void startScan() {
        // Resetting the lists and flag lets each scan start from an empty state; the view gets
        // state 501 with empty lists.
        this.scannedDevices.clear();
        this.treatableDevices.clear();
        this.otherDevices.clear();
        this.scanCancelled = false;
        ((ScanView) getView()).showScanResults(501, this.scannedDevices, this.otherDevices);
        BleScanner.ScanRequest scanRequest = new BleScanner.ScanRequest();
        scanRequest.listener = new ScanListener() {
            @Override
            public void onScanStopped() {
                // Callbacks that arrive after cancellation are ignored.
                if (!scanCancelled) {
                    classifyScanResults(BleMassPresenter.this, BleMassPresenter.this.scannedDevices);
                    if (getView() != null) {
                        // This tests scannedDevices, not the classified lists, so a scan that
                        // found only unnamed devices still reports 502 with both lists empty.
                        if (scannedDevices.size() == 0) {
                            ((ScanView) getView()).showScanResults(503, treatableDevices, otherDevices);
                        } else {
                            ((ScanView) getView()).showScanResults(502, treatableDevices, otherDevices);
                        }
                    }
                }
            }

            @Override
            public void onScanError(int errorCode) {
                if (!scanCancelled && getView() != null) {
                    ((ScanView) getView()).showScanResults(503, treatableDevices, otherDevices);
                }
            }

            @Override
            public void onDeviceFound(EasyScanResult result) {
                if (!scanCancelled) {
                    // Each callback is appended, then the whole list is reclassified, so the view
                    // sees a full, re-sorted list on every find.
                    scannedDevices.add(result);
                    classifyScanResults(BleMassPresenter.this, BleMassPresenter.this.scannedDevices);
                    if (getView() != null) {
                        ((ScanView) getView()).showScanResults(501, treatableDevices, otherDevices);
                    }
                }
            }
        };
        this.scanner = new BleScanner(scanRequest);
        this.scanner.startScan(this.activity, this.productName);
    }

    public boolean scanCancelled;
    /**
     * True while a plan write is running or after hand-off to the treatment screen; detachView and
     * every failure path reset it.
     */
    public boolean sending;
    /**
     * Holds the fourth space-separated field of the last fff3 value, unchanged when fewer than
     * four fields arrive.
     */
    public int receivedValue;
    /**
     * Counts confirmed fff6 writes and doubles as the index of the next row to write.
     */
    public int writeCount;
    /**
     * Stays -1 until an fff5 value parses, which keeps the status check below inactive.
     */
    public int controlStatus = -1;

    public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // DISCOVER_SERVICE both queues discovery after connecting and identifies a failed
            // discovery in the failure branch.
            GattRequest.BleCommandType requestType = GattRequest.BleCommandType.DISCOVER_SERVICE;
            String action = intent.getAction();
            // Refreshed on every broadcast so each branch uses the service's current instance.
            bleService = BluetoothLeService.instance;
            if ("com.dravovo.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                ((ScanView) getView()).showBleConnectSuccess();
                if (bleService != null) {
                    bleService.addRequest(new GattRequest(requestType, deviceAddress));
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (bleService != null) {
                    List<BluetoothGattService> services = bleService.getGattServices(deviceAddress);
                    if (services != null) {
                        // Every service's characteristics are cached; a later service with the
                        // same UUID string overwrites an earlier entry.
                        for (BluetoothGattService gattService : services) {
                            for (BluetoothGattCharacteristic chara : gattService.getCharacteristics()) {
                                gattCache.characteristics.put(chara.getUuid().toString(), chara);
                            }
                            String uuidString = gattService.getUuid().toString();
                            // The four fields are looked up only when the fff0 service is seen,
                            // from the cache as filled so far.
                            if (uuidString.equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                                controlCharacteristic = gattCache.characteristics.get("0000fff5-0000-1000-8000-00805f9b34fb");
                                timeCharacteristic = gattCache.characteristics.get("0000fff3-0000-1000-8000-00805f9b34fb");
                                writeCharacteristic = gattCache.characteristics.get("0000fff6-0000-1000-8000-00805f9b34fb");
                                userIdCharacteristic = gattCache.characteristics.get("0000fff9-0000-1000-8000-00805f9b34fb");
                            }
                        }
                    }
                    // The user id characteristic (fff9) is read only for devices whose saved name starts
                    // with "TBJK".
                    if (preferences.getLastBleName(productName).startsWith("TBJK")) {
                        readCharacteristics(BleMassPresenter.this, new BluetoothGattCharacteristic[]{userIdCharacteristic});
                    }
                    // Initial reads of fff5 and fff3 arrive as data broadcasts, and notifications
                    // then carry later changes; nulls are skipped.
                    readCharacteristics(BleMassPresenter.this, new BluetoothGattCharacteristic[]{controlCharacteristic, timeCharacteristic});
                    BluetoothGattCharacteristic[] notifyTargets = {controlCharacteristic, timeCharacteristic};
                    for (BluetoothGattCharacteristic characteristic : notifyTargets) {
                        if (characteristic != null && bleService != null) {
                            bleService.addRequest(new GattRequest(GattRequest.BleCommandType.CHARACTERISTIC_NOTIFICATION, deviceAddress, characteristic));
                        }
                    }
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String charaValue = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_DATA");
                String uuid = intent.getStringExtra("CHARACTERISTIC_UUID");
                // Empty uuid or value returns before the status check, so such broadcasts never
                // start a plan.
                if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(charaValue)) {
                    return;
                }
                String value = charaValue.trim();
                if ("0000fff9-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    // The device user id arrives as space-separated character codes
                    String[] options = value.split(" ");
                    StringBuilder builder = new StringBuilder();
                    try {
                        for (String option : options) {
                            // For example "65 66" becomes "AB"; one non-numeric token returns and
                            // leaves deviceUserId unchanged.
                            builder.append((char) Integer.parseInt(option));
                        }
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    deviceUserId = builder.toString();
                } else if ("0000fff3-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    String[] parts = value.split(" ");
                    // For "a b c 25" receivedValue becomes 25; a non-numeric fourth field returns
                    // before the status check.
                    if (parts.length >= 4) {
                        try {
                            receivedValue = Integer.parseInt(parts[3]);
                        } catch (NumberFormatException ex) {
                            return;
                        }
                    }
                } else if ("0000fff5-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    int status;
                    try {
                        // The value must be a plain integer. Only the exact text "0" restarts the
                        // plan, and only while no write sequence is under way; "00" parses to 0
                        // but does not.
                        status = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    if ("0".equals(value) && !sending) {
                        restartMass(BleMassPresenter.this);
                    }
                    // Recorded even when "0" has just restarted the plan; sending is then true, so
                    // the check below does nothing.
                    controlStatus = status;
                }
                // Runs after any fff9, fff3 or fff5 value, so a user id that arrives after status
                // 1 can still start the plan.
                if (!sending && controlStatus != -1) {
                    // Status 1 acts only once deviceUserId is non-empty. A TBJK device with a
                    // different stored user opens treatment with status 1; otherwise the plan
                    // restarts.
                    if (controlStatus == 1 && !TextUtils.isEmpty(deviceUserId)) {
                        String bleName = preferences.getLastBleName(productName);
                        if (!TextUtils.isEmpty(bleName) && bleName.startsWith("TBJK")) {
                            // Device is in use by another user: open the treatment screen directly
                            if (!TextUtils.isEmpty(deviceUserId.trim()) && !deviceUserId.equals(preferences.getUserUuid())) {
                                // Set before navigating so values still arriving in this session
                                // cannot start a write.
                                sending = true;
                                openTreatment(1);
                                return;
                            }
                        }
                        restartMass(BleMassPresenter.this);
                    }
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS".equals(action)) {
                // Only fff6 confirmations advance the sequence, matched without case; the fff5
                // write queued below does not count.
                if (!"0000fff6-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(intent.getStringExtra("CHARACTERISTIC_UUID"))) {
                    return;
                }
                // With a 3-row plan, row 0 is written by restartMass; confirmations 1 and 2 write
                // rows 1 and 2, and the third makes writeCount equal 3 and finishes. Later
                // confirmations match neither branch.
                writeCount = writeCount + 1;
                if (writeCount == massPlan.length) {
                    if (controlCharacteristic != null) {
                        // Writes the value 1 as an unsigned 8-bit integer at offset 0.
                        controlCharacteristic.setValue(1, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                        BluetoothGattCharacteristic[] writeTargets = {controlCharacteristic};
                        for (BluetoothGattCharacteristic characteristic : writeTargets) {
                            if (characteristic != null && bleService != null) {
                                bleService.addRequest(new GattRequest(GattRequest.BleCommandType.WRITE_CHARACTERISTIC, deviceAddress, characteristic));
                            }
                        }
                    }
                    // Navigation is queued before the LastDevice record is built from the same
                    // fields.
                    openTreatment(0);
                    LastDevice lastDevice = new LastDevice();
                    lastDevice.setUserID(preferences.getUserUuid());
                    lastDevice.setDeviceName(preferences.getLastBleName(productName));
                    lastDevice.setBleAddress(deviceAddress);
                    lastDevice.setProductName(productName);
                    lastDevice.setStartMassTime(System.currentTimeMillis());
                    // Total plan duration multiplied by the view's getPlanTimes() value.
                    lastDevice.setTreatmentTime(TreatmentTables.getTotalDuration(massPlan) * ((ScanView) getView()).getPlanTimes());
                    // Needs the first row to have at least five entries.
                    lastDevice.setPlanIdx(massPlan[0][4]);
                    lastDevice.setMassPlan(PlanCodec.toJsonString(massPlan));
                    String jsonStr = new Gson().toJson(lastDevice);
                    // The record is saved as JSON under LAST_DEVICE, replacing any earlier one.
                    preferences.setString("LAST_DEVICE", jsonStr);
                } else if (writeCount < massPlan.length) {
                    if (writeCharacteristic != null) {
                        writeFrame(writeCount, writeCharacteristic);
                    }
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_REQUEST_FAILED".equals(action)) {
                String requestJson = intent.getStringExtra("com.dravovo.bluetooth.le.REQUEST");
                // A failed connect or discovery shows a connect failure; any other failed request
                // shows a disconnect. Both clear sending, unregister and close the connection
                // first.
                if (requestJson.equals(GattRequest.BleCommandType.CONNECT_GATT.name()) || requestJson.equals(requestType.name())) {
                    sending = false;
                    unregisterGattReceiver();
                    closeGatt();
                    ((ScanView) getView()).showConnectFailed();
                } else {
                    sending = false;
                    unregisterGattReceiver();
                    closeGatt();
                    ((ScanView) getView()).showBleDisconnect();
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action) && intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR") != null) {
                // Only a disconnect for this presenter's device tears the session down; other
                // addresses are ignored.
                if (deviceAddress.equals(intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR"))) {
                    sending = false;
                    unregisterGattReceiver();
                    closeGatt();
                    ((ScanView) getView()).showConnectFailed();
                }
            }
        }
    };
}
