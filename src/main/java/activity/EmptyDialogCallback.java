/*
 * Shared singleton reconnect listener for the connect-failed dialog; its onReconnect body is
 * empty, so choosing reconnect triggers nothing here.
 */
package activity;

import com.dravovo.mass.view.dialog.ConnectFailedDialog;

public final class EmptyDialogCallback implements ConnectFailedDialog.OnReconnectListener {

    public static final EmptyDialogCallback INSTANCE = new EmptyDialogCallback();

    @Override
    public final void onReconnect() {
    }
}
