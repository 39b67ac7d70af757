/*
 * Wires the close icon of the recovery-treat dialog so that a click dismisses it. unbind detaches
 * that handler and clears both references, and a second unbind throws IllegalStateException.
 */
package com.dravovo.mass.view.dialog;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class RecoveryTreatDialog_ViewBinding implements Unbinder {
  public RecoveryTreatDialog target;

  public View viewClose;

  @UiThread
  public RecoveryTreatDialog_ViewBinding(RecoveryTreatDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no close icon, so such a layout fails when the
    // dialog is bound, not on click.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AlertDialog dialog = target;
        if (v.getId() == R.id.iv_close) {
          dialog.dismiss();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
