/*
 * Turns the confirm button of PermissionTipsDialog into a location permission request for the
 * MainActivity it holds. It keeps no other state.
 */
package app.main.listener;

import app.treatment.dialog.PermissionTipsDialog;

import com.dravovo.painreliever.module.main.MainActivity;

public final class LocationPermissionConfirmListener implements PermissionTipsDialog.PermissionCallback {

    public final MainActivity activity;

    public LocationPermissionConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Permission requests go through MainPermissionHelper for this activity.
        MainPermissionHelper.requestLocation(activity);
    }

}
