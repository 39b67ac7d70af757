/*
 * Binds the loading image of the connecting dialog into its mImgConnectLoading field, and unbind
 * sets that field back to null; a second unbind throws.
 */
package com.dravovo.mass.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class ConnectingDialog_ViewBinding implements Unbinder {
  public ConnectingDialog target;

  @UiThread
  public ConnectingDialog_ViewBinding(ConnectingDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an ImageView.
    target.mImgConnectLoading = Utils.findRequiredViewAsType(source, R.id.img_connect_loading, "field 'mImgConnectLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgConnectLoading = null;
  }
}
