/*
 * Runs a BLE treatment session as a presenter: it scans and ranks nearby devices, reacts to GATT
 * broadcasts from the BLE service, writes a treatment plan to the device one row at a time, then
 * opens the treatment screen. In gattReceiver, a connect queues service discovery. Discovery
 * caches the characteristics and queues reads and notifications. A status of 0 or 1 on fff5 starts
 * startTreatment, and each write confirmation on fff6 sends the next plan row until the last one,
 * after which fff5 gets 1 and a LastDevice record is saved. choosePlan must fill plan before any
 * writing begins, and the treating flag keeps a running write from being restarted. The class also
 * installs downloaded APKs and uploads the last treatment record.
 */
package app.main.listener;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import app.treatment.codec.PlanCodec;
import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;
import app.ble.service.BleServiceManager;
import app.ble.request.GattRequest;
import app.ble.request.GattRequest.BleCommandType;
import app.ble.scan.BleScanner;
import app.ble.scan.ScanListener;
import app.ble.table.TreatmentTables;
import bluetooth.BluetoothHelper;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.utils.PermissionSettings;
import app.utils.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.data.bean.CourseRecordInfo;
import com.dravovo.common.data.bean.LastDevice;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * TBJK BLE Treatment Controller
 */
public class BleTreatController extends BasePresenter {
    public static final String TAG = BleTreatController.class.getSimpleName();
    public final Activity activity;
    public final BleServiceManager bleBridge;
    public final SettingsStore preferences;
    public final android.os.Handler handler;
    /**
     * Re-read from BluetoothLeService.instance on every broadcast the receiver handles, so it can
     * be null; every request path checks it before queueing.
     */
    public BluetoothLeService bleService;
    /**
     * Only read here, as the target of every GATT request; the disconnect branch calls equals on
     * it, so it must hold the device address before broadcasts arrive.
     */
    public String deviceAddress;
    public String productName;
    /**
     * These four stay null until a discovered service has the fff0 UUID, and the read, notify and
     * write helpers skip nulls.
     */
    public BluetoothGattCharacteristic controlCharacteristic;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic readCharacteristic;
    public BluetoothGattCharacteristic userIdCharacteristic;
    /**
     * Each row is sent as one characteristic value with every int cut to a byte; plan[0][4] is
     * saved as the plan index.
     */
    public int[][] plan;
    /**
     * Index of the row whose write confirmation is awaited; startTreatment resets it to 0 and each
     * fff6 confirmation moves it on.
     */
    public int writeIndex = 0; //default: 0
    public String deviceUserId;
    /**
     * Set once writing starts or the treatment opens without writing, so repeated status reports
     * cannot restart the plan; disconnect, request failure and detachView clear it.
     */
    public boolean treating = false;
    public BleScanner scanner;

    /**
     * Every device reported during a scan is appended here; the two lists below are rebuilt from
     * it each time.
     */
    public final List<EasyScanResult> scannedResults;
    public final List<EasyScanResult> tbjkResults;
    public final List<EasyScanResult> otherResults;

    /**
     * When true, all scan listener callbacks return at once; startScan sets it back to false.
     */
    public boolean scanCancelled;

    /**
     * Dispatches on the action string of BLE service broadcasts; every teardown path removes it
     * through unregisterReceiver.
     */
    public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data;
            String characteristicUuid;

            final String action = intent.getAction();

            bleService = BluetoothLeService.instance; // re-acquire the service instance

