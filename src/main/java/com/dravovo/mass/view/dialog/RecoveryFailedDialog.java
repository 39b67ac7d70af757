package com.dravovo.mass.view.dialog;

import android.content.Context;

import app.base.BaseDialog;

import com.dravovo.mass.R;

/**
 * "The last treatment could not be resumed"; its button closes it.
 */
public class RecoveryFailedDialog extends BaseDialog {

    public RecoveryFailedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recovery_failed;
    }
}
