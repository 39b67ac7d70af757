/*
 * Ties a TipOnlyDialog's two buttons to one LogoutCodeActivity, kept in the final activity field,
 * so the dialog can start the logout submission on that screen.
 */
package app.mine.logout;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;

/**
 * Confirm submits the logout without any InterruptTreatEvent. Cancel does nothing.
 */
public class LogoutCancelDialogListener implements TipOnlyDialog.ButtonListener {

    public final LogoutCodeActivity activity;

    public LogoutCancelDialogListener(LogoutCodeActivity logoutCodeActivity) {
        this.activity = logoutCodeActivity;
    }

    @Override // com.dravovo.base.view.TipOnlyDialog.ButtonListener
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // submitLogout is static and takes the held activity as its argument.
        LogoutCodeActivity.submitLogout(this.activity);
    }
}
