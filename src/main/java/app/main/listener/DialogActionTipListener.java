package app.main.listener;

import app.utils.PermissionSettings;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

public class DialogActionTipListener implements TipOnlyDialog.ButtonListener {
    public final MainActivity activity;

    public DialogActionTipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PermissionSettings.openAppSettings(this.activity);
    }

    @Override
    public void onCancel() {
    }
}
