/*
 * Forwards each click on its view to decreaseStrength of the TreatActivity it was built with; it
 * holds no other state.
 */
package app.treat.ble;

import android.view.View;

import com.dravovo.mass.module.treat.TreatActivity;

public final class DecreaseStrengthClickListener implements View.OnClickListener {
    public final TreatActivity activity;

    public DecreaseStrengthClickListener(TreatActivity treatActivity) {
        this.activity = treatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.decreaseStrength();
    }
}
