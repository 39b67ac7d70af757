/*
 * View contract for the treatment detail screen: a presenter pushes the step, remaining time,
 * battery, strength, total time, finish and device name into it.
 */
package app.treat.ble;

import app.base.mvp.BaseView;

public interface TreatDetailView extends BaseView {

    void setStep(int stepIndex);

    void showTreatDetail(int remainMinutes,
                         int remainSeconds,
                         long remainMillis,
                         String productName);

    void setBatteryProgress(int percent);
    void setStrength(int strength);

    void setTotalTime(int minutes);
    void onTreatFinished();

    void setDeviceName(String deviceName, String deviceCode);
    void showLowBatteryTip();
}
