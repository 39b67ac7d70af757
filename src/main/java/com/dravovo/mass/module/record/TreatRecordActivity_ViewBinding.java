/*
 * Binds the activity's four view fields by id from a source view and clears them again on unbind.
 * findRequiredViewAsType throws when a view is missing or of another type, so binding fails at
 * once on a layout lacking these ids.
 */
package com.dravovo.mass.module.record;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.mass.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TreatRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public TreatRecordActivity target;

    @UiThread
    public TreatRecordActivity_ViewBinding(TreatRecordActivity target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.treat_record_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.treat_record_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.treat_record_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.treat_record_content_layout, "field 'mContentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TreatRecordActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these are cleared, hideLoading's null check on mRefresh skips ending the spinners.
        target.mRecycler = null;
        target.mRefresh = null;
        target.mEmptyLayout = null;
        target.mContentLayout = null;
    }
}
