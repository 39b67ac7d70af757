package app.dialog.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dravovo.mass.view.dialog.ConnectingDialog;

public final class ConnectingDialogKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * The listener holds no state, so one shared instance serves everywhere. Consuming keys stops
     * Back from cancelling the dialog.
     */
    public static final ConnectingDialogKeyBlocker INSTANCE = new ConnectingDialogKeyBlocker();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
        int marker = ConnectingDialog.initMarker;
        // every key event is consumed
        return true;
    }
}
