/*
 * Click handler that selects mode two for the product "guan". It swaps the visible mode icons and
 * stores guan as the last product in the activity, the presenter and the settings. Then it records
 * the mode.
 */
package app.main.listener;

import android.view.View;

import com.dravovo.painreliever.module.main.MainActivity;

public final class ModeTwoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ModeTwoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.mGuanModeSelected = true;
        this.activity.mSelectModeOneIv.setVisibility(View.GONE);
        this.activity.mSelectModeTwoIv.setVisibility(View.VISIBLE);
        this.activity.mProductName = "guan";
        this.activity.mDataManager.setString("LAST_PRODUCT", "guan");
        this.activity.presenter.productName = "guan";
        // While isProductMassDoing is true the mode is kept in memory only. Otherwise it is saved
        // and the plan is chosen again for mPlanTimes.
        if (this.activity.mDataManager.isProductMassDoing()) {
            this.activity.mSelectedMode = "模式二";
        } else {
            this.activity.saveSelectedMode("模式二");
            this.activity.presenter.choosePlan(this.activity.mPlanTimes);
        }
    }
}
