/*
 * Binds TipOnlyDialog's message view and its two buttons to a root view and releases them in
 * unbind. Clicks on confirm and cancel both go to onViewClicked, which tells them apart by id.
 * unbind nulls the three fields, detaches both listeners and refuses to run twice.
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

public class TipOnlyDialog_ViewBinding implements Unbinder {
  public TipOnlyDialog target;

  /**
   * view2 holds the confirm button and view3 the cancel button; they are kept only so that unbind
   * can remove the click listeners.
   */
  public View view2;

  public View view3;

  @UiThread
  public TipOnlyDialog_ViewBinding(final TipOnlyDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw IllegalStateException while
    // the binding is being built.
    target.mTvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_content, "field 'mTvTipContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_tip_confirm, "field 'mBtnDialogTipConfirm' and method 'onViewClicked'");
    target.mBtnDialogTipConfirm = Utils.castView(view, R.id.btn_dialog_tip_confirm, "field 'mBtnDialogTipConfirm'", Button.class);
    view2 = view;
    // The debouncing listener ignores a second click that arrives before the next frame, so a
    // double tap cannot fire confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_tip_cancel, "field 'mBtnDialogTipCancel' and method 'onViewClicked'");
    target.mBtnDialogTipCancel = Utils.castView(view, R.id.btn_dialog_tip_cancel, "field 'mBtnDialogTipCancel'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dialog has no field for this view; the lookup only checks that it exists.
    Utils.findRequiredViewAsType(source, R.id.ll_confirm_cancel_view, "field 'mLlConfirmCancelView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipOnlyDialog target = this.target;
    // Guards against a repeated unbind after target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipContent = null;
    target.mBtnDialogTipConfirm = null;
    target.mBtnDialogTipCancel = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
