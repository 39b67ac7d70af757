package app.treat.ble;

import android.view.View;

import com.dravovo.mass.module.treat.TreatActivity;

/**
 * Every click calls TreatActivity.decreaseStrength, and the view argument is not used.
 */
public final class TreatRetryClickListener implements View.OnClickListener {
    public final TreatActivity activity;

    public TreatRetryClickListener(TreatActivity treatActivity) {
        this.activity = treatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.decreaseStrength();
    }
}
