/*
 * Start button handler that acts only when mTreatStarted and mGuanModeSelected are both true. When
 * the settings record a running treatment, it reopens or warns instead of starting. The same
 * product and mode reopen the treatment screen, the same product with another mode shows a
 * switch-mode tip, and another product shows a switch-product tip. With no running treatment it
 * calls startTreatFlow.
 */
package app.main.listener;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.painreliever.module.main.MainActivity;

public final class StartTreatClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartTreatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.mTreatStarted && this.activity.mGuanModeSelected) {
            this.activity.dismissModePopup();

            // 先判断是否有设备在使用，做相应提示
            boolean hasTip = false;
            BleTreatController presenter = this.activity.presenter;
            String modeName = this.activity.mSelectedMode;
            if (presenter.preferences.isProductMassDoing()) {
                if (presenter.preferences.isProductMassDoingFor(presenter.productName)) {
                    if (modeName.equals(presenter.preferences.getLastUsedMode(presenter.productName))) {
                        // The address comes from the one saved for this product in the settings,
                        // not from a new scan.
                        ARouter.getInstance().build("/treat/TreatActivity").withString("productName", presenter.productName).withString("deviceAddress",
                                presenter.preferences.getLastBleAddress(presenter.productName)).navigation();
                        if (presenter.getView() != null) {
                            ((MainView) presenter.getView()).dismissAndFinish();
                        }
                    } else if (presenter.getView() != null) {
                        ((MainView) presenter.getView()).showSwitchModeTip(modeName);
                    }
                } else if (presenter.getView() != null) {
                    ((MainView) presenter.getView()).showSwitchProductTip(modeName);
                }
                // hasTip is set on every running-treatment branch, even when the view is null and
                // nothing was shown. So startTreatFlow never runs while a treatment is recorded as
                // running.
                hasTip = true;
            }
            if (!hasTip) {
                this.activity.startTreatFlow();
            }
        }
    }
}
