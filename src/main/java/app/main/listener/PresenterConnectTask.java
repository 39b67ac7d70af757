/*
 * Delayed task posted by DeviceSelectListener that queues a CONNECT_GATT request for the
 * controller's deviceAddress through its bleService. Both fields are read when the task runs, not
 * when it is posted.
 */
package app.main.listener;

import app.ble.request.GattRequest;

public final class PresenterConnectTask implements Runnable {
    public final BleTreatController presenter;

    public PresenterConnectTask(BleTreatController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BleTreatController treatController = this.presenter;
        treatController.bleService.addRequestAndClear(new GattRequest(GattRequest.BleCommandType.CONNECT_GATT, treatController.deviceAddress, null), true);
    }
}
