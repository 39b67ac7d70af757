/*
 * Connects LogoutCodeActivity to its layout. The constructor looks up the header divider, phone
 * tip, code input, resend label and logout button in source and casts each to its field type.
 * Clicks on the last two go through debounced listeners to onViewClicked. unbind clears the
 * activity's fields, detaches both listeners and drops its own references; it throws if the target
 * is already cleared, so it may run only once per binding.
 */
package com.dravovo.mine.moudle.logout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;

public class LogoutCodeActivity_ViewBinding implements Unbinder {
  public LogoutCodeActivity target;

  public View viewLogoutResend;

  public View viewLogoutInstance;

  @UiThread
  public LogoutCodeActivity_ViewBinding(final LogoutCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.logout_code_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.logout_code_et_verify, "field 'etVerify'", VerifyEditText.class);
    // One lookup serves both the tvCodeSend field and the click hook. castView reports the given
    // description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.logout_resend_tv, "field 'tvCodeSend' and method 'onViewClicked'");
    target.tvCodeSend = Utils.castView(view, R.id.logout_resend_tv, "field 'tvCodeSend'", TextView.class);
    viewLogoutResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_instance, "field 'mLogoutBtn' and method 'onViewClicked'");
    target.mLogoutBtn = Utils.castView(view, R.id.logout_instance, "field 'mLogoutBtn'", TextView.class);
    // Both clickable views are also kept here so that unbind can detach their listeners after the
    // activity's fields are nulled.
    viewLogoutInstance = view;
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
    LogoutCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call hits the check above
    // instead of running the cleanup again.
    this.target = null;

    target.mBaseLine = null;
    target.tvPhoneTip = null;
    target.etVerify = null;
    target.tvCodeSend = null;
    target.mLogoutBtn = null;

    viewLogoutResend.setOnClickListener(null);
    viewLogoutResend = null;
    viewLogoutInstance.setOnClickListener(null);
    viewLogoutInstance = null;
  }
}
