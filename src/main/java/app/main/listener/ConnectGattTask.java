/*
 * Runnable that queues a CONNECT_GATT request for the captured address on the service instance.
 * BluetoothLeService.instance is read when the task runs, not when it is built.
 */
package app.main.listener;

import app.ble.request.GattRequest;
import com.dravovo.ble.service.BluetoothLeService;

public final class ConnectGattTask implements Runnable {
    public final String deviceAddress;

    public ConnectGattTask(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public final void run() {
        String address = this.deviceAddress;
        BluetoothLeService.instance.addRequestAndClear(new GattRequest(GattRequest.BleCommandType.CONNECT_GATT, address, null), true);
    }
}
