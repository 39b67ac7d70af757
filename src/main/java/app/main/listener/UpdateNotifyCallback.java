package app.main.listener;

import com.dravovo.base.view.UpdateNotifyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Holds the activity and download URL; no listener methods are overridden here.
 */
public final class UpdateNotifyCallback implements UpdateNotifyDialog.UpdateListener {
    public final MainActivity activity;
    public final String downloadUrl;

    public UpdateNotifyCallback(MainActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }
}
