/*
 * Fills LoginActivity's five view fields from the layout and attaches a debouncing click listener
 * to the login button that forwards to onViewClicked. unbind nulls the fields, detaches the
 * listener and may run only once.
 */
package com.dravovo.mine.moudle.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View viewLoginButton;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // mBaseLine is bound as a plain View, so no type check is made for it.
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et, "field 'mEtPhone'", EditText.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.login_cb_agree, "field 'cbAgree'", CheckBox.class);
    target.tvAgreeContent = Utils.findRequiredViewAsType(source, R.id.login_tv_agree_content, "field 'tvAgreeContent'", TextView.class);
    // The login button is looked up once and serves both as the btnLogin field and as the click
    // source, which is why its description names both.
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'btnLogin' and method 'onViewClicked'");
    // castView throws if the view with this id is not a Button.
    target.btnLogin = Utils.castView(view, R.id.login_btn_login, "field 'btnLogin'", Button.class);
    viewLoginButton = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLine = null;
    target.mEtPhone = null;
    target.cbAgree = null;
    target.tvAgreeContent = null;
    target.btnLogin = null;

    // viewLoginButton is kept only so this listener can be removed after target has been cleared.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
  }
}
