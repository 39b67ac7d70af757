/*
 * Ties a TipOnlyDialog's buttons to one LogoutCodeActivity; on confirm it broadcasts an
 * InterruptTreatEvent on the default EventBus and then submits the logout, unlike
 * LogoutCancelDialogListener, which only submits.
 */
package app.mine.logout;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;

import app.core.common.event.InterruptTreatEvent;

import org.greenrobot.eventbus.EventBus;

public class LogoutConfirmDialogListener implements TipOnlyDialog.ButtonListener {
    public final LogoutCodeActivity activity;

    public LogoutConfirmDialogListener(LogoutCodeActivity logoutCodeActivity) {
        this.activity = logoutCodeActivity;
    }

    @Override // com.dravovo.base.view.TipOnlyDialog.ButtonListener
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The running treatment is stopped (TreatActivity) before submitLogout runs. Cancel does nothing.
        EventBus.getDefault().post(new InterruptTreatEvent());
        // Runs after post returns, within the same onConfirm call.
        LogoutCodeActivity.submitLogout(this.activity);
    }
}
