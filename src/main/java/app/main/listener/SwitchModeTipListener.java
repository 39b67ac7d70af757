/*
 * Confirming a mode switch ends the running treatment and starts over. It posts FinishTreatEvent,
 * uploads the record, stops the countdown, resets to the no-device state, saves the new mode and
 * picks a plan, then starts the treatment flow 500 ms later.
 */
package app.main.listener;

import android.os.Handler;

import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.mass.event.FinishTreatEvent;
import com.dravovo.painreliever.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class SwitchModeTipListener implements TipOnlyBtnDialog.ConfirmListener {
    public final MainActivity activity;
    public final String modeName;

    public SwitchModeTipListener(MainActivity activity, String modeName) {
        this.activity = activity;
        this.modeName = modeName;
    }

    @Override
    public final void onConfirm() {
        MainActivity mainActivity = this.activity;
        String mode = this.modeName;
        EventBus.getDefault().post(new FinishTreatEvent());
        mainActivity.presenter.uploadRecord();
        mainActivity.cancelCountDown();
        mainActivity.showNoDeviceState();
        // The mode is saved before choosePlan runs, the same order ModeTwoClickListener uses when
        // no treatment is active.
        mainActivity.saveSelectedMode(mode);
        mainActivity.presenter.choosePlan(mainActivity.mPlanTimes);
        // mHandler may still be null here, so it is created on first use.
        if (mainActivity.mHandler == null) {
            mainActivity.mHandler = new Handler();
        }
        mainActivity.removeHandlerCallbacks();
        mainActivity.mHandler.postDelayed(() -> mainActivity.startTreatFlow(), 500L);
    }
}
