/*
 * A BaseDialog with the dialog_recovery_treat layout whose key events go to the shared
 * RecoveryTreatDialogKeyBlocker rather than to the default dialog key handling.
 */
package com.dravovo.mass.view.dialog;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseDialog;
import app.dialog.listener.RecoveryTreatDialogKeyBlocker;

import com.dravovo.mass.R;

/**
 * "Resuming the last treatment" while the last device reconnects; only iv_close closes it.
 */
public class RecoveryTreatDialog extends BaseDialog {

    public RecoveryTreatDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recovery_treat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate after the parent's setup, so the blocker is in place before the dialog
        // first shows.
        setOnKeyListener(RecoveryTreatDialogKeyBlocker.INSTANCE);
    }
}
