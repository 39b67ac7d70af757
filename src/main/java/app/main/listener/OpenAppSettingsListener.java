/*
 * Button handler for a tip dialog. Confirming opens this app's details page in system settings
 * through PermissionSettings.openAppSettings, and cancelling does nothing.
 */
package app.main.listener;

import app.utils.PermissionSettings;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

public class OpenAppSettingsListener implements TipOnlyDialog.ButtonListener {
    public final MainActivity activity;

    public OpenAppSettingsListener(MainActivity activity) {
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
