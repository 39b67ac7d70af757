/*
 * Resumes a treatment on the last used device after reconnecting to it. startRecovery stores the
 * address and plan, shows the progress dialog, registers gattReceiver and posts a ConnectGattTask
 * 800 ms later. The receiver then steps through connect, service discovery and characteristic
 * reads, and the fff5 status reply either opens the treatment screen or aborts. Every failure path
 * ends in abortRecovery: no service instance, status 0, 2 or 3, a failed request, or a disconnect
 * of this address. The controller and its receiver share deviceAddress, bleService and
 * deviceUserId, while the characteristic map and the plan live in the BleServiceManager singleton.
 */
package app.main.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ble.request.GattRequest;
import app.ble.service.BleServiceManager;
import app.utils.AppUtils;
import app.utils.CommonUtils;
import prefs.SettingsStore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.ble.service.BluetoothLeService;
import com.dravovo.common.data.bean.LastDevice;
import com.dravovo.mass.view.dialog.RecoveryFailedDialog;
import com.dravovo.mass.view.dialog.RecoveryTreatDialog;

import java.util.List;

public class RecoveryController {
    public final Context context;
    /**
     * Set by startRecovery before the receiver is registered; every queued request and the
     * disconnect check use it.
     */
    public String deviceAddress;
    /**
     * Filled only from an fff9 reply. When fff9 is not read it stays null and is passed to the
     * treatment screen as null.
     */
    public String deviceUserId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SettingsStore prefs;
    /**
     * Assigned only in the receiver, from BluetoothLeService.instance, on each broadcast. Before
     * the first broadcast it is null, so an early abortRecovery queues no CLOSE_GATT.
     */
    public BluetoothLeService bleService;
    /**
     * Must be set before recovery starts, because RecoveryStartTask reads its plan and address,
     * and the discovery and success paths read its product name.
     */
    public LastDevice lastDevice;
    public final BroadcastReceiver gattReceiver = new GattReceiver();
    public final RecoveryTreatDialog treatDialog;

