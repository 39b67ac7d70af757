package app.main.listener;

import com.dravovo.base.view.UpdateNotifyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Holds the activity and version name; no listener methods are overridden here.
 */
public final class UpdateNotifyCallback implements UpdateNotifyDialog.UpdateListener {
    public final MainActivity activity;
    public final String versionName;

    public UpdateNotifyCallback(MainActivity activity, String versionName) {
        this.activity = activity;
        this.versionName = versionName;
    }
}
