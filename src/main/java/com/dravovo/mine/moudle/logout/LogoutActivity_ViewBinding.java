/*
 * Connects LogoutActivity to its layout. The constructor looks up the header divider, the phone
 * tip and the next button in source, stores the first two on the activity, and sends debounced
 * clicks on the button to onViewClicked. unbind reverses this and throws if it is called a second
 * time.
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

public class LogoutActivity_ViewBinding implements Unbinder {
  public LogoutActivity target;

  public View viewLogoutNext;

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.logout_phone, "field 'tvPhoneTip'", TextView.class);
    // The button is kept in viewLogoutNext rather than on the activity so that unbind can still
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.logout_next, "method 'onViewClicked'");
    viewLogoutNext = view;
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
    LogoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLine = null;
    target.tvPhoneTip = null;

    viewLogoutNext.setOnClickListener(null);
    viewLogoutNext = null;
  }
}
