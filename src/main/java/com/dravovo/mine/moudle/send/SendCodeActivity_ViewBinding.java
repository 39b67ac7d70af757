/*
 * Wires SendCodeActivity's layout views into its fields and sends login button clicks to
 * onViewClicked; unbind reverses both and may run only once per instance.
 */
package com.dravovo.mine.moudle.send;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

public class SendCodeActivity_ViewBinding implements Unbinder {
  public SendCodeActivity target;

  public View viewSmsLogin;

  @UiThread
  public SendCodeActivity_ViewBinding(final SendCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.smsCodeTvTip = Utils.findRequiredViewAsType(source, R.id.sms_code_tv_tip, "field 'smsCodeTvTip'", TextView.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.sms_code_et_verify, "field 'etVerify'", VerifyEditText.class);
    target.smsCodeSend = Utils.findRequiredViewAsType(source, R.id.sms_code_send, "field 'smsCodeSend'", TextView.class);
    // One lookup serves both the mLoginBtn field and the click handler, and it is kept in
    // viewSmsLogin so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.sms_login, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.sms_login, "field 'mLoginBtn'", Button.class);
    viewSmsLogin = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely,
    // before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCodeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLine = null;
    target.smsCodeTvTip = null;
    target.etVerify = null;
    target.smsCodeSend = null;
    target.mLoginBtn = null;

    // Detaching the listener drops the anonymous class's reference to the activity held through
    // target.
    viewSmsLogin.setOnClickListener(null);
    viewSmsLogin = null;
  }
}
