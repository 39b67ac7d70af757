/*
 * Connects MainActivity to its inflated layout: the constructor looks up each required view in the
 * source by resource id, stores it on the activity or in this object, and attaches a debouncing
 * click listener to sixteen of them, each forwarding to target.onViewClicked. unbind reverses this
 * by clearing the activity's view fields and detaching those listeners. The stored clickable views
 * exist so unbind can reach them again. The constructor must run before unbind, and unbind may run
 * only once, since the second call finds target null and throws.
 */
package com.dravovo.painreliever.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.painreliever.R;

/**
 * Holds the activity and the clickable views between binding and unbinding; until unbind runs, the
 * listeners' anonymous classes keep a reference to the activity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  public MainActivity target;

  /**
   * Each view field below keeps the view that received a click listener, including views that get
   * no field on the activity, so unbind can detach the listener without looking the view up again.
   */
  public View viewHeadRightImg;

  public View viewMainMore;

  public View viewMoreTreatRecord;

  public View viewMoreAccount;

  public View viewMoreAgree;

  public View viewMorePrivacy;

  public View viewMoreCheckUpdate;

  public View viewMoreLoginOut;

  public View viewMainCheckRecord;

  public View viewMainExperience;

  public View viewMainStartTreat;

  public View viewMainLarger;

  public View viewMainTreating;

  public View viewMainPrinciple;

  public View viewMainGuide;

  public View viewMoreIcp;

  /**
   * Every lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted description names the field or method in that error. A failure partway leaves the
   * fields assigned so far set on the activity, attaches no later listeners, and returns no
   * binding to unbind.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because each listener registration needs the plain View
    // before it is stored in its own field.
    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // This view is both stored on the activity and clickable, so it is fetched untyped first and
    // then cast, letting one lookup serve both purposes.
    view = Utils.findRequiredView(source, R.id.head_right_img, "field 'mBaseRightIv' and method 'onViewClicked'");
    // The cast checks the type against ImageView; the untyped view is kept as well for listener
    // removal in unbind.
    target.mBaseRightIv = Utils.castView(view, R.id.head_right_img, "field 'mBaseRightIv'", ImageView.class);
    viewHeadRightImg = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling doClick.
    // All sixteen listeners call the same onViewClicked, so only the view argument tells their
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here to tvVersion, views are only assigned to activity fields with no listener. The
    // type given to each lookup must match the field's declared type, or the cast fails at bind
    // time.
    target.mBaseBackLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mBaseBackLayout'", LinearLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mLayout'", LinearLayout.class);
    // Only checked for presence; the result is not stored on the activity
    Utils.findRequiredViewAsType(source, R.id.main_larger_iv, "field 'ivLargerSize'", ImageView.class);
    target.mTreatingMode = Utils.findRequiredViewAsType(source, R.id.main_mode_tv, "field 'mTreatingMode'", TextView.class);
    target.mTreatingDevice = Utils.findRequiredViewAsType(source, R.id.main_device_tv, "field 'mTreatingDevice'", TextView.class);
    target.mTreatingModeTip = Utils.findRequiredViewAsType(source, R.id.main_current_mode, "field 'mTreatingModeTip'", TextView.class);
    target.mTreatNoDevice = Utils.findRequiredViewAsType(source, R.id.main_no_device_tv, "field 'mTreatNoDevice'", TextView.class);
    // The four remaining-time text views are bound as separate fields, so the activity updates
    // each one on its own and each id must exist in the layout.
    target.mTreatingRemainSecond1 = Utils.findRequiredViewAsType(source, R.id.main_treating_second1, "field 'mTreatingRemainSecond1'", TextView.class);
    target.mTreatingRemainSecond2 = Utils.findRequiredViewAsType(source, R.id.main_treating_second2, "field 'mTreatingRemainSecond2'", TextView.class);
    target.mTreatingRemainMinute1 = Utils.findRequiredViewAsType(source, R.id.main_treating_minute1, "field 'mTreatingRemainMinute1'", TextView.class);
    target.mTreatingRemainMinute2 = Utils.findRequiredViewAsType(source, R.id.main_treating_minute2, "field 'mTreatingRemainMinute2'", TextView.class);
    target.mTreatingLayout = Utils.findRequiredViewAsType(source, R.id.main_treat_layout, "field 'mTreatingLayout'", RelativeLayout.class);
    target.mRecordHeadLayout = Utils.findRequiredViewAsType(source, R.id.main_record_head_layout, "field 'mRecordHeadLayout'", RelativeLayout.class);
    target.mRecordLayout1 = Utils.findRequiredViewAsType(source, R.id.main_record_layout1, "field 'mRecordLayout1'", RelativeLayout.class);
    target.mRecordLayout2 = Utils.findRequiredViewAsType(source, R.id.main_record_layout2, "field 'mRecordLayout2'", RelativeLayout.class);
    target.mRecordLayout3 = Utils.findRequiredViewAsType(source, R.id.main_record_layout3, "field 'mRecordLayout3'", RelativeLayout.class);
    // Three rows of record views (name, mode, strength, time, duration) share the suffix 1 to 3,
    // so a row's number is the same across the layouts and text views.
    target.tvDeviceName1 = Utils.findRequiredViewAsType(source, R.id.treat_record_name1, "field 'tvDeviceName1'", TextView.class);
    target.tvDeviceName2 = Utils.findRequiredViewAsType(source, R.id.treat_record_name2, "field 'tvDeviceName2'", TextView.class);
    target.tvDeviceName3 = Utils.findRequiredViewAsType(source, R.id.treat_record_name3, "field 'tvDeviceName3'", TextView.class);
    target.tvMode1 = Utils.findRequiredViewAsType(source, R.id.treat_record_mode1, "field 'tvMode1'", TextView.class);
    target.tvMode2 = Utils.findRequiredViewAsType(source, R.id.treat_record_mode2, "field 'tvMode2'", TextView.class);
    target.tvMode3 = Utils.findRequiredViewAsType(source, R.id.treat_record_mode3, "field 'tvMode3'", TextView.class);
    target.tvStrength1 = Utils.findRequiredViewAsType(source, R.id.treat_record_strength1, "field 'tvStrength1'", TextView.class);
    target.tvStrength2 = Utils.findRequiredViewAsType(source, R.id.treat_record_strength2, "field 'tvStrength2'", TextView.class);
    target.tvStrength3 = Utils.findRequiredViewAsType(source, R.id.treat_record_strength3, "field 'tvStrength3'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.treat_record_time1, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.treat_record_time2, "field 'tvTime2'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.treat_record_time3, "field 'tvTime3'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvDuration1 = Utils.findRequiredViewAsType(source, R.id.treat_record_duration1, "field 'tvDuration1'", TextView.class);
    target.tvDuration2 = Utils.findRequiredViewAsType(source, R.id.treat_record_duration2, "field 'tvDuration2'", TextView.class);
    target.tvDuration3 = Utils.findRequiredViewAsType(source, R.id.treat_record_duration3, "field 'tvDuration3'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Views bound only for clicks are looked up without a type check, since nothing but
    // setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.main_more_iv, "method 'onViewClicked'");
    // Storing the view before attaching the listener matches the order unbind relies on: every
    // clickable view field is non-null once the constructor returns.
    viewMainMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_treat_record_layout, "method 'onViewClicked'");
    viewMoreTreatRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_account_layout, "method 'onViewClicked'");
    viewMoreAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_agree_layout, "method 'onViewClicked'");
    viewMoreAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_privacy_layout, "method 'onViewClicked'");
    viewMorePrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_check_update_layout, "method 'onViewClicked'");
    viewMoreCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Logging out is routed through the same onViewClicked as the other items; no separate handler
    // exists in this binding.
    view = Utils.findRequiredView(source, R.id.more_loginOut, "method 'onViewClicked'");
    viewMoreLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_check_record_layout, "method 'onViewClicked'");
    viewMainCheckRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_experience_layout, "method 'onViewClicked'");
    viewMainExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The start-treatment control is an image view id but is bound here only as a plain clickable
    // view, not as an activity field.
    view = Utils.findRequiredView(source, R.id.main_start_treat_iv, "method 'onViewClicked'");
    viewMainStartTreat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_larger_layout, "method 'onViewClicked'");
    viewMainLarger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_treating_layout, "method 'onViewClicked'");
    viewMainTreating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_principle_layout, "method 'onViewClicked'");
    viewMainPrinciple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_guide_layout, "method 'onViewClicked'");
    viewMainGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the sixteen listener registrations; each view field declared above is now non-null,
    // which unbind needs because it calls setOnClickListener on them without null checks.
    view = Utils.findRequiredView(source, R.id.more_icp_layout, "method 'onViewClicked'");
    viewMoreIcp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Callers that override this must call it, per CallSuper. A second call throws rather than
   * silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields can still be reached
    // after this.target is set to null.
    MainActivity target = this.target;
    // A null target means unbind already ran; since the view fields are nulled by then, continuing
    // would throw a NullPointerException on the listener calls below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a later call fails at the check above even if clearing the
    // remaining fields throws.
    this.target = null;

    // Clears exactly the activity fields the constructor assigned; the main_larger_iv lookup has
    // no field to clear.
    target.mDrawerLayout = null;
    target.mBaseRightIv = null;
    target.mBaseBackLayout = null;
    target.mLayout = null;
    target.mTreatingMode = null;
    target.mTreatingDevice = null;
    target.mTreatingModeTip = null;
    target.mTreatNoDevice = null;
    target.mTreatingRemainSecond1 = null;
    target.mTreatingRemainSecond2 = null;
    target.mTreatingRemainMinute1 = null;
    target.mTreatingRemainMinute2 = null;
    target.mTreatingLayout = null;
    target.mRecordHeadLayout = null;
    target.mRecordLayout1 = null;
    target.mRecordLayout2 = null;
    target.mRecordLayout3 = null;
    target.tvDeviceName1 = null;
    target.tvDeviceName2 = null;
    target.tvDeviceName3 = null;
    target.tvMode1 = null;
    target.tvMode2 = null;
    target.tvMode3 = null;
    target.tvStrength1 = null;
    target.tvStrength2 = null;
    target.tvStrength3 = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.tvTime3 = null;
    target.tvSecond = null;
    target.tvDuration1 = null;
    target.tvDuration2 = null;
    target.tvDuration3 = null;
    target.tvVersion = null;

    // Detaching each listener drops the anonymous class that captured the activity, so the views
    // no longer hold the activity through their click handlers.
    viewHeadRightImg.setOnClickListener(null);
    viewHeadRightImg = null;
    viewMainMore.setOnClickListener(null);
    viewMainMore = null;
    viewMoreTreatRecord.setOnClickListener(null);
    viewMoreTreatRecord = null;
    viewMoreAccount.setOnClickListener(null);
    viewMoreAccount = null;
    viewMoreAgree.setOnClickListener(null);
    viewMoreAgree = null;
    viewMorePrivacy.setOnClickListener(null);
    viewMorePrivacy = null;
    viewMoreCheckUpdate.setOnClickListener(null);
    viewMoreCheckUpdate = null;
    viewMoreLoginOut.setOnClickListener(null);
    viewMoreLoginOut = null;
    viewMainCheckRecord.setOnClickListener(null);
    viewMainCheckRecord = null;
    viewMainExperience.setOnClickListener(null);
    viewMainExperience = null;
    viewMainStartTreat.setOnClickListener(null);
    viewMainStartTreat = null;
    viewMainLarger.setOnClickListener(null);
    viewMainLarger = null;
    viewMainTreating.setOnClickListener(null);
    viewMainTreating = null;
    viewMainPrinciple.setOnClickListener(null);
    viewMainPrinciple = null;
    viewMainGuide.setOnClickListener(null);
    viewMainGuide = null;
    // After this, the binding holds no references to the activity or its views, and it cannot be
    // reused, because target stays null.
    viewMoreIcp.setOnClickListener(null);
    viewMoreIcp = null;
  }
}
