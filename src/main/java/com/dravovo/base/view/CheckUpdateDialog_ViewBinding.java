/*
 * Binds CheckUpdateDialog's views from an inflated layout. It assigns the content text, both
 * buttons and the divider line to the dialog's fields, and routes both button clicks to
 * onViewClicked through debouncing listeners. The button views are kept in confirmView and
 * cancelView so unbind can detach their listeners. unbind clears the fields and listeners and can
 * run once; a second call throws IllegalStateException.
 */
package com.dravovo.base.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class CheckUpdateDialog_ViewBinding implements Unbinder {
    public CheckUpdateDialog target;

    public View confirmView;
    public View cancelView;

    @UiThread
    public CheckUpdateDialog_ViewBinding(CheckUpdateDialog target, View view) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when the id is absent, naming the
        // field in the message, so a layout missing a required view fails at bind time.
        target.mTvTipContent = Utils.findRequiredViewAsType(view, R.id.tv_dialog_tip_content, "field 'mTvTipContent'", TextView.class);
        View confirmButtonView = Utils.findRequiredView(view, R.id.btn_dialog_tip_confirm, "field 'mBtnDialogTipConfirm' and method 'onViewClicked'");
        target.mBtnDialogTipConfirm = Utils.castView(confirmButtonView, R.id.btn_dialog_tip_confirm, "field 'mBtnDialogTipConfirm'", Button.class);
        confirmView = confirmButtonView;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
        // resets it, so rapid repeated taps reach onViewClicked once.
        confirmButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View cancelButtonView = Utils.findRequiredView(view, R.id.btn_dialog_tip_cancel, "field 'mBtnDialogTipCancel' and method 'onViewClicked'");
        target.mBtnDialogTipCancel = Utils.castView(cancelButtonView, R.id.btn_dialog_tip_cancel, "field 'mBtnDialogTipCancel'", Button.class);
        cancelView = cancelButtonView;
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        LinearLayout confirmCancelLayout = Utils.findRequiredViewAsType(view, R.id.ll_confirm_cancel_view, "field 'mLlConfirmCancelView'", LinearLayout.class);
        target.mViewLine = Utils.findRequiredView(view, R.id.view_dialog_line, "field 'mViewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckUpdateDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeated unbind hit the check above.
        this.target = null;

        target.mTvTipContent = null;
        target.mBtnDialogTipConfirm = null;
        target.mBtnDialogTipCancel = null;
        target.mViewLine = null;

        // Detaches the click listeners so the buttons no longer refer to this binding or the
        // dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
