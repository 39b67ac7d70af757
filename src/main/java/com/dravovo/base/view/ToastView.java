/*
 * Shows a small wrap-content dialog holding a text message and a tick image, built with the theme
 * passed to the constructor. Callers must set message before the first show, because onCreate is
 * the only place that copies it into the text view.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovo.base.R;
import com.dravovo.base.R2;

import app.base.BaseDialog;

public class ToastView extends BaseDialog {


    @BindView(R2.id.toast_tip)
    public TextView mTvTipContent;
    @BindView(R2.id.toast_iv)
    public ImageView mIvLogo;

    /**
     * Starts as the empty string, so a message that is never set leaves the layout's text in
     * place.
     */
    public String message = "";

    public ToastView(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_layout;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            View dv = window.getDecorView();
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Both dimensions wrap the content, so the window is only as large as the toast
            // layout.
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        if (mTvTipContent != null && !TextUtils.isEmpty(message)) {
            mTvTipContent.setText(message);
        }
        // The tick drawable replaces whatever image the layout declares, each time the dialog is
        // created.
        if (mIvLogo != null) {
            mIvLogo.setImageResource(R.drawable.ic_white_tick);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
