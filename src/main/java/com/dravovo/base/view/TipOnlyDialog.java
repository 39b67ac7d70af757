/*
 * Shows a full-width message dialog with a confirm button and a cancel button, whose labels can be
 * overridden. onCreate writes the stored texts into the bound views. onViewClicked reports the
 * pressed button to the ButtonListener assigned through the public listener field.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovo.base.R;
import com.dravovo.base.R2;

import app.base.BaseDialog;

public class TipOnlyDialog extends BaseDialog {
    @BindView(R2.id.tv_dialog_tip_content)
    public TextView mTvTipContent;
    @BindView(R2.id.btn_dialog_tip_cancel)
    public Button mBtnDialogTipCancel;
    @BindView(R2.id.btn_dialog_tip_confirm)
    public Button mBtnDialogTipConfirm;

    public String content;
    /**
     * When this is null or empty, onCreate leaves the layout's default label. cancelText stays
     * null with the three-argument constructor.
     */
    public String confirmText;
    public String cancelText;

    public ButtonListener listener;

    public TipOnlyDialog(Context context, String content, String confirmText) {
        super(context);
        this.content = content;
        this.confirmText = confirmText;
    }

    public TipOnlyDialog(Context context, String content, String confirmText,String cancelText) {
        super(context);
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_only;
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_tip_only_larger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero-padding, transparent decor view with a MATCH_PARENT width makes the layout span
        // the whole window width and show its own background.
        Window window = getWindow();
        if (window != null) {
            View dv = window.getDecorView();
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // This text is set without an empty check, so a null content shows an empty text view
        // rather than the layout's text.
        mTvTipContent.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            mBtnDialogTipConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mBtnDialogTipCancel.setText(cancelText);
        }
    }

    @OnClick({R2.id.btn_dialog_tip_cancel, R2.id.btn_dialog_tip_confirm})
    public void onViewClicked(View view) {
        // Cancel notifies the listener first and then dismisses, whether or not a listener is set.
        if (view.getId() == R.id.btn_dialog_tip_cancel) {
            if(listener != null){
                listener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_dialog_tip_confirm) {
            // Confirm notifies the listener and dismisses only when a listener is set; with no
            // listener, the dialog stays open.
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        }
    }

    /**
     * Each callback runs before the dialog is dismissed.
     */
    public interface ButtonListener {
        void onCancel();
        void onConfirm();
    }
}
