package app.treat.ble;

import app.base.mvp.BaseView;

public interface TreatDetailView extends BaseView {

    void setStep(int stepIndex);

    /**
     * startTimeMs is in milliseconds.
     */
    void showTreatDetail(int methodId,
                         int stepNo,
                         long startTimeMs,
                         String treatType);

    void setBatteryProgress(int percent);
    void setCountdown(int seconds);

    void setTreatState(int flag);
    void onTreatFinished();

    void setDeviceName(String deviceName, String deviceCode);
    void hideProgress();
}
