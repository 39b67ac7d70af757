package com.dravovo.mass.view.dialog;

import android.content.Context;

import app.base.BaseDialog;

import com.dravovo.mass.R;

/**
 * "Connection failed"; the reconnect button runs onReconnectListener and closes the dialog.
 */
public class ConnectFailedDialog extends BaseDialog {
    public OnReconnectListener onReconnectListener;

    public ConnectFailedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect_failed;
    }

    public interface OnReconnectListener {
        void onReconnect();
    }
}
