/*
 * Minus-button handler for one plan item in the custom list. It lowers the item's minutes by one,
 * re-encodes that count into the item's number through PlanCodec, shows the new time and
 * decrements the activity's total. It then refreshes the list.
 */
package adapter;

import android.view.View;

import app.treatment.codec.PlanCodec;

import com.dravovo.common.bean.CustomPlanItemInfo;
import com.dravovo.mass.R;
import com.dravovo.mass.adapter.CustomExperienceAdapter;
import com.dravovo.mass.module.custome.CustomExperienceActivity;

public final class DecreaseTimeClickListener implements View.OnClickListener {
    public final CustomExperienceAdapter adapter;

    public final CustomPlanItemInfo item;

    @Override
    public final void onClick(View v) {
        int time = item.getmMassTime() - 1;
        // time never goes below zero
        if (time >= 0) {
            item.setmMassTime(time);
            item.setmNumber(PlanCodec.withSecondField(item.getmNumber(), time));
            adapter.currentHolder.tvTime.setText(time + adapter.context.getString(R.string.custom_mass_minutes));

            // notify the hosting activity about the removed minute
            CustomExperienceActivity activity = ((CustomExperienceActivity.TimeListener) adapter.listener).activity;
            activity.minutes--;
            activity.updateTimeText();
            adapter.notifyDataSetChanged();
        }

    }
    public DecreaseTimeClickListener(CustomExperienceAdapter adapter, CustomPlanItemInfo item) {

        this.adapter = adapter;

        this.item = item;

    }
}
