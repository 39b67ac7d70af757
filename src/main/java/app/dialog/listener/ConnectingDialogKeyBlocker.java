/*
 * Keeps a dialog from reacting to keys: returning true from onKey stops the dialog's own key
 * handling, so back cannot dismiss it.
 */
package app.dialog.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ConnectingDialogKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * Stateless, so one shared instance can serve every dialog.
     */
    public static final ConnectingDialogKeyBlocker INSTANCE = new ConnectingDialogKeyBlocker();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // every key event is consumed
        return true;
    }
}
