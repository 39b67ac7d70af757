package app.treat.ble;

import app.base.mvp.BaseView;

public interface TreatDetailView extends BaseView {

    void setStep(int stepIndex);

    /**
     * startTimeMs is in milliseconds, while setProgress and setCountdown take seconds.
     */
    void showTreatDetail(int methodId,
                         int stepNo,
                         long startTimeMs,
                         String treatType);

    void setProgress(int seconds);
    void setCountdown(int seconds);

    void setTreatState(int flag);
    void onTreatFinished();

    void showAlert(String title, String msg);
    void hideProgress();
}
