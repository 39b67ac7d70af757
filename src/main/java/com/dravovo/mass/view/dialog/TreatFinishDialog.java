package com.dravovo.mass.view.dialog;

import app.base.BaseDialog;

/**
 * The protected constructor passes null to BaseDialog. Only subclasses or this package can create
 * it.
 */
public class TreatFinishDialog extends BaseDialog {

    protected TreatFinishDialog() {
        super(null);
    }

}
