/*
 * Runs the request queue of BluetoothLeService against a stub PainReliefDevice and listens to the
 * service's broadcasts. connected brings up a service that is connected and has discovered its
 * services, then clears what was heard, so each test sees only its own requests. The receiver
 * reduces each broadcast to a short tag, and await polls until the tags, together with a null
 * currentRequest, show that the queue has settled. The controller is destroyed after each test.
 */
package com.dravovo.ble.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ServerTest.await;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ble.request.GattRequest;
import app.ble.request.GattRequest.BleCommandType;
import app.utils.CommonUtils;
import stub.device.PainReliefDevice;

@RunWith(RobolectricTestRunner.class)
public class BleRequestQueueTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final List<String> heard = new ArrayList<>();
    private ServiceController<BluetoothLeService> controller;
    private PainReliefDevice device;

    @After
    public void stop() {
        // Destroying the service after each test keeps its queue and connection from carrying over
        // into the next test.
        controller.destroy();
    }

    private BluetoothLeService connected() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = new PainReliefDevice("TBJK0101050001", ADDRESS);
        // startCommand(0, 1) runs onStartCommand after onCreate, with flags 0 and start id 1.
        controller = Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uuid = intent.getStringExtra("CHARACTERISTIC_UUID");
                String request = intent.getStringExtra("com.dravovo.bluetooth.le.REQUEST");
                // A failed-request name is checked first, giving "failed READ_CHARACTERISTIC". A
                // UUID is cut to characters [4,8), so 0000fff7-0000-… gives fff7. Any other
                // broadcast keeps its action after the first 25 characters, such as
                // ACTION_GATT_CONNECTED.
                heard.add(request != null ? "failed " + request : uuid != null ? uuid.substring(4, 8) : intent.getAction().substring(25));
            }
        }, CommonUtils.makeGattUpdateIntentFilter());
        BluetoothLeService service = controller.get();
        service.addRequest(new GattRequest(BleCommandType.CONNECT_GATT, ADDRESS));
        service.addRequest(new GattRequest(BleCommandType.DISCOVER_SERVICE, ADDRESS));
        // The wait needs both the discovered broadcast and an empty currentRequest, so the queue
        // is idle before heard is cleared and the test queues its own requests.
        await(() -> heard.contains("ACTION_GATT_SERVICES_DISCOVERED") && service.currentRequest == null);
        heard.clear();
        return service;
    }

    private static GattRequest read(BluetoothLeService service, String id) {
        // The characteristic comes from the first GATT service. Its 16-bit id is expanded with the
        // Bluetooth base UUID, so fff7 becomes 0000fff7-0000-1000-8000-00805f9b34fb.
        BluetoothGattCharacteristic c = service.getGattServices(ADDRESS).get(0)
                .getCharacteristic(UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"));
        return new GattRequest(BleCommandType.READ_CHARACTERISTIC, ADDRESS, c);
    }

    /** One request at a time, in the order queued; a cleared queue keeps the request under way. */
    @Test
    public void requestsRunOneAtATimeInOrderAndClearingDropsOnlyTheWaitingOnes() throws InterruptedException {
        BluetoothLeService service = connected();
        service.addRequest(read(service, "fff7"));
        service.addRequest(read(service, "fff5"));
        service.addRequest(read(service, "fff3"));
        await(() -> heard.size() == 3 && service.currentRequest == null);
        // Three reads queued together arrive in the order they were queued.
        assertEquals(List.of("fff7", "fff5", "fff3"), heard);

        heard.clear();
        service.addRequest(read(service, "fff4"));
        // Waiting until fff4 is under way means the clear that follows can only affect requests
        // still waiting.
        await(() -> service.currentRequest != null);
        service.addRequest(read(service, "fff1"));
        service.addRequestAndClear(read(service, "fff5"), true);
        await(() -> heard.size() == 2 && service.currentRequest == null);
        // With true, addRequestAndClear drops the queued fff1 and then runs fff5, while fff4,
        // already under way, still completes.
        assertEquals(List.of("fff4", "fff5"), heard);
    }

    /** A request that cannot start is broadcast as failed under its name, and the queue goes on. */
    @Test
    public void aRequestThatCannotStartIsReportedAndTheNextRuns() throws InterruptedException {
        BluetoothLeService service = connected();
        // This read has no characteristic, so it cannot start. It is broadcast as failed under its
        // command name, and fff5 still runs after it.
        service.addRequest(new GattRequest(BleCommandType.READ_CHARACTERISTIC, ADDRESS));
        service.addRequest(read(service, "fff5"));
        await(() -> heard.size() == 2);
        assertEquals(List.of("failed READ_CHARACTERISTIC", "fff5"), heard);
    }

    /** A write the device refuses is reported as failed, and a disconnect ends at once, not at its timeout. */
    @Test
    public void aRefusedWriteIsReportedAsFailedAndADisconnectEndsAtOnce() throws InterruptedException {
        BluetoothLeService service = connected();
        // The stub refuses only the next write, so the reconnect after it goes through normally.
        device.failNextWrite();
        BluetoothGattCharacteristic userId = read(service, "fff9").characteristic;
        userId.setValue(new byte[]{65});
        service.addRequest(new GattRequest(BleCommandType.WRITE_CHARACTERISTIC, ADDRESS, userId));
        service.addRequest(new GattRequest(BleCommandType.DISCONNECT_GATT, ADDRESS));
        service.addRequest(new GattRequest(BleCommandType.CONNECT_GATT, ADDRESS));
        await(() -> heard.contains("ACTION_GATT_CONNECTED"));
        // The list has no tag for the disconnect, so the disconnect produced no broadcast that the
        // filter matches. ACTION_GATT_CONNECTED arriving within the limit of await shows the
        // reconnect did not wait for a disconnect timeout.
        assertEquals(List.of("failed WRITE_CHARACTERISTIC", "ACTION_GATT_CONNECTED"), heard);
    }
}
