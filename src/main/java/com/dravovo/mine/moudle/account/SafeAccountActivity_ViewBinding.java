/*
 * Connects SafeAccountActivity to its layout. The constructor looks up the phone TextView into
 * tvPhone and puts debouncing click listeners on the phone row and the cancel text, both
 * forwarding to onViewClicked, and unbind reverses all of this. The two View fields are kept so
 * unbind can detach those listeners after target is cleared.
 */
package com.dravovo.mine.moudle.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;

public class SafeAccountActivity_ViewBinding implements Unbinder {
  public SafeAccountActivity target;

  public View viewAccountPhoneLayout;

  public View viewAccountCancel;

  @UiThread
  public SafeAccountActivity_ViewBinding(final SafeAccountActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw an exception naming the field or method when the id is absent
    // from source, instead of leaving a null.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.account_phone_tv, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_phone_layout, "method 'onViewClicked'");
    viewAccountPhoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_cancel_tv, "method 'onViewClicked'");
    viewAccountCancel = view;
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
    SafeAccountActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    viewAccountPhoneLayout.setOnClickListener(null);
    viewAccountPhoneLayout = null;
    viewAccountCancel.setOnClickListener(null);
    viewAccountCancel = null;
  }
}
