/*
 * Dialog whose content comes from the treat-finish layout, which getLayoutId supplies to the base
 * dialog.
 */
package com.dravovo.mass.view.dialog;

import app.base.BaseDialog;

import com.dravovo.mass.R;

public class TreatFinishDialog extends BaseDialog {

    protected TreatFinishDialog() {
        super(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_treat_finish;
    }

}
