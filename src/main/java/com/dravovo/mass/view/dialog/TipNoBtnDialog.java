/*
 * Shows a tip message in a dialog that closes itself three seconds after it is created. onCreate
 * picks the normal or larger layout, binds the views, stretches the window to full width and sets
 * the text.
 */
package com.dravovo.mass.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovo.mass.R;
import com.dravovo.mass.R2;

import prefs.SettingsStore;

public class TipNoBtnDialog extends AlertDialog {
    public Context context;
    public String tipText;
    @BindView(R2.id.tv_dialog_tip_only_btn_content)
    public TextView mTvTipContent;
    @BindView(R2.id.btn_dialog_tip_only_btn_confirm)
    public Button mBtn;

    public TipNoBtnDialog(Context context, String tipText) {
        super(context);
        this.context = context;
        this.tipText = tipText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no alternative layout was chosen, which selects the default layout below.
        int layoutRes = 0;

        // use the alternative layout when the larger size setting is on
        if (SettingsStore.getInstance(context).isLargerSize()) {
            layoutRes = R.layout.dialog_tip_no_btn_larger;
        }
        if (layoutRes != 0) {
            setContentView(layoutRes);
        } else {
            setContentView(R.layout.dialog_tip_no_btn);
        }

        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // A null or empty tipText leaves the text the layout provides.
        if (!TextUtils.isEmpty(tipText)) {
            mTvTipContent.setText(tipText);
        }
        Handler mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // The delay counts from onCreate, not from show, and the runnable calls dismiss even if
        // the button already closed the dialog.
        mHandler.postDelayed(runnable, 3000);
    }
}
