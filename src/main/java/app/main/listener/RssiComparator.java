/*
 * Sorts scan results strongest signal first: compare returns right minus left RSSI, so -40 comes
 * before -70.
 */
package app.main.listener;

import com.dravovo.ble.bean.EasyScanResult;

import java.util.Comparator;

public class RssiComparator implements Comparator<EasyScanResult> {

    public RssiComparator(BleTreatController bleTreatController) {
    }

    @Override
    public int compare(EasyScanResult lhs, EasyScanResult rhs) {
        return rhs.getRssi() - lhs.getRssi();
    }

}
