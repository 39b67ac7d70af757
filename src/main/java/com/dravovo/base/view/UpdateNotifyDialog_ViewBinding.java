/*
 * Binds UpdateNotifyDialog's content text and cancel view to a root view and routes clicks on
 * cancel and the update button to onViewClicked. unbind clears both fields and both listeners, and
 * it throws if called again.
 */
package com.dravovo.base.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class UpdateNotifyDialog_ViewBinding implements Unbinder {
  public UpdateNotifyDialog target;

  public View view2;

  public View view3;

  @UiThread
  public UpdateNotifyDialog_ViewBinding(final UpdateNotifyDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.update_notify_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_notify_cancel, "field 'mBtnDialogTipCancel' and method 'onViewClicked'");
    target.mBtnDialogTipCancel = Utils.castView(view, R.id.update_notify_cancel, "field 'mBtnDialogTipCancel'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The update button gets a click listener but no field, so the only reference to it is view3,
    // which unbind uses.
    view = Utils.findRequiredView(source, R.id.update_notify_btn, "method 'onViewClicked'");
    view3 = view;
    // Debouncing lets one click per frame through, so a double tap within one frame reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNotifyDialog target = this.target;
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.mBtnDialogTipCancel = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
