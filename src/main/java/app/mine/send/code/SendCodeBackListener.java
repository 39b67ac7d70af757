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
        SendCodeActivity sendCodeActivity = this.activity;
        // Until the verify input is completed, back shows a quit tip instead of leaving.
        if (!sendCodeActivity.hasLoggedIn) {
            TipOnlyDialog tipOnlyDialog = new TipOnlyDialog(sendCodeActivity, sendCodeActivity.getResources().getString(R.string.sms_code_quit_tip), sendCodeActivity.getResources().getString(R.string.sms_code_login), sendCodeActivity.getResources().getString(R.string.sms_code_back));
            // Kept on the activity so the dialog listener's confirm can dismiss it.
            sendCodeActivity.alertDialog = tipOnlyDialog;
            tipOnlyDialog.listener = new SendCodeDialogListener(sendCodeActivity);
            tipOnlyDialog.show();
            return;
        }
        // Avoids finishing an activity that is already closing.
        if (sendCodeActivity.isFinishing() || sendCodeActivity.isDestroyed()) {
            return;
        }
        sendCodeActivity.finish();
    }
}
