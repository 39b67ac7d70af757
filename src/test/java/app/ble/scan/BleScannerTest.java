/*
 * Checks which advertised names the treatment scan of BleScanner reports. Six stub devices each
 * advertise twice, and the listener records each reported name in the order found, so the expected
 * list checks the filter, the de-duplication and the order together.
 */
package app.ble.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dravovo.ble.bean.EasyScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.device.PainReliefDevice;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {

    /** The treatment scan takes TBJK names with 05 at [8,10) and more than 11 characters, "TB FZTNY…" and "JJQ…", each device once. */
    @Test
    public void theTreatmentScanAcceptsOnlyThePainReliefDevicesEachOnce() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<String> found = new ArrayList<>();
        BleScanner.ScanRequest request = new BleScanner.ScanRequest();
        request.listener = new ScanListener() {
            @Override
            public void onDeviceFound(EasyScanResult device) {
                found.add(device.getBluetoothDevice().getName());
            }

            @Override
            public void onScanStopped() {
            }

            @Override
            public void onScanError(int errorCode) {
            }
        };
        // The scan starts before any device advertises, so every advertisement falls inside it.
        new BleScanner(request).startScan(RuntimeEnvironment.getApplication(), "guan");
        // The names that should be rejected: TBJK0101060001 has 06 at [8,10), TBJK010105 has only
        // 10 characters, and Phone matches no accepted prefix.
        String[] names = {"TBJK0101050001", "TBJK0101060001", "TBJK010105", "TB FZTNY01", "JJQ-7", "Phone"};
        for (int i = 0; i < names.length; i++) {
            // Each device has its own address, ending in 0 to 5. The second advertise checks that
            // a device already reported is not reported again.
            PainReliefDevice device = new PainReliefDevice(names[i], "00:11:22:33:44:0" + i);
            device.advertise();
            device.advertise();
        }
        // Runs what is posted to the main looper, so the scan callbacks have reached the listener
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("TBJK0101050001", "TB FZTNY01", "JJQ-7"), found);
    }
}
