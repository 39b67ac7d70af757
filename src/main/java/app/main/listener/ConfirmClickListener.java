package app.main.listener;

import app.treatment.dialog.PermissionTipsDialog;

import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Forwards the permission dialog's confirmation to the activity.
 */
public final class ConfirmClickListener implements PermissionTipsDialog.PermissionCallback {

    public final MainActivity activity;

    public ConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Permission requests go through ActivityNavigator for this activity.
        ActivityNavigator.requestLocation(activity);
    }

}
