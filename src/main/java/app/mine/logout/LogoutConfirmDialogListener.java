package app.mine.logout;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mine.moudle.logout.LogoutCodeActivity;

import app.core.common.event.LogoutEvent;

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
        // The LogoutEvent is created and passed on before submitLogout runs. Cancel does nothing.
        EventBus.getDefault().post(new LogoutEvent());
        LogoutCodeActivity.submitLogout(this.activity);
    }
}
