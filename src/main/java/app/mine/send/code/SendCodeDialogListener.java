/*
 * Handles the back-confirmation dialog's buttons: cancel closes the SMS-code activity unless it is
 * already finishing or destroyed, and confirm dismisses the dialog and keeps the screen open.
 */
package app.mine.send.code;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.moudle.send.SendCodeActivity;

public class SendCodeDialogListener implements TipOnlyDialog.ButtonListener {
    public final SendCodeActivity activity;

    public SendCodeDialogListener(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    @Override
    public void onConfirm() {
        this.activity.alertDialog.dismiss();
    }
}
