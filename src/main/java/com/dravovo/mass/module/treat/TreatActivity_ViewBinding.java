/*
 * Binds TreatActivity's view fields from the layout and routes clicks on the two stop buttons and
 * the two effect layouts to onViewClicked through debouncing listeners. Every lookup is a required
 * lookup, which throws if an id is missing or a view has the wrong type, so the layout must
 * contain both the normal and the larger copy of each view. unbind reverses the binding: it clears
 * the target reference first, sets every bound field to null, and detaches the four click
 * listeners. A second call to unbind throws IllegalStateException.
 */
package com.dravovo.mass.module.treat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;
import com.dravovo.mass.view.LongClickButton;

public class TreatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that bindings
   * have already been cleared.
   */
  public TreatActivity target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  public View effectLayoutView;

  public View effectLayoutLargerView;

  public View stopBtnView;

  public View stopBtnLargerView;

  @UiThread
  public TreatActivity_ViewBinding(final TreatActivity target, View source) {
    this.target = target;

    View view;
    // Because every view is required, the activity's null checks only matter before binding or
    // after unbind. The string argument names the field in the exception message if a lookup
    // fails.
    target.mIvPointer = Utils.findRequiredViewAsType(source, R.id.treat_pointer_iv, "field 'mIvPointer'", ImageView.class);
    target.mIvPointerLarger = Utils.findRequiredViewAsType(source, R.id.treat_pointer_iv_larger, "field 'mIvPointerLarger'", ImageView.class);
    target.mBtnAddStrength = Utils.findRequiredViewAsType(source, R.id.btn_add_strength, "field 'mBtnAddStrength'", LongClickButton.class);
    target.mBtnReduceStrength = Utils.findRequiredViewAsType(source, R.id.btn_reduce_strength, "field 'mBtnReduceStrength'", LongClickButton.class);
    target.mTvRemainTime = Utils.findRequiredViewAsType(source, R.id.treat_remain_time_tv, "field 'mTvRemainTime'", TextView.class);
    target.mTvDeviceCode = Utils.findRequiredViewAsType(source, R.id.treat_device_name, "field 'mTvDeviceCode'", TextView.class);
    target.mSvTreat = Utils.findRequiredViewAsType(source, R.id.sv_treat, "field 'mSvTreat'", ScrollView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.treat_mode, "field 'mTvModel'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.treat_time, "field 'mTvTotalTime'", TextView.class);
    target.mTvStrength = Utils.findRequiredViewAsType(source, R.id.treat_strength_tv, "field 'mTvStrength'", TextView.class);
    target.mTvDeviceBattery = Utils.findRequiredViewAsType(source, R.id.treat_battery_tv, "field 'mTvDeviceBattery'", TextView.class);
    target.mTvTechnique = Utils.findRequiredViewAsType(source, R.id.treat_technique_tv, "field 'mTvTechnique'", TextView.class);
    target.mBtnAddStrengthLarger = Utils.findRequiredViewAsType(source, R.id.btn_add_strength_larger, "field 'mBtnAddStrengthLarger'", LongClickButton.class);
    target.mBtnReduceStrengthLarger = Utils.findRequiredViewAsType(source, R.id.btn_reduce_strength_larger, "field 'mBtnReduceStrengthLarger'", LongClickButton.class);
    target.mTvRemainTimeLarger = Utils.findRequiredViewAsType(source, R.id.treat_remain_time_tv_larger, "field 'mTvRemainTimeLarger'", TextView.class);
    target.mTvDeviceCodeLarger = Utils.findRequiredViewAsType(source, R.id.treat_device_name_larger, "field 'mTvDeviceCodeLarger'", TextView.class);
    target.mSvTreatLarger = Utils.findRequiredViewAsType(source, R.id.sv_treat_larger, "field 'mSvTreatLarger'", ScrollView.class);
    target.mTvModelLarger = Utils.findRequiredViewAsType(source, R.id.treat_mode_larger, "field 'mTvModelLarger'", TextView.class);
    target.mTvTotalTimeLarger = Utils.findRequiredViewAsType(source, R.id.treat_time_larger, "field 'mTvTotalTimeLarger'", TextView.class);
    target.mTvStrengthLarger = Utils.findRequiredViewAsType(source, R.id.treat_strength_tv_larger, "field 'mTvStrengthLarger'", TextView.class);
    target.mTvDeviceBatteryLarger = Utils.findRequiredViewAsType(source, R.id.treat_battery_tv_larger, "field 'mTvDeviceBatteryLarger'", TextView.class);
    target.mTvTechniqueLarger = Utils.findRequiredViewAsType(source, R.id.treat_technique_tv_larger, "field 'mTvTechniqueLarger'", TextView.class);
    target.mImgCurrentWave = Utils.findRequiredViewAsType(source, R.id.treat_current_wave, "field 'mImgCurrentWave'", ImageView.class);
    target.mImgCurrentWaveLarger = Utils.findRequiredViewAsType(source, R.id.treat_current_wave_larger, "field 'mImgCurrentWaveLarger'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.treat_effect_layout, "method 'onViewClicked'");
    effectLayoutView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on a stop button
    // does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The larger-size effect layout goes to the same handler, which tells the two apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.treat_effect_layout_larger, "method 'onViewClicked'");
    effectLayoutLargerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both stop buttons also share onViewClicked, which runs the in-use check before showing the
    // confirmation dialog.
    view = Utils.findRequiredView(source, R.id.treat_stop_btn, "method 'onViewClicked'");
    stopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.treat_stop_btn_larger, "method 'onViewClicked'");
    stopBtnLargerView = view;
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
    TreatActivity target = this.target;
    // The target is checked and cleared before any field is touched, so a repeated unbind fails
    // immediately instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity callbacks that test views for null skip their
    // updates.
    target.mIvPointer = null;
    target.mIvPointerLarger = null;
    target.mBtnAddStrength = null;
    target.mBtnReduceStrength = null;
    target.mTvRemainTime = null;
    target.mTvDeviceCode = null;
    target.mSvTreat = null;
    target.mTvModel = null;
    target.mTvTotalTime = null;
    target.mTvStrength = null;
    target.mTvDeviceBattery = null;
    target.mTvTechnique = null;
    target.mBtnAddStrengthLarger = null;
    target.mBtnReduceStrengthLarger = null;
    target.mTvRemainTimeLarger = null;
    target.mTvDeviceCodeLarger = null;
    target.mSvTreatLarger = null;
    target.mTvModelLarger = null;
    target.mTvTotalTimeLarger = null;
    target.mTvStrengthLarger = null;
    target.mTvDeviceBatteryLarger = null;
    target.mTvTechniqueLarger = null;
    target.mImgCurrentWave = null;
    target.mImgCurrentWaveLarger = null;

    // Removing the listeners releases the anonymous listeners, which capture the target activity.
    effectLayoutView.setOnClickListener(null);
    effectLayoutView = null;
    effectLayoutLargerView.setOnClickListener(null);
    effectLayoutLargerView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    stopBtnLargerView.setOnClickListener(null);
    stopBtnLargerView = null;
  }
}
