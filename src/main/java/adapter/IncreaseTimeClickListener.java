/*
 * Plus-button counterpart to DecreaseTimeClickListener. It raises one plan item's minutes by one
 * with no upper bound, writes the count into the encoded number, shows it and bumps the activity
 * total.
 */
package adapter;

import android.view.View;

import app.treatment.codec.PlanCodec;

import com.dravovo.common.bean.CustomPlanItemInfo;
import com.dravovo.mass.R;
import com.dravovo.mass.adapter.CustomExperienceAdapter;
import com.dravovo.mass.module.custome.CustomExperienceActivity;

public final class IncreaseTimeClickListener implements View.OnClickListener {
    public final CustomExperienceAdapter adapter;

    public final CustomPlanItemInfo item;

    @Override

    public final void onClick(View v) {

        int time = item.getmMassTime() + 1;
        item.setmMassTime(time);
        item.setmNumber(PlanCodec.withSecondField(item.getmNumber(), time));
        adapter.currentHolder.tvTime.setText(time + adapter.context.getString(R.string.custom_mass_minutes));

        // notify the hosting activity about the added minute
        CustomExperienceActivity activity = ((CustomExperienceActivity.TimeListener) adapter.listener).activity;
        activity.minutes++;
        activity.updateTimeText();
        adapter.notifyDataSetChanged();

    }

    public IncreaseTimeClickListener(CustomExperienceAdapter adapter, CustomPlanItemInfo item) {

        this.adapter = adapter;

        this.item = item;

    }

}
