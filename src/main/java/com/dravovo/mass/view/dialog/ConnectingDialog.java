package com.dravovo.mass.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import app.base.BaseDialog;
import app.dialog.listener.ConnectingDialogKeyBlocker;

import com.dravovo.mass.R;

/**
 * "Connecting to the device", with the loading animation the caller starts; keys cannot close it.
 */
public class ConnectingDialog extends BaseDialog {

    public ImageView mImgConnectLoading;

    public ConnectingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connecting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(ConnectingDialogKeyBlocker.INSTANCE);
    }
}
