/*
 * Binds the tip text and the confirm button into the dialog's fields, checks that a title view
 * exists, and makes the confirm button dismiss the dialog. unbind clears the fields and the
 * handler and throws if called twice.
 */
package com.dravovo.mass.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class TipNoBtnDialog_ViewBinding implements Unbinder {
  public TipNoBtnDialog target;

  public View viewConfirm;

  @UiThread
  public TipNoBtnDialog_ViewBinding(TipNoBtnDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_only_btn_content, "field 'mTvTipContent'", TextView.class);
    // only checks the view, the dialog keeps no field for the title
    TextView tipTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_only_btn_title, "field 'mTvTipTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_tip_only_btn_confirm, "field 'mBtn' and method 'onViewClicked'");
    // castView checks that the found view is a Button before it is stored.
    target.mBtn = Utils.castView(view, R.id.btn_dialog_tip_only_btn_confirm, "field 'mBtn'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The button only dismisses; no callback tells other code that it was pressed.
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipNoBtnDialog target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipContent = null;
    target.mBtn = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
