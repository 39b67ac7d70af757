/*
 * Runnable that starts recovery from the controller's lastDevice. PlanCodec parses the stored plan
 * text into a matrix, which is passed with the device's BLE address to startRecovery. lastDevice
 * must be set before the task runs.
 */
package app.main.listener;

import app.treatment.codec.PlanCodec;

public final class RecoveryStartTask implements Runnable {
    public final RecoveryController controller;

    public RecoveryStartTask(RecoveryController recoveryController) {
        this.controller = recoveryController;
    }

    @Override
    public final void run() {
        RecoveryController recoveryController = this.controller;
        int[][] parseMatrix = PlanCodec.parseMatrix(recoveryController.lastDevice.getMassPlan());
        String bleAddress = recoveryController.lastDevice.getBleAddress();
        recoveryController.startRecovery(parseMatrix, bleAddress);
    }
}
