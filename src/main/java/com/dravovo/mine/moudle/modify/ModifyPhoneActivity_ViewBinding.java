/*
 * Connects ModifyPhoneActivity to its layout. The constructor finds the header divider, both input
 * fields, the send label and the finish button in source and stores them on the activity. Clicks
 * on the last two go through debounced listeners to onViewClicked. unbind clears the activity's
 * fields and both listeners and throws on a second call.
 */
package com.dravovo.mine.moudle.modify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  public ModifyPhoneActivity target;

  public View viewSendCode;

  public View viewPhoneFinish;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.modify_phone_et, "field 'etPhone'", EditText.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.modify_code_et, "field 'etPhoneCode'", EditText.class);
    // The send label is found once and serves both as the tvSendCode field and as the click
    // source; castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.modify_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.modify_send_code, "field 'tvSendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.modify_phone_finish, "field 'tvFinish'", TextView.class);
    // The clickable views are also kept here because unbind nulls the activity's fields first and
    // still needs these views to detach their listeners.
    viewPhoneFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the check above.
    this.target = null;

    target.mBaseLine = null;
    target.etPhone = null;
    target.etPhoneCode = null;
    target.tvSendCode = null;
    target.tvFinish = null;

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewPhoneFinish.setOnClickListener(null);
    viewPhoneFinish = null;
  }
}