    /**
     * Queues one READ_CHARACTERISTIC per entry. A null entry, such as a map lookup of a UUID the
     * device lacks, is skipped, and so is every entry while bleService is null.
     */
    public static void readCharacteristics(RecoveryController recoveryController, BluetoothGattCharacteristic[] bluetoothGattCharacteristicArr) {
        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristicArr) {
            if (bluetoothGattCharacteristic != null) {
                BluetoothLeService bluetoothLeService = recoveryController.bleService;
                if (bluetoothLeService != null) {
                    bluetoothLeService.addRequest(new GattRequest(GattRequest.BleCommandType.READ_CHARACTERISTIC, recoveryController.deviceAddress, bluetoothGattCharacteristic));
                }
            }
        }
    }

    final class GattReceiver extends BroadcastReceiver {
        GattReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Refreshed on every broadcast so that requests go to the current service instance.
            RecoveryController.this.bleService = BluetoothLeService.instance;
            if ("com.dravovo.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                RecoveryController recoveryController = RecoveryController.this;
                if (recoveryController.bleService != null) {
                    // A connect only triggers service discovery; reads wait for the discovered
                    // broadcast.
                    recoveryController.bleService.addRequest(new GattRequest(GattRequest.BleCommandType.DISCOVER_SERVICE, recoveryController.deviceAddress));
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                RecoveryController discoveredController = RecoveryController.this;
                BluetoothLeService bluetoothLeService = discoveredController.bleService;
                if (bluetoothLeService != null) {
                    List<BluetoothGattService> services = bluetoothLeService.getGattServices(discoveredController.deviceAddress);
                    if (services != null) {
                        // Every characteristic of every service goes into the shared map keyed by
                        // its UUID string, which the reads below look up.
                        for (BluetoothGattService bluetoothGattService : services) {
                            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
                                BleServiceManager.InstanceHolder.manager.characteristics.put(bluetoothGattCharacteristic.getUuid().toString(), bluetoothGattCharacteristic);
                            }
                        }
                    }
                    RecoveryController nameController = RecoveryController.this;
                    // The fff9 read is queued only when the last name stored for the product has
                    // the prefix tested here, and it is queued ahead of the fff5 read.
                    if (nameController.prefs.getLastBleName(nameController.lastDevice.getProductName()).startsWith("TBJK")) {
                        RecoveryController.readCharacteristics(RecoveryController.this, new BluetoothGattCharacteristic[]{BleServiceManager.InstanceHolder.manager.characteristics.get("0000fff9-0000-1000-8000-00805f9b34fb")});
                    }
                    // fff5 is always read, and its reply decides the outcome below.
                    RecoveryController.readCharacteristics(RecoveryController.this, new BluetoothGattCharacteristic[]{BleServiceManager.InstanceHolder.manager.characteristics.get("0000fff5-0000-1000-8000-00805f9b34fb")});
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String data = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_DATA");
                String uuid = intent.getStringExtra("CHARACTERISTIC_UUID");
                // Replies with an empty UUID or empty data are dropped, and so are replies for
                // UUIDs other than fff5 and fff9.
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
                    String trim = data.trim();
                    if (!uuid.equals("0000fff9-0000-1000-8000-00805f9b34fb")) {
                        if (uuid.equals("0000fff5-0000-1000-8000-00805f9b34fb")) {
                            int status;
                            // Example: "1" gives status 1 and resumes the treatment. "0", "2" and
                            // "3" abort. Any other text, such as "5", gives -1 and returns without
                            // action, so recovery keeps waiting.
                            switch (trim) {
                                case "0":
                                    status = 0;
                                    break;
                                case "1":
                                    status = 1;
                                    break;
                                case "2":
                                    status = 2;
                                    break;
                                case "3":
                                    status = 3;
                                    break;
                                default:
                                    status = -1;
                                    break;
                            }
                            if (status != 0) {
                                if (status == 1) {
                                    RecoveryController controller = RecoveryController.this;
                                    // trim is "1" on this path, so statusControl is 1.
                                    int statusControl = Integer.parseInt(trim);
                                    // Recovery ends here: later replies and a disconnect belong to
                                    // the treatment screen.
                                    controller.context.unregisterReceiver(controller.gattReceiver);
                                    controller.treatDialog.dismiss();
                                    String productName = controller.lastDevice.getProductName();
                                    // Marks the product as running on this address and copies its
                                    // saved SELECT_MODE value into the last used mode; for product
                                    // guan the key read is "SELECT_MODEguan", with empty text as
                                    // the default.
                                    controller.prefs.setProductMassDoing(productName);
                                    controller.prefs.setLastBleAddress(productName, controller.deviceAddress);
                                    controller.prefs.setString("LAST_TREATED_NAME", AppUtils.getProductDisplayName(productName));
                                    controller.prefs.setString("LAST_PRODUCT", productName);
                                    SettingsStore settingsStore = controller.prefs;
                                    settingsStore.setLastUsedMode(productName, settingsStore.prefs.getString("SELECT_MODE" + productName, ""));
                                    // The treatment screen receives the product, address,
                                    // statusControl and deviceUserId as extras.
                                    ARouter.getInstance().build("/treat/TreatActivity").withString("productName", productName).withString("deviceAddress", controller.deviceAddress).withInt("statusControl", statusControl).withString("deviceUserId", controller.deviceUserId).navigation();
                                    return;
                                }
                                if (status != 2 && status != 3) {
                                    return;
                                }
                            }
                            RecoveryController.this.abortRecovery();
                        }
                    } else {
                        // the user id arrives as space separated character codes
                        String[] split = trim.split(" ");
                        StringBuilder sb = new StringBuilder();
                        // Example: "72 105" parses to 72 and 105 and gives "Hi". A code that is
                        // not a number makes Integer.parseInt throw NumberFormatException.
                        for (String code : split) {
                            sb.append((char) Integer.parseInt(code));
                        }
                        RecoveryController.this.deviceUserId = sb.toString();
                    }
                }
            } else if ("com.dravovo.bluetooth.le.ACTION_REQUEST_FAILED".equals(action)) {
                RecoveryController.this.abortRecovery();
            } else if ("com.dravovo.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action) && intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR") != null) {
                String disconnectedAddress = intent.getStringExtra("com.dravovo.bluetooth.le.EXTRA_ADDR");
                if (RecoveryController.this.deviceAddress.equals(disconnectedAddress)) {
                    RecoveryController.this.abortRecovery();
                }
            }
        }
    }

    public RecoveryController(Context context, SettingsStore settingsStore) {
        this.context = context;
        this.prefs = settingsStore;
        this.treatDialog = new RecoveryTreatDialog(context);
    }

    public final void startRecovery(int[][] plan, String address) {
        this.deviceAddress = address;
        // RECOVER_CONNECT is only ever set to true in this class, never cleared.
        this.prefs.setBoolean("RECOVER_CONNECT", true);
        // The plan matrix is handed to the BleServiceManager singleton rather than kept here.
        BleServiceManager.InstanceHolder.manager.tables = plan;
        this.treatDialog.show();
        // Without a service instance nothing is registered or posted, and recovery fails at once.
        if (BluetoothLeService.instance != null) {
            // Registered before the delayed connect so that the connected broadcast is not missed.
            this.context.registerReceiver(this.gattReceiver, CommonUtils.makeGattUpdateIntentFilter());
            this.mainHandler.postDelayed(new ConnectGattTask(address), 800L);
            return;
        }
        abortRecovery();
    }

    /**
     * Tolerates a receiver that is not registered, as after the success path or when no service
     * instance existed. Android's unregisterReceiver throws IllegalArgumentException in that case,
     * and the exception is caught and printed.
     */
    public final void abortRecovery() {
        try {
            BroadcastReceiver broadcastReceiver = this.gattReceiver;
            if (broadcastReceiver != null) {
                this.context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // CLOSE_GATT needs both a service reference and a non-empty address. Any exception
            // from queuing it is swallowed, so the dialog is still dismissed.
            if (this.bleService != null && !TextUtils.isEmpty(this.deviceAddress)) {
                this.bleService.addRequest(new GattRequest(GattRequest.BleCommandType.CLOSE_GATT, this.deviceAddress, null));
            }
        } catch (Exception ignored) {
        }
        this.treatDialog.dismiss();
        // A true RECOVERY_FAILED_DIALOG suppresses the failure dialog for this one abort. It is
        // reset to false right after, so the next abort shows the dialog again.
        if (!this.prefs.prefs.getBoolean("RECOVERY_FAILED_DIALOG", false)) {
            new RecoveryFailedDialog(this.context).show();
        }
        this.prefs.setBoolean("RECOVERY_FAILED_DIALOG", false);
    }
}
