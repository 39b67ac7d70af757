/*
 * Looks up the five views of a CustomExperienceAdapter.ViewHolder inside an inflated item view and
 * stores them in the holder's fields, then nulls them again in unbind. Each lookup requires the
 * view to exist with the given type, and the quoted field name is used in the failure message if
 * it does not.
 */
package com.dravovo.mass.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovo.mass.R;

public class CustomExperienceAdapter$ViewHolder_ViewBinding implements Unbinder {
    public CustomExperienceAdapter.ViewHolder target;

    @UiThread
    public CustomExperienceAdapter$ViewHolder_ViewBinding(CustomExperienceAdapter.ViewHolder target, View source) {
        // The holder is kept so unbind can later clear the same fields it filled here.
        this.target = target;

        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.cp_item_iv, "field 'ivTitle'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.cp_item_tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.cp_item_tv_time, "field 'tvTime'", TextView.class);
        target.ibReduce = Utils.findRequiredViewAsType(source, R.id.cp_item_ib_reduce, "field 'ibReduce'", ImageButton.class);
        target.ibAdd = Utils.findRequiredViewAsType(source, R.id.cp_item_ib_add, "field 'ibAdd'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomExperienceAdapter.ViewHolder target = this.target;
        // unbind may run only once per binding; a second call finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitle = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.ibReduce = null;
        target.ibAdd = null;
    }
}
