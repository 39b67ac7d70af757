/*
 * Deferred connect step: when run, it queues a CONNECT_GATT request for the presenter's device
 * address on its BLE service with the clear flag set. Both fields are read at run time, not when
 * the runnable is built.
 */
package activity;

import app.ble.request.GattRequest;

public final class ConnectRunnable implements Runnable {
  public final BleMassPresenter presenter;

  @Override
  public final void run() {
    BleMassPresenter presenter = this.presenter;
    presenter.bleService.addRequestAndClear(new GattRequest(GattRequest.BleCommandType.CONNECT_GATT, presenter.deviceAddress, null), true);
  }

  public ConnectRunnable(BleMassPresenter presenter) {
    this.presenter = presenter;
  }
}
