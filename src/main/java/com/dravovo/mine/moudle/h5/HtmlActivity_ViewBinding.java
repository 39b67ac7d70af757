/*
 * Binds HtmlActivity's WebView and no-network panel fields from the layout. It also wires the
 * panel's refresh button to refreshContent through a debouncing click listener. unbind nulls those
 * fields and detaches the listener, and may only be called once.
 */
package com.dravovo.mine.moudle.h5;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovo.mine.R;

public class HtmlActivity_ViewBinding implements Unbinder {
  public HtmlActivity target;

  public View viewNoNetworkRefresh;

  @UiThread
  public HtmlActivity_ViewBinding(final HtmlActivity target, View source) {
    this.target = target;

    View view;
    target.mineWebView = Utils.findRequiredViewAsType(source, R.id.mine_webView, "field 'mineWebView'", WebView.class);
    target.mineNoNetworkLayout = Utils.findRequiredViewAsType(source, R.id.mine_no_network_layout, "field 'mineNoNetworkLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_no_network_refresh, "method 'onViewClicked'");
    viewNoNetworkRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The refresh button retries directly; refreshContent checks connectivity again before
        // loading.
        target.refreshContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineWebView = null;
    target.mineNoNetworkLayout = null;

    // Detaching the listener stops a later click from calling refreshContent on the unbound
    // activity.
    viewNoNetworkRefresh.setOnClickListener(null);
    viewNoNetworkRefresh = null;
  }
}
