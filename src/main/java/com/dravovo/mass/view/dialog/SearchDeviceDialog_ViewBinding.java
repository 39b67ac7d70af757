/*
 * Fills the dialog's six view fields from the inflated layout. Clicks on the refresh button, the
 * retry button and the close icon go to the dialog's onViewClicked, which tells them apart by view
 * id. Every lookup is required, so a layout lacking any of these ids fails here. unbind clears the
 * fields and the click handlers and may run only once. After it, the dialog's show methods return
 * early because mRecyclerView is null.
 */
package com.dravovo.mass.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mass.R;
import com.lihang.ShadowLayout;

public class SearchDeviceDialog_ViewBinding implements Unbinder {
  public SearchDeviceDialog target;

  public View viewSearchRefresh;

  public View viewRetry;

  public View viewClose;

  @UiThread
  public SearchDeviceDialog_ViewBinding(SearchDeviceDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_device, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlNoDevice = Utils.findRequiredViewAsType(source, R.id.ll_no_device, "field 'mLlNoDevice'", LinearLayout.class);
    target.mImgSearchLoading = Utils.findRequiredViewAsType(source, R.id.img_search_loading, "field 'mImgSearchLoading'", ImageView.class);
    target.mLlSearchLoading = Utils.findRequiredViewAsType(source, R.id.ll_search_loading, "field 'mLlSearchLoading'", LinearLayout.class);
    target.mLlSearchDevice = Utils.findRequiredViewAsType(source, R.id.ll_search_device, "field 'mLlSearchDevice'", LinearLayout.class);
    // The refresh button's description names both a field and a method, so the error for a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.btn_search_refresh, "field 'mBtnSearchRefresh' and method 'onViewClicked'");
    // only checks the view type, the dialog keeps no field for this button
    Button searchRefreshButton = Utils.castView(view, R.id.btn_search_refresh, "field 'mBtnSearchRefresh'", Button.class);
    viewSearchRefresh = view;
    // All three handlers pass the clicked view itself, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This ShadowLayout is what showDevicesHideRefresh hides to remove the refresh control.
    target.mSlSearchRefresh = Utils.findRequiredViewAsType(source, R.id.sl_search_refresh, "field 'mSlSearchRefresh'", ShadowLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_search_device_retry, "method 'onViewClicked'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search_close, "method 'onViewClicked'");
    viewClose = view;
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
    // Kept in a local so the dialog's fields can still be cleared after this.target is nulled.
    SearchDeviceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlNoDevice = null;
    target.mImgSearchLoading = null;
    target.mLlSearchLoading = null;
    target.mLlSearchDevice = null;
    target.mSlSearchRefresh = null;

    // Removing the handlers stops further clicks from reaching onViewClicked through this binding.
    viewSearchRefresh.setOnClickListener(null);
    viewSearchRefresh = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
