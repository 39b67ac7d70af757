/*
 * Binds the reconnect button of the connect-failed dialog. A click runs the dialog's
 * OnReconnectListener and then dismisses the dialog. unbind detaches the click handler and drops
 * both references, and it may run only once.
 */
package com.dravovo.mass.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class ConnectFailedDialog_ViewBinding implements Unbinder {
  public ConnectFailedDialog target;

  public View viewReconnect;

  @UiThread
  public ConnectFailedDialog_ViewBinding(ConnectFailedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_dialog_connect_fail_reconnect, "method 'onViewClicked'");
    viewReconnect = view;
    // doClick uses the captured constructor argument, not the target field. Clearing the field in
    // unbind does not stop it; removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ConnectFailedDialog dialog = target;
        if (v.getId() == R.id.btn_dialog_connect_fail_reconnect) {
          ConnectFailedDialog.OnReconnectListener listener = dialog.onReconnectListener;
          // With no listener set, the click does nothing and the dialog stays open.
          if (listener != null) {
            listener.onReconnect();
            dialog.dismiss();
          }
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
