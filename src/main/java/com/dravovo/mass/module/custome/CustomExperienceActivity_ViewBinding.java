/*
 * Binds the custom massage screen's views by id into the activity's fields. Clicks on the start
 * button go to onViewClicked through a debouncing listener that ignores rapid repeat clicks.
 * unbind undoes this once, clearing the fields and the button listener, and a second call throws.
 */
package com.dravovo.mass.module.custome;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class CustomExperienceActivity_ViewBinding implements Unbinder {
  public CustomExperienceActivity target;

  public View startBtnView;

  @UiThread
  public CustomExperienceActivity_ViewBinding(final CustomExperienceActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLine = Utils.findRequiredView(source, R.id.head_view_line, "field 'mBaseLine'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.custom_experience_list, "field 'mListView'", ListView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.custom_experience_tv_sum_time, "field 'tvTime'", TextView.class);
    // Each find throws if the id is absent, and this message names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.custom_experience_btn, "field 'mStartBtn' and method 'onViewClicked'");
    // The cast only checks that the view is a Button. Its result is not kept, and startBtnView
    // holds the plain View.
    Utils.castView(view, R.id.custom_experience_btn, "field 'mStartBtn'",
        Button.class);
    startBtnView = view;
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
    CustomExperienceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLine = null;
    target.mListView = null;
    target.tvTime = null;

    // Removing the listener drops the button's reference to the activity.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
