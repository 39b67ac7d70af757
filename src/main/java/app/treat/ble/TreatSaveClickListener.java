package app.treat.ble;

import android.view.View;

import com.dravovo.mass.module.treat.TreatActivity;

/**
 * Every click calls TreatActivity.increaseStrength, and the view argument is not used.
 */
public final class TreatSaveClickListener implements View.OnClickListener {
    public final TreatActivity activity;

    public TreatSaveClickListener(TreatActivity treatActivity) {
        this.activity = treatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.increaseStrength();
    }
}
