/*
 * Click listener that closes the main activity's mode popup by calling dismissModePopup on every
 * click.
 */
package app.main.listener;

import android.view.View;

import com.dravovo.painreliever.module.main.MainActivity;

public final class ModePopupDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public ModePopupDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissModePopup();
    }
}
