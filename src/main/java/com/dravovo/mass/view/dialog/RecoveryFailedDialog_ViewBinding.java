/*
 * Binds the same reconnect button id that the connect-failed dialog uses, but here a click only
 * dismisses the recovery-failed dialog. unbind removes the handler and may run once.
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

public class RecoveryFailedDialog_ViewBinding implements Unbinder {
  public RecoveryFailedDialog target;

  public View viewReconnect;

  @UiThread
  public RecoveryFailedDialog_ViewBinding(RecoveryFailedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_dialog_connect_fail_reconnect, "method 'onViewClicked'");
    viewReconnect = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The captured constructor argument is read as a plain AlertDialog, since only dismiss is
        // needed.
        AlertDialog dialog = target;
        if (v.getId() == R.id.btn_dialog_connect_fail_reconnect) {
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

    viewReconnect.setOnClickListener(null);
    viewReconnect = null;
  }
}
