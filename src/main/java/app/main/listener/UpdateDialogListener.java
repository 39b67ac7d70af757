package app.main.listener;

import com.dravovo.base.view.CheckUpdateDialog;
import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Keeps the main activity and the offered version for the update dialog's actions.
 */
public final class UpdateDialogListener implements CheckUpdateDialog.OnDialogActionListener {

    public final MainActivity activity;
    public final String version;

    public UpdateDialogListener(MainActivity activity, String version) {
        this.activity = activity;
        this.version = version;
    }
}
