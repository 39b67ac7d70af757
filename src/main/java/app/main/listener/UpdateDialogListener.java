package app.main.listener;

import com.dravovo.base.view.CheckUpdateDialog;
import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Keeps the main activity and the offered download URL for the update dialog's actions.
 */
public final class UpdateDialogListener implements CheckUpdateDialog.OnDialogActionListener {

    public final MainActivity activity;
    public final String downloadUrl;

    public UpdateDialogListener(MainActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }
}
