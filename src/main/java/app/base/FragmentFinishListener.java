/*
 * Click listener that closes the BaseFragmentActivity it was built with whenever the view it is
 * attached to is clicked.
 */
package app.base;

import android.view.View;

import com.dravovo.base.BaseFragmentActivity;

public final class FragmentFinishListener implements View.OnClickListener {
    public final BaseFragmentActivity activity;

    public FragmentFinishListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