            if ("com.dravovo.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {//devices discovery
                if (getView() != null) ((MainView) getView()).showBleConnectSuccess();

                if (bleService != null)
                    bleService.addRequest(new GattRequest(BleCommandType.DISCOVER_SERVICE, deviceAddress));

            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (bleService != null) {
                    List<BluetoothGattService> gattServiceList = bleService.getGattServices(deviceAddress);

                    if (gattServiceList != null) {
                        for (BluetoothGattService gattService : gattServiceList) {
                            List<BluetoothGattCharacteristic> gattCharacteristicList = gattService.getCharacteristics();
                            // The map lives on the shared manager and is keyed by UUID string, so
                            // a later service with the same characteristic UUID replaces the
                            // earlier entry; the fff0 lookups below run right after that service's
                            // own entries are stored.
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristicList)
                                bleBridge.characteristics.put(gattCharacteristic.getUuid().toString(), gattCharacteristic);

                            if (gattService.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                                controlCharacteristic = bleBridge.characteristics.get("0000fff5-0000-1000-8000-00805f9b34fb");
                                readCharacteristic = bleBridge.characteristics.get("0000fff3-0000-1000-8000-00805f9b34fb");
                                writeCharacteristic = bleBridge.characteristics.get("0000fff6-0000-1000-8000-00805f9b34fb");
                                userIdCharacteristic = bleBridge.characteristics.get("0000fff9-0000-1000-8000-00805f9b34fb");
                            }
                        }
                    }

                    //fff9 user id
                    if (preferences.getLastBleName(productName).startsWith("TBJK")) {
                        // Queued before the fff5 and fff3 reads, so the user id is normally known
                        // when the status-1 check below runs.
                        readCharacteristics(BleTreatController.this, userIdCharacteristic);
                    }
                    //read and notify fff5 and fff3
                    readCharacteristics(BleTreatController.this, controlCharacteristic, readCharacteristic);
                    // Notifications are queued after the reads, so the first values come from the
                    // explicit reads.
                    notifyCharacteristics(controlCharacteristic, readCharacteristic);

                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                data = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_DATA");
                characteristicUuid = intent.getStringExtra("CHARACTERISTIC_UUID");

                // An empty UUID or payload ends handling here, and the status-1 check below is
                // skipped as well.
                if (TextUtils.isEmpty(characteristicUuid) || TextUtils.isEmpty(data)) return;
                // Trimmed because the status switch matches exact strings such as "0".
                data = data.trim();

                switch (characteristicUuid) {
                    case "0000fff5-0000-1000-8000-00805f9b34fb": // treat status
                        int state;
                        // Only "0" to "3" are mapped and anything else gives -1. Status 0 starts
                        // writing the plan unless writing has already begun.
                        switch (data) {
                            case "0":
                                state = 0;
                                break;

                            case "1":
                                state = 1;
                                break;

                            case "2":
                                state = 2;
                                break;

                            case "3":
                                state = 3;
                                break;

                            default:
                                state = -1;
                                break;
                        }
                        // Example: "0" while treating is false writes row 0; a second "0" after
                        // that does nothing because startTreatment has set treating.
                        if (state == 0 && !treating) startTreatment(BleTreatController.this);
                        // Stores the parsed payload itself, not the mapped state, so "5" gives
                        // treatStatus 5 while state is -1.
                        treatStatus = Integer.parseInt(data);
                        break;

                    case "0000fff9-0000-1000-8000-00805f9b34fb": //receive user ID
                        // Each space-separated token is a decimal character code, e.g. "65 66 67"
                        // builds "ABC".
                        String[] idStr = data.split(" ");
                        StringBuilder uuid = new StringBuilder();
                        for (String id : idStr)
                            uuid.append((char) Integer.parseInt(id));
                        deviceUserId = uuid.toString();

                        break;

                    case "0000fff3-0000-1000-8000-00805f9b34fb":
                        String[] parts = data.split(" ");

                        if (parts.length >= 4) {
                            int currentIndex = Integer.parseInt(parts[3]);
                        }
                        break;
                }

                // Runs after every data event on any characteristic, so a user id that arrives
                // after status 1 is still taken into account.
                if (!treating && treatStatus == 1) {
                    String bleName = preferences.getLastBleName(productName);
                    if (!TextUtils.isEmpty(bleName) && bleName.startsWith("TBJK")
                            && !TextUtils.isEmpty(deviceUserId)
                            && !TextUtils.equals(deviceUserId, preferences.getUserUuid())) {
                        // user id on the device differs from the stored one: open the treatment without writing the plan
                        treating = true;
                        // Passes 1 as the control status and returns before startTreatment, so no
                        // plan rows are written for a foreign user.
                        openTreatActivity(1);
                        return;
                    }
                    // Reached for names without the TBJK prefix, for a matching user id, or while
                    // no user id has arrived yet.
                    startTreatment(BleTreatController.this);
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_WRITE_STATUS".equals(action)) {
                // Only confirmations for fff6, the plan-row characteristic, move writing on;
                // confirmations for the fff5 control write are ignored here.
                if ("0000fff6-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(intent.getStringExtra("CHARACTERISTIC_UUID"))) {
                    // Example with 3 rows: startTreatment writes row 0, the first two
                    // confirmations raise the index to 1 and 2 and send those rows, and the third
                    // gives 3, which equals the length and finishes.
                    writeIndex++;
                    if (writeIndex == plan.length) {
                        // whole plan written
                        if (controlCharacteristic != null) {
                            // Writes 1 as a single unsigned byte at offset 0.
                            controlCharacteristic.setValue(1, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                            if (bleService != null)
                                bleService.addRequest(new GattRequest(BleCommandType.WRITE_CHARACTERISTIC, deviceAddress, controlCharacteristic));
                        }
                        openTreatActivity(0);

                        LastDevice lastDevice = new LastDevice();
                        lastDevice.setUserID(preferences.getUserUuid());
                        lastDevice.setDeviceName(preferences.getLastBleName(productName));
                        lastDevice.setBleAddress(deviceAddress);
                        lastDevice.setProductName(productName);
                        lastDevice.setStartMassTime(System.currentTimeMillis());
                        // Saved time is the view's repeat count times the plan's total duration,
                        // e.g. 2 × 30 gives 60.
                        int planDuration = TreatmentTables.getTotalDuration(plan);
                        lastDevice.setTreatmentTime(((MainView) getView()).getPlanTimes() * planDuration);
                        lastDevice.setPlanIdx(plan[0][4]);
                        lastDevice.setMassPlan(PlanCodec.toJsonString(plan));
                        String lastDeviceJson = new Gson().toJson(lastDevice);
                        preferences.setString("LAST_DEVICE", lastDeviceJson);
                    } else if (writeIndex < plan.length) {
                        if (writeCharacteristic != null)
                            writePlanSegment(writeIndex, writeCharacteristic);
                    }
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_REQUEST_FAILED".equals(action)) {
                // The request name is compared with enum constant names.
                String request = intent.getStringExtra("com.dravovo.bluetooth.le.REQUEST");
                // A failed connect or discovery goes through disconnect() and reports
                // showConnectFailed. Any other failed request reports showBleDisconnect instead.
                if (!request.equals(BleCommandType.CONNECT_GATT.name())
                        && !request.equals(BleCommandType.DISCOVER_SERVICE.name())) {
                    treating = false;
                    unregisterReceiver();
                    closeGatt();
                    if (getView() != null)
                        ((MainView) getView()).showBleDisconnect();
                } else {
                    disconnect();
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)
                    && intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR") != null) {
                String address = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR");
                // Disconnect broadcasts for other addresses are ignored.
                if (deviceAddress.equals(address))
                    disconnect();
            }
        }

    };

    /**
     * Compared with 1 after each data event to decide whether to start the treatment.
     */
    public int treatStatus = -1; //-1 until the device reports its status

    public BleTreatController(Activity activity, String productName) {
        this.activity = activity;
        this.productName = productName;

        preferences = SettingsStore.getInstance(activity);
        scannedResults = new ArrayList<>();
        tbjkResults = new ArrayList<>();
        otherResults = new ArrayList<>();
        scanCancelled = false;
        // Process-wide manager: its characteristics map and tables are shared with uploadRecord
        // and any other user of the manager.
        bleBridge = BleServiceManager.InstanceHolder.manager;
        controlCharacteristic = null;
        readCharacteristic = null;
        writeCharacteristic = null;
        userIdCharacteristic = null;

        // Bound to the looper of the constructing thread; detachView removes everything posted to
        // it.
        handler = new Handler();
    }

    @Override
    public BaseModel createModel() {
        // downloadApk and uploadRecord cast the model to RemoteApi, so the repository returned
        // here must implement it.
        return new RemoteRepository();
    }

    @Override
    public void detachView() {
        super.detachView();
        treating = false;
        unregisterReceiver();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from several teardown paths; unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught and printed.
     */
    public void unregisterReceiver() {
        try {
            if (gattReceiver != null)
                activity.unregisterReceiver(gattReceiver);
        } catch (Exception e) { //ignore receiver NOT registered exception
            e.printStackTrace();
        }
    }

    /**
     * Resets state and reports a failed connection to the view, unlike the request-failure branch,
     * which reports a disconnect.
     */
    public final void disconnect() {
        treating = false;
        unregisterReceiver();
        closeGatt();
        if (getView() != null)
            ((MainView) getView()).showConnectFailed();
    }

    /**
     * Queues CLOSE_GATT only when both the service and an address exist; any exception is
     * swallowed.
     */
    public final void closeGatt() {
        try {
            if (bleService != null) {
                if (!TextUtils.isEmpty(deviceAddress))
                    bleService.addRequest(new GattRequest(BleCommandType.CLOSE_GATT, deviceAddress, null));
            }
        } catch (Exception ignore) {
        }
    }

    public void choosePlan(int times) {
        // Uses the shared tables array itself rather than a copy, so applyStartTime here and
        // clearMiddleWaits later change the manager's tables.
        int[][] plan = bleBridge.tables;
        TreatmentTables.applyStartTime(plan, times);
        this.plan = plan;

        // The key carries the product name, e.g. "PLAN_CHOOSE_TIMES" + "guan" gives
        // "PLAN_CHOOSE_TIMESguan".
        preferences.setInt("PLAN_CHOOSE_TIMES" + productName, times);
    }

    /**
     * The task sends progress to the view and calls installApk once the file is done.
     */
    public void downloadApk(String url, String filename) {
        ((RemoteApi) model).downloadFile(url, new ApkDownloadTask(this, activity, filename));
    }

    @TargetApi(18)
    public final void writePlanSegment(int index, BluetoothGattCharacteristic characteristic) {
        int[] planLineOfInt = plan[index];
        byte[] planLineOfBytes = new byte[planLineOfInt.length];

        // The byte cast keeps the low 8 bits, e.g. 300 becomes 44.
        for (int l = 0; l < planLineOfInt.length; l++)
            planLineOfBytes[l] = (byte) planLineOfInt[l];

        // One row per request; the next row is only sent after the write-status broadcast for this
        // one.
        characteristic.setValue(planLineOfBytes);
        if (bleService != null) {
            bleService.addRequest(new GattRequest(BleCommandType.WRITE_CHARACTERISTIC, deviceAddress, characteristic));
        }
    }

    /**
     * Static helper; treating is set first so a status report during writing cannot restart it.
     */
    public static void startTreatment(BleTreatController controller) {
        controller.treating = true;

        // Plans for device names without the TBJK prefix have their middle waits cleared in place
        // before row 0 is sent.
        if (!controller.preferences.getLastBleName(controller.productName).startsWith("TBJK"))
            TreatmentTables.clearMiddleWaits(controller.plan);

        controller.writeIndex = 0;
        if (controller.writeCharacteristic != null) {
            controller.writePlanSegment(0, controller.writeCharacteristic);
        }
    }

    /**
     * Read requests are queued in argument order, and null characteristics are skipped.
     */
    public static void readCharacteristics(BleTreatController controller, BluetoothGattCharacteristic... characteristics) {
        for (BluetoothGattCharacteristic characteristic : characteristics)
            if (characteristic != null && controller.bleService != null)
                controller.bleService.addRequest(new GattRequest(BleCommandType.READ_CHARACTERISTIC, controller.deviceAddress, characteristic));
    }

    /**
     * Notification requests are queued in argument order, and nulls are skipped.
     */
    private void notifyCharacteristics(BluetoothGattCharacteristic... characteristics) {
        for (BluetoothGattCharacteristic characteristic : characteristics)
            if (characteristic != null && bleService != null)
                bleService.addRequest(new GattRequest(BleCommandType.CHARACTERISTIC_NOTIFICATION, deviceAddress, characteristic));
    }

    /**
     * Returns without a message on an empty path or a missing parent folder. Without install
     * permission on Android O and later it opens the settings screen and returns, so the install
     * has to be started again afterwards.
     */
    public void installApk(String apkFilePath) {
        if (TextUtils.isEmpty(apkFilePath)) return;

        final File apkFile = new File(apkFilePath);
        File apkFileParent = apkFile.getParentFile();

        if (!apkFileParent.exists()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!canInstallPackages(activity)) {
                if (activity != null)
                    activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 1010);
                return;
            }
        }

        final Intent finalIntent = new Intent(Intent.ACTION_VIEW);
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.dravovo.painreliever.fileprovider", apkFile);
            finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(apkFilePath));
        }
        // NEW_TASK lets the installer start in its own task.
        finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finalIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(finalIntent);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean canInstallPackages(Context context) {
        // A null context gives false.
        return !(context == null) && context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Returns true when Bluetooth was off and the enable dialog was launched; the result comes
     * back to the activity under request code 521.
     */
    public boolean requestBluetoothEnable() {
        Intent intent;
        if (!BluetoothHelper.Holder.INSTANCE.isBluetoothEnabled(activity)) {
            intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, 521);   //result after turn on bluetooth
            return true;
        }

        return false;
    }

    /**
     * Returns true when location permission is missing and the view was asked to request it.
     */
    public boolean requestLocationPermission() {
        if (!PermissionSettings.hasPermissions(activity, PermissionSettings.LOCATION_PERMISSION)) {
            if (getView() != null)
                ((MainView) getView()).checkLocationPermission();
            return true;
        }

        return false;
    }

    /**
     * Returns true when the location service is off and the view was told.
     */
    public boolean requestLocationService() {
        if (!CommonUtils.isLocationEnabled(activity)) {
            if (getView() != null)
                ((MainView) getView()).showLocationTip();
            return true;
        }

        return false;
    }

    /**
     * Rebuilds both lists from the full scan list: entries without a device or name are dropped,
     * names starting with TBJK go to the first list and all others to the second, and entries
     * already placed, as judged by contains, are skipped.
     */
    public static void refreshScanResults(BleTreatController controller, List<EasyScanResult> scanResults) {
        controller.tbjkResults.clear();
        controller.otherResults.clear();

        for (EasyScanResult result : scanResults) {
            if (result != null && result.getBluetoothDevice() != null && result.getBluetoothDevice().getName() != null) {
                if (!controller.tbjkResults.contains(result) && !controller.otherResults.contains(result)) {
                    if (result.getBluetoothDevice().getName().startsWith("TBJK"))
                        controller.tbjkResults.add(result);
                    else
                        controller.otherResults.add(result);
                }

                // Both lists are kept sorted strongest signal first.
                Collections.sort(controller.tbjkResults, new RssiComparator(controller));
                Collections.sort(controller.otherResults, new RssiComparator(controller));
            }
        }
    }

    // scan update codes: 501 while scanning, 502 finished with results, 503 finished without results or failed
    public void startScan() {
        // Clears all three lists and the cancel flag so that the new scan starts empty.
        scannedResults.clear();
        tbjkResults.clear();
        otherResults.clear();

        scanCancelled = false;
        if (getView() != null)
            ((MainView) getView()).showSearchDevices(501, scannedResults, otherResults);

        BleScanner.ScanRequest request = new BleScanner.ScanRequest();

        request.listener = new ScanListener() {

            @Override
            public void onDeviceFound(EasyScanResult device) {
                if (scanCancelled) return;

                scannedResults.add(device);
                // Each new device triggers a full rebuild and re-sort of both lists.
                refreshScanResults(BleTreatController.this, scannedResults);

                if (getView() != null)
                    ((MainView) getView()).showSearchDevices(501, tbjkResults, otherResults);
            }

            @Override
            public void onScanStopped() {
                if (scanCancelled) return;
                refreshScanResults(BleTreatController.this, scannedResults);

                if (getView() != null)
                    if (scannedResults.size() == 0)
                        ((MainView) getView()).showSearchDevices(503, tbjkResults, otherResults);
                    else
                        ((MainView) getView()).showSearchDevices(502, tbjkResults, otherResults);
            }

            @Override
            public void onScanError(int errorCode) {
                if (scanCancelled) return;

                if (getView() != null)
                    ((MainView) getView()).showSearchDevices(503, tbjkResults, otherResults);
            }

        };

        scanner = new BleScanner(request);
        scanner.startScan(activity, productName);
    }

    /**
     * Stops any active session first: "guan" is checked before "custom", and if an address is
     * stored, 0 is written to fff5 and the GATT is closed. Then the stored course record is posted
     * whether or not a session was stopped.
     */
    public void uploadRecord() {
        Gson gson = new Gson();
        // disconnect and close after treatment
        String address = "";
        if (preferences.isProductMassDoingFor("guan")) {
            address = preferences.getLastBleAddress("guan");
        } else if (preferences.isProductMassDoingFor("custom")) {
            address = preferences.getLastBleAddress("custom");
        }

        if (!TextUtils.isEmpty(address)) {
            BluetoothLeService bleService = BluetoothLeService.instance;
            // Reads fff5 from the shared manager's map, not this controller's field, so it works
            // without this controller having run discovery.
            BluetoothGattCharacteristic characteristic = BleServiceManager.InstanceHolder.manager.characteristics.get("0000fff5-0000-1000-8000-00805f9b34fb");
            if (characteristic != null) {
                characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                if (bleService != null) {
                    bleService.addRequestAndClear(new GattRequest(BleCommandType.WRITE_CHARACTERISTIC, address, characteristic), true);
                }

            }

            if (bleService != null) {
                bleService.addRequest(new GattRequest(BleCommandType.CLOSE_GATT, address, null));
            }
            // Clearing the in-progress mark stops a second call from writing to the device again.
            preferences.clearProductMassDoing();
        }
        String courseJson = preferences.getLastTreatRecord();
        if (!TextUtils.isEmpty(courseJson)) {
            CourseRecordInfo courseRecordInfo = gson.fromJson(courseJson, CourseRecordInfo.class);
            // Malformed or null JSON results end the upload without sending anything.
            if (courseRecordInfo == null) return;

            HashMap<String, Object> params = new HashMap<>();
            params.put("remark", "");
            params.put("operatingTime", System.currentTimeMillis());
            params.put("strength", courseRecordInfo.getStrength());
            params.put("deviceId", courseRecordInfo.getDeviceID());
            params.put("duration", courseRecordInfo.getMassTime());
            params.put("planId", courseRecordInfo.getPlanIdx());

            // Plan time is multiplied by 60, e.g. 20 becomes 1200.
            params.put("planTime", courseRecordInfo.getPlanTime() * 60);

            params.put("deviceCode", courseRecordInfo.getDeviceCode());
            params.put("deviceVersion", courseRecordInfo.getDeviceVersion());

            String productKey = preferences.getLastProduct();
            BaseModel model = this.model;
            // No request is sent while the model is null.
            if (model != null) {
                ((RemoteApi) model).postJson(preferences.getToken(), productKey, params, new TreatRecordCallback(this, productKey));
            }
        }
    }

    /**
     * Stores the product as in progress together with its address; uploadRecord later reads them
     * through isProductMassDoingFor and getLastBleAddress.
     */
    public final void openTreatActivity(int controlStatus) {
        preferences.setProductMassDoing(productName);
        preferences.setLastBleAddress(productName, deviceAddress);

        preferences.setString("LAST_TREATED_NAME", AppUtils.getProductDisplayName(productName));
        preferences.setString("LAST_PRODUCT", productName);

        // statusControl is 0 after a full plan write and 1 when the treatment opens without
        // writing.
        ARouter.getInstance().build("/treat/TreatActivity").withString("productName", productName).withString("deviceAddress", deviceAddress)
                .withInt("statusControl", controlStatus).withString("deviceUserId", deviceUserId).navigation();
        if (getView() != null)
            ((MainView) getView()).dismissAndFinish();
    }

}
