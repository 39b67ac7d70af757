package app.dialog.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dravovo.mass.view.dialog.RecoveryTreatDialog;

public final class RecoveryTreatDialogKeyBlocker implements DialogInterface.OnKeyListener {
    /**
     * The listener holds no state, so a single instance is shared. Because onKey returns true,
     * Back cannot cancel the dialog.
     */
    public static final RecoveryTreatDialogKeyBlocker INSTANCE = new RecoveryTreatDialogKeyBlocker();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
        int marker = RecoveryTreatDialog.initMarker;
        // every key event is consumed
        return true;
    }
}
