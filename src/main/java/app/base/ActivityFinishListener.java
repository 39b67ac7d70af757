/*
 * Click listener that closes the BaseActivity it was built with whenever the view it is attached
 * to is clicked.
 */
package app.base;

import android.view.View;

import com.dravovo.base.BaseActivity;

public final class ActivityFinishListener implements View.OnClickListener {
    public final BaseActivity activity;

    public ActivityFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
