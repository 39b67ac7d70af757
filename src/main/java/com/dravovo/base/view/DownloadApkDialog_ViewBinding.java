/*
 * Assigns DownloadApkDialog's progress bar, percentage view and size view from an inflated layout,
 * throwing at bind time if any id is missing. unbind clears those fields and works once: it nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.dravovo.base.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.base.R;

public class DownloadApkDialog_ViewBinding implements Unbinder {
    public DownloadApkDialog target;

    @UiThread
    public DownloadApkDialog_ViewBinding(DownloadApkDialog target, View view) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvPercentage = Utils.findRequiredViewAsType(view, R.id.tv_percentage, "field 'mTvPercentage'", TextView.class);
        target.mTvSize = Utils.findRequiredViewAsType(view, R.id.tv_size, "field 'mTvSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadApkDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mProgressBar = null;
        target.mTvPercentage = null;
        target.mTvSize = null;
    }
}
