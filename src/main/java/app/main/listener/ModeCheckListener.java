package app.main.listener;

import android.widget.RadioGroup;

import com.dravovo.painreliever.R;
import com.dravovo.painreliever.module.main.MainActivity;

/**
 * Maps the checked radio button to a plan repeat count and passes it to the presenter.
 */
public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;

    public ModeCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Set on every change, before the presenter call.
        activity.mTreatStarted = true;
        // Only select_mode_fifteen_rb gives 1; any other id, including none checked, gives 2.
        activity.mPlanTimes = radioGroup.getCheckedRadioButtonId() == R.id.select_mode_fifteen_rb ? 1 : 2;
        activity.presenter.choosePlan(activity.mPlanTimes);
    }
}
