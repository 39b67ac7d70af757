/*
 * Click handler that sends every click to the activity's selectGuanMode, whichever view was
 * clicked.
 */
package app.main.listener;

import android.view.View;

import com.dravovo.painreliever.module.main.MainActivity;

public final class ModeOneClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ModeOneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectGuanMode();
    }
}
