/*
 * Back-button handler for the SMS-code screen: before a code has been fully entered it asks for
 * confirmation in a dialog, and afterwards it closes the screen directly.
 */
package app.mine.send.code;

import android.view.View;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.send.SendCodeActivity;

public final class SendCodeBackListener implements View.OnClickListener {
    public final SendCodeActivity activity;

    public SendCodeBackListener(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.codeEntered) {
            TipOnlyDialog tipOnlyDialog = new TipOnlyDialog(activity, activity.getResources().getString(R.string.sms_code_quit_tip), activity.getResources().getString(R.string.sms_code_login), activity.getResources().getString(R.string.sms_code_back));
            // Stored on the activity so SendCodeDialogListener.onConfirm can dismiss it, which is
            // why it is set before show.
            activity.alertDialog = tipOnlyDialog;
            tipOnlyDialog.listener = new SendCodeDialogListener(activity);
            tipOnlyDialog.show();
            return;
        }
        // Skips finish on an activity that is already closing.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }
}
