/*
 * Confirm handler of a tip dialog that ends the running treatment and then opens the custom
 * experience screen.
 */
package app.main.listener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.mass.event.FinishTreatEvent;
import com.dravovo.painreliever.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class CustomExperienceTipListener implements TipOnlyBtnDialog.ConfirmListener {
    public final MainActivity activity;

    public CustomExperienceTipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MainActivity mainActivity = this.activity;
        // The FinishTreatEvent is posted first. The record is uploaded, the countdown is cancelled
        // and the main screen is reset to its no-device state before the route is opened.
        EventBus.getDefault().post(new FinishTreatEvent());
        mainActivity.presenter.uploadRecord();
        mainActivity.cancelCountDown();
        mainActivity.showNoDeviceState();
        ARouter.getInstance().build("/mass/CustomExperienceActivity").navigation();
    }
}
