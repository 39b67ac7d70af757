package activity;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.mass.module.custome.CustomExperienceActivity;

import app.utils.LoginNavigator;

public class TipDialogCallback implements TipOnlyDialog.ButtonListener {
    public final CustomExperienceActivity activity;

    public TipDialogCallback(CustomExperienceActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm hands the activity to LoginNavigator.navigate; cancel does nothing.
     */
    @Override
    public void onConfirm() {
        LoginNavigator.navigate(activity);
    }

    @Override
    public void onCancel() {

    }
}
