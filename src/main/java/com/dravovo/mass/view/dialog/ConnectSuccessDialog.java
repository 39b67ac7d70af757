/*
 * A success tip built on TipOnlyBtnDialog: the constructor passes the connect_success text with an
 * empty second text, and onCreate adds the ic_connect_success logo after the parent's onCreate has
 * run.
 */
package com.dravovo.mass.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dravovo.base.view.TipOnlyBtnDialog;
import com.dravovo.mass.R;

/**
 * "Device connected", shown while the plan is written after a connect.
 */
public class ConnectSuccessDialog extends TipOnlyBtnDialog {

    public ConnectSuccessDialog(Context context) {
        super(context, context.getString(R.string.connect_success), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogoResource(R.drawable.ic_connect_success);
    }
}
