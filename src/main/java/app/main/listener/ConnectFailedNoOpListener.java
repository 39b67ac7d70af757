package app.main.listener;

import com.dravovo.mass.view.dialog.ConnectFailedDialog;
import com.dravovo.painreliever.module.main.MainActivity;

public final class ConnectFailedNoOpListener implements ConnectFailedDialog.OnReconnectListener {
    /**
     * Shared instance with no state. A reconnect request is ignored here.
     */
    public static final ConnectFailedNoOpListener INSTANCE = new ConnectFailedNoOpListener();

    @Override
    public final void onReconnect() {
        String tag = MainActivity.TAG;
    }
}
