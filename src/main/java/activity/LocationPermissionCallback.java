/*
 * Permission-tips dialog callback: on confirm it passes its activity to
 * PermissionHelper.requestLocationPermission, which either stores the location flag or asks the
 * system for the permissions.
 */
package activity;

import app.treatment.dialog.PermissionTipsDialog;

import com.dravovo.mass.module.custome.CustomExperienceActivity;

public final class LocationPermissionCallback implements PermissionTipsDialog.PermissionCallback {

    public final CustomExperienceActivity activity;

    @Override
    public final void onConfirm() {

        CustomExperienceActivity activity = this.activity;

        PermissionHelper.requestLocationPermission(activity);

    }

    public LocationPermissionCallback(CustomExperienceActivity customExperienceActivity) {

        this.activity = customExperienceActivity;

    }

}
