/*
 * Attaches ToastView's text and image views from a root view and clears them again in unbind; no
 * click listeners are involved.
 */
package com.dravovo.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class ToastView_ViewBinding implements Unbinder {
  public ToastView target;

  @UiThread
  public ToastView_ViewBinding(ToastView target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException when the id is missing or the view has another
    // type.
    target.mTvTipContent = Utils.findRequiredViewAsType(source, R.id.toast_tip, "field 'mTvTipContent'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.toast_iv, "field 'mIvLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToastView target = this.target;
    // A second call to unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipContent = null;
    target.mIvLogo = null;
  }
}
