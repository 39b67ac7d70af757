/*
 * Click listener that calls closeActivity on the given BaseMVPActivity whenever its view is
 * clicked.
 */
package app.base.mvp;

import android.view.View;

import com.dravovo.base.mvp.BaseMVPActivity;

public final class MvpFinishListener implements View.OnClickListener {
    public final BaseMVPActivity activity;

    public MvpFinishListener(BaseMVPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.closeActivity();
    }

}
