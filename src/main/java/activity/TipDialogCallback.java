/*
 * Tip-only dialog button listener bound to one custom-experience activity. That reference is its
 * only state and is what the settings opener receives.
 */
package activity;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mass.module.custome.CustomExperienceActivity;

import app.utils.PermissionSettings;

public class TipDialogCallback implements TipOnlyDialog.ButtonListener {
    public final CustomExperienceActivity activity;

    public TipDialogCallback(CustomExperienceActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm hands the activity to PermissionSettings.openAppSettings; cancel does nothing.
     */
    @Override
    public void onConfirm() {
        PermissionSettings.openAppSettings(activity);
    }

    @Override
    public void onCancel() {

    }
}
