/*
 * Runs the same steps as SwitchModeTipListener, for a product switch: the current treatment is
 * finished and its record uploaded, the given mode is saved and a plan chosen, and startTreatFlow
 * runs after a delay.
 */
package app.main.listener;

import android.os.Handler;

import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.mass.event.FinishTreatEvent;
import com.dravovo.painreliever.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class SwitchProductTipListener implements TipOnlyBtnDialog.ConfirmListener {
    public final MainActivity activity;
    public final String modeName;

    public SwitchProductTipListener(MainActivity activity, String modeName) {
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
        mainActivity.saveSelectedMode(mode);
        mainActivity.presenter.choosePlan(mainActivity.mPlanTimes);
        // mHandler is created lazily on first use, as in SwitchModeTipListener.
        if (mainActivity.mHandler == null) {
            mainActivity.mHandler = new Handler();
        }
        mainActivity.removeHandlerCallbacks();
        // Waits 2000 ms here, four times the 500 ms used after a mode switch.
        mainActivity.mHandler.postDelayed(() -> mainActivity.startTreatFlow(), 2000L);
    }
}
