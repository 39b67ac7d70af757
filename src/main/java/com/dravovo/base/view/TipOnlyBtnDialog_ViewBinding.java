/*
 * Connects TipOnlyBtnDialog's views and clicks to a given root view and later undoes that. The
 * constructor fills the dialog's five view fields and routes clicks on the confirm button and the
 * close icon to onViewClicked. unbind clears the fields and those two listeners, and it may run
 * only once.
 */
package com.dravovo.base.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class TipOnlyBtnDialog_ViewBinding implements Unbinder {
  public TipOnlyBtnDialog target;

  /**
   * view2 and view3 hold the confirm button and the close icon so that unbind can detach their
   * listeners after the dialog's fields are nulled.
   */
  public View view2;

  public View view3;

  @UiThread
  public TipOnlyBtnDialog_ViewBinding(final TipOnlyBtnDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view has another type, so the layouts must provide all five views.
    target.mTvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_only_btn_content, "field 'mTvTipContent'", TextView.class);
    target.mTvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip_only_btn_title, "field 'mTvTipTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_tip_only_btn_confirm, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn_dialog_tip_only_btn_confirm, "field 'mBtn'", Button.class);
    view2 = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_dialog_close, "field 'mIvClose'", ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_dialog_tip_only, "field 'mIvLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipOnlyBtnDialog target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipContent = null;
    target.mTvTipTitle = null;
    target.mBtn = null;
    target.mIvClose = null;
    target.mIvLogo = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
