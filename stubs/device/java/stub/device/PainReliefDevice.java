/*
 * Stand-in for the Bluetooth pain-relief massage device (the maker's hardware, which is not
 * rebuilt): it plays the device on Robolectric's Bluetooth shadows, as the app's code expects it.
 *
 * The device registers its address with the shadow adapter (ShadowBluetoothAdapter's remote-device
 * cache) under a name; advertise() hands one scan result to every scan running on the shadow
 * BluetoothLeScanner. A connectGatt on it (ShadowBluetoothDevice's GATT connection interceptor)
 * gets service fff0; the app's GATT callback is wrapped so that every answer the shadow
 * BluetoothGatt gives (connection, MTU, discovery, reads, writes, descriptor writes) reaches the
 * app later on the main looper, as a real device's answers do, and not after close().
 *
 * Characteristics 0000fffX-0000-1000-8000-00805f9b34fb (values are raw bytes; the app prints each
 * as a signed decimal): fff1 battery (int16 little endian), fff2 strength (one byte, reported back
 * when written), fff3 remaining time {min, sec, repetitions left, plan id}, fff4 {stage (row code),
 * plan id, repetitions}, fff5 control/status (0 idle, 1 treating, 2 shut down, 4 plan finished,
 * 5 short circuit; writing 1 starts the plan rows written to fff6 since the last fff5 write, 0
 * stops), fff6 plan rows {0, min, sec, repetitions, plan id}, {code, min, sec, 10, wait}...,
 * {255, 0, 0, 0, 0}, each write acknowledged alone, fff7 device code, fff9 user id and fffa record
 * id (ASCII). While treating it counts down on the Robolectric clock (one step a second) and
 * notifies the changes of what the app subscribed to (CCCD written).
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class PainReliefDevice {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattService service =
            new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Set<BluetoothGattCharacteristic> subscribed = new HashSet<>();
    private final List<byte[]> rows = new ArrayList<>();
    private List<byte[]> plan = new ArrayList<>();
    private long startedAt;
    private boolean failNextConnect;
    private boolean failNextWrite;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** A device in reach of the phone, idle, with no user: name e.g. "TBJK0101050001" (TBJK, 05 at [8,10)). */
    public PainReliefDevice(String name, String address) {
        // id, access (read, write, notify), first value
        Object[][] chars = {{"fff1", "rn", new byte[]{0x1C, 0x0C}}, {"fff2", "rwn", new byte[]{0}},
                {"fff3", "rn", new byte[4]}, {"fff4", "rn", new byte[3]}, {"fff5", "rwn", new byte[]{0}},
                {"fff6", "w", new byte[0]}, {"fff7", "r", new byte[]{2, 4, 0, 5, 0, 1}},
                {"fff9", "rw", new byte[0]}, {"fffa", "rw", new byte[0]}};
        for (Object[] c : chars) {
            String access = (String) c[1];
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid((String) c[0]),
                    (access.contains("r") ? BluetoothGattCharacteristic.PROPERTY_READ : 0)
                            | (access.contains("w") ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                            | (access.contains("n") ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0),
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            if (access.contains("n")) {
                characteristic.addDescriptor(new BluetoothGattDescriptor(
                        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            characteristic.setValue((byte[]) c[2]);
            service.addCharacteristic(characteristic);
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> main.post(() -> connected(g)));
    }

    /** Sends one advertisement to every scan running now. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
        }
    }

    /** The next connect attempt fails (status 133, disconnected). */
    public void failNextConnect() {
        failNextConnect = true;
    }

    /** The next characteristic write is refused (status 133) and changes nothing on the device. */
    public void failNextWrite() {
        failNextWrite = true;
    }

    /** Already treating (status 1) for userId with plan (rows as the app's tables), e.g. since another phone started it. */
    public void runFor(String userId, int[][] plan) {
        characteristic("fff9").setValue(userId.getBytes(StandardCharsets.US_ASCII));
        characteristic("fffa").setValue((UUID.randomUUID().toString().replace("-", "") + "----")
                .getBytes(StandardCharsets.US_ASCII));
        List<byte[]> bytes = new ArrayList<>();
        for (int[] row : plan) {
            byte[] b = new byte[row.length];
            for (int i = 0; i < row.length; i++) b[i] = (byte) row[i];
            bytes.add(b);
        }
        characteristic("fff5").setValue(new byte[]{1});
        start(bytes);
    }

    /** Notifies its status (fff5) once more, unasked. */
    public void reportStatus() {
        notify(characteristic("fff5"));
    }

    /** The user switches the device off: status 2. */
    public void shutDown() {
        stop(2);
    }

    /** The electrodes short: status 5. */
    public void shortCircuit() {
        stop(5);
    }

    /** The link drops (out of reach): the app's callback gets a disconnect. */
    public void loseLink() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** The value the device holds now, by short id ("fff5": {status}, "fff9": user id bytes, ...). */
    public byte[] value(String id) {
        return characteristic(id).getValue();
    }

    /** The plan rows the running (or last) treatment was started with. */
    public List<byte[]> plan() {
        return plan;
    }

    private void connected(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattCallback callback = shadow.getGattCallback();
        if (failNextConnect) {
            failNextConnect = false;
            post(g, () -> callback.onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        gatt = g;
        app = callback;
        subscribed.clear();
        shadow.addDiscoverableService(service);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                post(g, () -> callback.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                post(g, () -> callback.onMtuChanged(g, mtu, status));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                post(g, () -> callback.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                post(g, () -> callback.onCharacteristicRead(g, c, c.getValue(), status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                boolean refused = failNextWrite;
                failNextWrite = false;
                post(g, () -> {
                    c.setValue(value);
                    callback.onCharacteristicWrite(g, c, refused ? 133 : status);
                    if (!refused) written(c, value);
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                post(g, () -> {
                    if (on) subscribed.add(d.getCharacteristic()); else subscribed.remove(d.getCharacteristic());
                    callback.onDescriptorWrite(g, d, status);
                });
            }
        });
        shadow.notifyConnection(device.getAddress());
    }

    private void written(BluetoothGattCharacteristic c, byte[] value) {
        switch (c.getUuid().toString().substring(4, 8)) {
            case "fff6":
                rows.add(value);
                break;
            case "fff5":
                main.removeCallbacks(tick);
                if (value[0] == 1) start(new ArrayList<>(rows));
                rows.clear();
                break;
            case "fff2":
                notify(c);
                break;
        }
    }

    private void start(List<byte[]> rows) {
        plan = rows;
        startedAt = SystemClock.uptimeMillis();
        if (!plan.isEmpty()) tick.run();
    }

    private void stop(int status) {
        main.removeCallbacks(tick);
        report("fff5", new byte[]{(byte) status});
    }

    /** One step of the countdown: header row {0, min, sec, repetitions, plan id} gives the length. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            byte[] head = plan.get(0);
            int repetition = head[1] * 60 + head[2], times = head[3];
            int left = Math.max(repetition * times - (int) ((SystemClock.uptimeMillis() - startedAt) / 1000), 0);
            int current = left == 0 ? 0 : (left - 1) % repetition + 1;
            int done = repetition - current, stage = 0;
            for (byte[] row : plan.subList(1, plan.size())) {
                if (row[0] == (byte) 0xFF) break;
                stage = row[0];
                done -= row[1] * 60 + row[2] + row[4];
                if (done < 0) break;
            }
            report("fff3", new byte[]{(byte) (current / 60), (byte) (current % 60),
                    (byte) (left == 0 ? 0 : (left - 1) / repetition), head[4]});
            report("fff4", new byte[]{(byte) stage, head[4], (byte) times});
            if (left == 0) {
                report("fff5", new byte[]{4});
            } else {
                main.postDelayed(this, 1000);
            }
        }
    };

    private void report(String id, byte[] value) {
        BluetoothGattCharacteristic c = characteristic(id);
        if (Arrays.equals(c.getValue(), value)) return;
        c.setValue(value);
        notify(c);
    }

    private void notify(BluetoothGattCharacteristic c) {
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        if (g == null || !shadowOf(g).isConnected() || !subscribed.contains(c)) return;
        byte[] value = c.getValue().clone();
        post(g, () -> {
            c.setValue(value);
            callback.onCharacteristicChanged(g, c, value);
        });
    }

    /** Delivers to the app on the main looper, unless the app has closed the gatt meanwhile. */
    private void post(BluetoothGatt g, Runnable r) {
        main.post(() -> {
            if (!shadowOf(g).isClosed()) r.run();
        });
    }

    private BluetoothGattCharacteristic characteristic(String id) {
        return service.getCharacteristic(uuid(id));
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }
}
