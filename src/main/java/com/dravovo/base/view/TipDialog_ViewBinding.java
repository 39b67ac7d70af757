/*
 * Binds a TipDialog: the content text view goes into mTvTipContent, and the tv_dialog_tip_know
 * view dismisses the dialog through a debouncing click listener. unbind clears the field and the
 * listener, and throws if called twice.
 */
package com.dravovo.base.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class TipDialog_ViewBinding implements Unbinder {
    public TipDialog target;
    public View view;

    @UiThread
    public TipDialog_ViewBinding(TipDialog target, View source) {
        this.target = target;

        target.mTvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_content, "field 'mTvTipContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_dialog_tip_know, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Assigning target to AlertDialog means TipDialog extends it. The id check always
                // matches, because this listener is attached only to the tv_dialog_tip_know view.
                AlertDialog dialog = target;
                if (p0.getId() == R.id.tv_dialog_tip_know) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTipContent = null;
        view.setOnClickListener(null);
        view = null;
    }
}
