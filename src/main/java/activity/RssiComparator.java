/*
 * Orders EasyScanResult items by RSSI, strongest signal first, by subtracting the first item's
 * RSSI from the second's.
 */
package activity;

import com.dravovo.ble.bean.EasyScanResult;

import java.util.Comparator;

public class RssiComparator implements Comparator {
    public RssiComparator(BleMassPresenter bleMassPresenter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((EasyScanResult) o2).getRssi() - ((EasyScanResult) o1).getRssi();
    }
}
