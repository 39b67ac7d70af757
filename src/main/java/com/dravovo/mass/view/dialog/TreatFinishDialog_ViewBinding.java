/*
 * Looks up the treat-finish content text view in the inflated layout and keeps it only in a local
 * variable, so the dialog gets no field from it.
 */
package com.dravovo.mass.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class TreatFinishDialog_ViewBinding implements Unbinder {
  @UiThread
  public TreatFinishDialog_ViewBinding(TreatFinishDialog target, View source) {
    // Throws if the layout lacks this id or the view is not a TextView.
    TextView content = Utils.findRequiredViewAsType(source, R.id.tv_dialog_treat_finish_content, "field 'mTvTipContent'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
