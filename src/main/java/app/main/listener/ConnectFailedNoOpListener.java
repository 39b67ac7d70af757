/*
 * Shared, stateless reconnect listener whose onReconnect does nothing, so INSTANCE can be passed
 * wherever a reconnect callback is required.
 */
package app.main.listener;

import com.dravovo.mass.view.dialog.ConnectFailedDialog;

public final class ConnectFailedNoOpListener implements ConnectFailedDialog.OnReconnectListener {
    public static final ConnectFailedNoOpListener INSTANCE = new ConnectFailedNoOpListener();

    @Override
    public final void onReconnect() {
    }
}
